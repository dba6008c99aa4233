/*
 * Handles attendance sync replies by branching on the JSON "type". For "ask", it compares the
 * server's roster version and last sync time with the locally stored Times row and posts a
 * VersionEvent saying what the client should do. For "sync", it builds a Times object from
 * downloaded detail and posts it in an ObjectEvent. For "upload", it posts a SyncEvent
 * acknowledging a sent result, and any other type becomes a plain MessageEvent. The local database
 * is named after the account and college code, so each login has its own store.
 */
package com.fenrabex.net.handler;

import com.google.gson.Gson;
import com.mivitro.edu.EduApplication;
import com.mivitro.edu.domain.TeacherTask;
import com.mivitro.edu.domain.attendance.Record;
import com.mivitro.edu.domain.attendance.Times;
import com.mivitro.edu.event.MessageEvent;
import com.mivitro.edu.event.ObjectEvent;
import com.mivitro.edu.event.SyncEvent;
import com.mivitro.edu.event.VersionEvent;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.LogProxy;
import com.fenrabex.util.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceHandler implements PacketHandler {

	private static final String TAG = AttendanceHandler.class.getCanonicalName();

	@Override
	public void handlePacket(Packet packet) {
		Gson gson = new Gson();
		String type = CommonUtil.getString(packet.getContent(), "type");
		FinalDb db = FinalDb.create(EduApplication.getContext(), Configuration.getLocalAccount(EduApplication.getContext()) + "_" + Configuration.getCollegeCode(EduApplication.getContext()), false);

		LogProxy.e("JSON", packet.getContent());
		if ("ask".equals(type)) { // 询问是否需要更新
			try {
				JSONObject obj = new JSONObject(packet.getContent());
				long serviceTime = obj.getLong("lasttime");
				int tcId = obj.getInt("tcId");
				int version = obj.getInt("version");
				// The server's millisecond timestamp is turned into text with
				// TimeUtil.getDateNoZero and compared as a string with the stored lasttime.
				String serviceTimeStr = TimeUtil.getDateNoZero(serviceTime);

				// 1.根据tcId读取数据库的考勤表
				List<TeacherTask> lists = db.findAllByWhere(TeacherTask.class, "tcID = '" + tcId + "'");

				// The type ends as 2 when the version changed, 3 when only the sync time differs,
				// and otherwise stays 4.
				VersionEvent vEvent = new VersionEvent(null);
				// 初始化默认通知用户无需更新
				vEvent.setType(4);
				// No event is posted when no TeacherTask matches tcId. If the task exists but has
				// no Times row, the event is still posted with tcId set, type 4 and no Times
				// attached.
				if (lists != null && lists.size() > 0) {
					TeacherTask task = lists.get(0);
					int taskTcId = task.getTcID();
					// 获取对应的同步信息
					List<Times> time = db.findAllByWhere(Times.class, "tcId = '" + taskTcId + "'");
					if (time != null && time.size() > 0) {
						Times times = time.get(0);
						String localTimeStr = times.getLasttime();

						LogProxy.e(TAG, "获得版本号：" + "服务器时间" + serviceTimeStr + ":本地时间" + localTimeStr);
						// 1.如果本地版本号和服务器上的版本号不同,重新下载
						if (version != times.getVersion()) {
							vEvent.setType(2);
							LogProxy.e(TAG, "需要重新下载");
							times.setSync(true);
							times.setNeedDownload(true);
							times.setHasSendDownloadOrUpdate(false);
						} else if (version == times.getVersion() && localTimeStr != null && !localTimeStr.equals(serviceTimeStr)) {
							// 2.如果名单相同 同步时间不同 则重新同步
							times.setSync(true);
							LogProxy.e(TAG, "需要重新更新");
							vEvent.setType(3);
							times.setNeedUpdate(true);
							times.setHasSendDownloadOrUpdate(false);
						} else {
							// 3.此时本地和服务器信息相同
							times.setSync(false);

						}
						// The server version is stored in every case. A matching version with a
						// null local lasttime ends in the no-sync branch.
						times.setVersion(version);
						int timeId = times.getId();
						// The Times row's records are loaded by its id and attached, so the event
						// carries the full attendance data.
						List<Record> records = db.findAllByWhere(Record.class, "timeId = '" + timeId + "'");
						times.setRecords(records);
						vEvent.setTimes(times);

						// Sync flags and version are persisted before posting, so the next ask
						// compares against them.
						db.update(times);
					}
					vEvent.setTcId(tcId);
					EventBus.getDefault().post(vEvent);
				}
			} catch (JSONException e1) {
			}
		} else if ("sync".equals(type)) { // 下载详细信息
			// Gson fills the flat fields, and the nested "times" object then supplies allTime,
			// version and lasttime.
			Times times = gson.fromJson(packet.getContent(), Times.class);
			try {
				JSONObject root = new JSONObject(packet.getContent());

				JSONObject allTime = root.getJSONObject("times");

				String ts = null;
				try {
					ts = allTime.getString("time");
				} catch (Exception e) {

				}
				// A missing, empty or non-array "time" becomes ten empty slots:
				// "null,null,null,null,null,null,null,null,null,null".
				if (ts == null || !ts.startsWith("[") || "[]".equals(ts)) {
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < 10; i++) {
						buffer.append("null,");
					}
					ts = buffer.substring(0, buffer.length() - 1);
					times.setAllTime(ts);
				} else {
					// Strips the brackets and then each element's surrounding quotes, so
					// ["08:00","10:00",null] becomes 08:00,10:00,null.
					String[] timeList = ts.substring(1, ts.length() - 1).split(",");
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < timeList.length; i++) {
						// Unquoted null entries keep the text null, matching the empty-slot form
						// above.
						if ("null".equals(timeList[i])) {
							timeList[i] = "null";
						} else {
							timeList[i] = timeList[i].substring(1, timeList[i].length() - 1);
						}
						buffer.append(timeList[i]);
						buffer.append(",");
					}
					times.setAllTime(buffer.substring(0, buffer.length() - 1));

				}

				// A missing version throws JSONException and skips the lasttime step; the Times
				// object is still posted below with what was set so far.
				int version = allTime.getInt("version");
				// Falls back to the current time when the server sends no lasttime.
				String lasttime = TimeUtil.getDateNoZero(System.currentTimeMillis());
				try {
					lasttime = allTime.getString("lasttime");
					LogProxy.e(TAG, "从服务器下载：" + lasttime);
				} catch (Exception e) {

				}

				times.setLasttime(lasttime);

				times.setVersion(version);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Posted even when the nested JSON could not be read.
			ObjectEvent event = new ObjectEvent(times, "");
			EventBus.getDefault().post(event);
		} else if ("upload".equals(type)) { // 上传考勤结果
			try {
				JSONObject obj = new JSONObject(packet.getContent());
				String message = obj.getString("msg"); // 返回的信息
				SyncEvent syncEvent = new SyncEvent(message);
				// Every field from pos to date is required: a missing one throws JSONException,
				// and no SyncEvent is posted.
				syncEvent.setPos(obj.getInt("pos"));
				syncEvent.setUniqueflag(obj.getInt("uniqueflag"));
				syncEvent.setTcId(obj.getInt("tcId"));
				syncEvent.setLasttime(obj.getLong("lasttime"));
				syncEvent.setDate(obj.getString("date"));
				EventBus.getDefault().post(syncEvent);
				long lTime = obj.getLong("lasttime");
				String lasttime = TimeUtil.getDateNoZero(lTime);
				LogProxy.e(TAG, "上传成功：" + lasttime);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			MessageEvent messageEvent = new MessageEvent(CommonUtil.getMessage(packet.getContent()));
			EventBus.getDefault().post(messageEvent);
		}

	}

}
