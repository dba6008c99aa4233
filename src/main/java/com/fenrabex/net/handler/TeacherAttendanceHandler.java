/*
 * Turns teacher-attendance replies into EventBus events, with one event class per reply kind. Each
 * reply is first sorted by its message. A non-empty message that is not "1" and lacks the word for
 * success is posted with type 0 and carries only that text. Otherwise the fields for the reply's
 * "type" are parsed and posted with type 1. The kinds "password", "cnt" and "stop" share one event
 * class and are told apart by its option type, and a type not listed here posts nothing.
 */
package com.fenrabex.net.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivitro.edu.domain.attendance.TeacherAttandenceTimes;
import com.mivitro.edu.domain.attendance.TeacherAttendanceTask;
import com.mivitro.edu.domain.attendance.TeacherAttendceRecord;
import com.mivitro.edu.event.TeacherAttendDetailEvent;
import com.mivitro.edu.event.TeacherAttendancePasswordEvent;
import com.mivitro.edu.event.TeacherAttendanceRecordEvent;
import com.mivitro.edu.event.TeacherAttendanceTaskEvent;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.LogProxy;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 教师考勤数据包处理类
 */
public class TeacherAttendanceHandler extends AbstractHandler {

    @Override
    public void handlePacket(Packet packet) {
        String packetContent = packet.getContent();
        LogProxy.i("JSON", packetContent);
        // Message and type are read before the "<br/>" markers are stripped, so the message keeps
        // any such markers while every field read afterwards comes from the stripped text.
        String message = CommonUtil.getMessage(packetContent);
        String type = CommonUtil.getString(packetContent, "type");

        if (null != packetContent) {
            packetContent = packetContent.replace("<br/>", "");
        }
        // A message of "1", one containing the success word, or an empty or null one all go down
        // the data path. For example, a reply whose message is "1" is parsed for its fields rather
        // than reported as an error.
        if (message != null && !"".equals(message)
                && !message.equals("1") && !message.contains("成功")) {
            // Each error event carries only the message text and type 0; no id, list, count or
            // unique flag is set on it.
            if ("task".equals(type)) {// 考勤任务
                TeacherAttendanceTaskEvent event = new TeacherAttendanceTaskEvent(
                        message);
                event.setType(0);
                EventBus.getDefault().post(event);

            } else if ("detail".equals(type)) {// 详细考勤
                TeacherAttendDetailEvent event = new TeacherAttendDetailEvent(
                        message);
                event.setType(0);
                EventBus.getDefault().post(event);

            } else if ("record".equals(type)) { // 考勤
                TeacherAttendanceRecordEvent event = new TeacherAttendanceRecordEvent(
                        message);
                event.setType(0);
                EventBus.getDefault().post(event);

            } else if ("password".equals(type)) {// 设置动态密码
                TeacherAttendancePasswordEvent event = new TeacherAttendancePasswordEvent(
                        message);
                event.setType(0);
                // The option type is set on error events too, so a subscriber of this shared event
                // class can tell which of the three requests failed.
                event.setOptionType("password");
                EventBus.getDefault().post(event);

            } else if ("cnt".equals(type)) {// 考勤计数
                TeacherAttendancePasswordEvent event = new TeacherAttendancePasswordEvent(
                        message);
                event.setType(0);
                event.setOptionType("cnt");
                EventBus.getDefault().post(event);

            } else if ("stop".equals(type)) {// 停止考勤
                TeacherAttendancePasswordEvent event = new TeacherAttendancePasswordEvent(
                        message);
                event.setType(0);
                event.setOptionType("stop");
                EventBus.getDefault().post(event);
            }
        } else {
            // 提取时间戳
            long uniqueflag = CommonUtil.getInt(packetContent, "uniqueflag");
            if ("task".equals(type)) {// 考勤任务列表
                LogProxy.i("JSON", "type" + type);
                String taskList = CommonUtil.getString(packetContent, "task");
                List<TeacherAttendanceTask> teacherTasks = new Gson().fromJson(taskList,
                        new TypeToken<List<TeacherAttendanceTask>>() {
                        }.getType());
                // Every parsed task starts with its load flag set to false before the list is
                // handed to subscribers.
                for (TeacherAttendanceTask task : teacherTasks) {
                    task.setHasLoadData(false);
                }
                TeacherAttendanceTaskEvent event = new TeacherAttendanceTaskEvent(
                        message);
                event.setTaskTimestamp(uniqueflag);
                event.setType(1);
                event.setTeacherTasks(teacherTasks);
                EventBus.getDefault().post(event);
            } else if ("detail".equals(type)) {// 详细考勤列表
                // Any exception while reading or parsing the detail lists is caught here and
                // reported as a type 0 detail event with a fixed error text. A malformed detail
                // reply therefore still produces exactly one event.
                try {
                    Gson gson = new Gson();
                    int tcId = CommonUtil.getInt(packetContent, "tcId");
                    String timesString = CommonUtil.getString(packetContent, "times");
                    List<TeacherAttandenceTimes> timesList = gson.fromJson(timesString,
                            new TypeToken<List<TeacherAttandenceTimes>>() {
                            }.getType());
                    // Each time slot gets its position in the reply as its order: the first gets
                    // 0, the second 1, and so on.
                    int i = 0;
                    for (TeacherAttandenceTimes times : timesList) {
                        times.setOrder(i);
                        i++;
                    }

                    String recordText = CommonUtil.getString(packetContent, "records");
                    List<TeacherAttendceRecord> recordList = gson.fromJson(recordText,
                            new TypeToken<List<TeacherAttendceRecord>>() {
                            }.getType());

                    TeacherAttendDetailEvent event = new TeacherAttendDetailEvent(
                            message);
                    event.setTcId(tcId);
                    event.setTimesList(timesList);
                    event.setRecordList(recordList);
                    event.setType(1);
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    LogProxy.i("JSON", e.getMessage());
                    TeacherAttendDetailEvent event = new TeacherAttendDetailEvent("程序异常");
                    event.setType(0);
                    EventBus.getDefault().post(event);
                }
            } else if ("record".equals(type)) {// 考勤
                // A record reply's operation, tcId and fid are passed through unchanged together
                // with the unique flag.
                String operation = CommonUtil.getString(packetContent, "operation");
                int tcId = CommonUtil.getInt(packetContent, "tcId");
                int fid = CommonUtil.getInt(packetContent, "fid");
                TeacherAttendanceRecordEvent event = new TeacherAttendanceRecordEvent(
                        message);
                event.setOperation(operation);
                event.setTcId(tcId);
                event.setFid(fid);
                event.setUniqueflag(uniqueflag);
                event.setType(1);
                EventBus.getDefault().post(event);
            } else if ("password".equals(type)) {// 设置动态密码
                // The password arrives in the "psw" field and is sent on with tcId and the unique
                // flag.
                String password = CommonUtil.getString(packetContent, "psw");
                int tcId = CommonUtil.getInt(packetContent, "tcId");
                TeacherAttendancePasswordEvent event = new TeacherAttendancePasswordEvent(
                        message);
                event.setOptionType("password");
                event.setPassword(password);
                event.setTcId(tcId);
                event.setUniqueflag(uniqueflag);
                event.setType(1);
                EventBus.getDefault().post(event);
            } else if ("cnt".equals(type)) {// 考勤计数
                // Count replies and stop replies read the same fields and differ only in the
                // option type set on the event.
                int count = CommonUtil.getInt(packetContent, "count");
                int tcId = CommonUtil.getInt(packetContent, "tcId");
                TeacherAttendancePasswordEvent event = new TeacherAttendancePasswordEvent(
                        message);
                event.setOptionType("cnt");
                event.setTcId(tcId);
                event.setCount(count);
                event.setUniqueflag(uniqueflag);
                event.setType(1);
                EventBus.getDefault().post(event);
            } else if ("stop".equals(type)) {// 停止考勤
                int count = CommonUtil.getInt(packetContent, "count");
                int tcId = CommonUtil.getInt(packetContent, "tcId");
                TeacherAttendancePasswordEvent event = new TeacherAttendancePasswordEvent(
                        message);
                event.setOptionType("stop");
                event.setTcId(tcId);
                event.setCount(count);
                event.setUniqueflag(uniqueflag);
                event.setType(1);
                EventBus.getDefault().post(event);
            }
        }
    }
}
