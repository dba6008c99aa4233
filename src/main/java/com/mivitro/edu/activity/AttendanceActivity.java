/*
 * Keeps each teaching task's ten roll calls in a local database kept per account and college, and
 * reconciles them with the server. On every resume, and after a reconnect or login, it asks for
 * the tasks. Each task received is saved and its list version queried. A new or changed version
 * triggers a download, which replaces the stored records while keeping unsent calls; otherwise
 * unsent calls are uploaded directly. A server acknowledgement marks the slot uploaded. Each Times
 * row owns its Record rows through timeId, and each record's recString holds ten comma-separated
 * states.
 */
package com.mivitro.edu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseActivity;
import com.mivitro.edu.domain.TeacherTask;
import com.mivitro.edu.domain.attendance.Record;
import com.mivitro.edu.domain.attendance.Times;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.event.LoginEvent;
import com.mivitro.edu.event.NetEvent;
import com.mivitro.edu.event.ObjectEvent;
import com.mivitro.edu.event.SyncEvent;
import com.mivitro.edu.event.VersionEvent;
import com.mivitro.edu.modle.db.AttendanceDb;
import com.mivitro.edu.rvadapter.TeachAdapter;
import com.fenrabex.net.RecvPacketOpcode;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.TimeUtil;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课堂点名：教学任务和各自的十次点名保存在手机上，有连接时与服务器同步
 */
public class AttendanceActivity extends BaseActivity {
    /**
     * onActivityResult checks these codes: a screen started with REQUEST_ATTENDANCE that returns
     * RESULT_SAVED makes the list reload from the database.
     */
    public static final int REQUEST_ATTENDANCE = 520;
    public static final int RESULT_SAVED = 256;

    @ViewInject(id = R.id.rv_list)
    private RecyclerView rv_list;

    private FinalDb db;
    private TeachAdapter adapter;
    private RecyclerViewExpandableItemManager manager;

    @Override
    protected void initActivity() {
        setActionBarTitle("课堂点名");
        // The database name joins account and college code; account 1001 at college 7 opens
        // "1001_7". Each pair has its own data, and createDb must run before getDb.
        AttendanceDb.createDb(this, Configuration.getLocalAccount(this) + "_" + Configuration.getCollegeCode(this));
        db = AttendanceDb.getDb();
        manager = new RecyclerViewExpandableItemManager(null);
        adapter = new TeachAdapter(new ArrayList<>(), new HashMap<>(), this);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // The expandable manager wraps the adapter and is then attached. The adapter gets its data
        // later through setList and setMaps.
        rv_list.setAdapter(manager.createWrappedAdapter(adapter));
        manager.attachRecyclerView(rv_list);
        // Stored data is shown at once, before any server reply, so the list works without a
        // connection.
        showStored();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次显示时同步：先要教学任务，收到后再询问各任务名单的版本
        refresh();
    }

    /**
     * 向服务器要教学任务，收到后再询问各任务名单的版本
     */
    private void refresh() {
        postPacket(PacketCreator.getTask(), null);
    }

    /**
     * 显示手机上保存的、已有点名名单的教学任务
     */
    private void showStored() {
        Map<Integer, Times> maps = new HashMap<>();
        // Each Times gets its own records attached and is keyed by tcId. If two rows share a tcId,
        // the one read later wins.
        for (Times times : db.findAll(Times.class)) {
            times.setRecords(storedRecords(times));
            maps.put(times.getTcId(), times);
        }
        List<TeacherTask> tasks = new ArrayList<>();
        for (TeacherTask task : db.findAll(TeacherTask.class)) {
            // Only tasks with a stored Times row are listed, so a saved task whose list has not
            // been downloaded stays hidden.
            if (maps.containsKey(task.getTcID())) {
                tasks.add(task);
            }
        }
        adapter.setList(tasks);
        adapter.setMaps(maps);
        adapter.notifyDataSetChanged();
    }

    private Times storedTimes(int tcId) {
        // Scans every stored Times and returns null when the task has none.
        for (Times times : db.findAll(Times.class)) {
            if (times.getTcId() == tcId) {
                return times;
            }
        }
        return null;
    }

    private List<Record> storedRecords(Times times) {
        List<Record> own = new ArrayList<>();
        for (Record record : db.findAll(Record.class)) {
            // Records link to their Times through its local id, not through tcId.
            if (record.getTimeId() == times.getId()) {
                own.add(record);
            }
        }
        return own;
    }

    /**
     * 下载的名单替换手机上该任务的名单；手机上保存、还没有上传的点名留下，随后上传
     */
    private void saveDownloaded(Times downloaded) {
        Times times = storedTimes(downloaded.getTcId());
        if (times == null) {
            // This is the task's first download. saveBindId stores the row and puts the generated
            // id on downloaded, and the record loop below uses that id as timeId.
            db.saveBindId(downloaded);
        } else {
            List<Record> stored = storedRecords(times);
            // For each of the ten slots still unsent on the phone, the local states overwrite the
            // downloaded ones before the old records are deleted. For example, slot 3 marked
            // locally but not uploaded keeps its marks.
            for (int slot = 0; slot < 10; slot++) {
                if (unsynced(times, stored, slot)) {
                    keep(stored, downloaded, slot);
                }
            }
            // All old records go, and the downloaded set takes their place.
            for (Record record : stored) {
                db.delete(record);
            }
            // Reusing the stored local id makes update overwrite the existing row instead of
            // adding one.
            downloaded.setId(times.getId());
            db.update(downloaded);
        }
        // Every downloaded record is saved as a new row tied to the Times row's local id.
        for (Record record : downloaded.getRecords()) {
            record.setTimeId(downloaded.getId());
            db.save(record);
        }
    }

    /**
     * 第 slot 次点名的状态，各条记录的 recString 里依次是十次点名的状态
     */
    private static String state(Record record, int slot) {
        // With "0,2,0" and slot 1 this gives "2". It throws if recString has fewer than slot + 1
        // fields.
        return record.getRecString().split(",")[slot];
    }

    /**
     * 第 slot 次点名在手机上保存过、还没有上传：上传位未置，且有标记或已有时间
     */
    private static boolean unsynced(Times times, List<Record> records, int slot) {
        boolean marked = false;
        for (Record record : records) {
            // Every record is checked. With no records, marked stays false and only allTime
            // decides.
            marked |= Integer.parseInt(state(record, slot)) != 0;
        }
        // Bit slot of upload set means uploaded. Otherwise the slot is unsent when any state is
        // non-zero or allTime holds something other than the literal "null" there. With upload
        // 0b101 and slot 1, the bit is 0, so one record with state 2 at slot 1 makes the slot
        // unsent.
        return (times.getUpload() >> slot & 1) == 0 && (marked || !"null".equals(times.getAllTime().split(",")[slot]));
    }

    /**
     * 下载的名单里第 slot 次点名换成手机上的状态，并清掉上传位
     */
    private static void keep(List<Record> stored, Times downloaded, int slot) {
        for (Record record : downloaded.getRecords()) {
            for (Record own : stored) {
                // Matching is by student id. Downloaded students with no local record keep the
                // server state, and local students missing from the download are lost.
                if (own.getStuID() == record.getStuID()) {
                    String[] states = record.getRecString().split(",");
                    states[slot] = state(own, slot);
                    record.setRecString(android.text.TextUtils.join(",", states));
                }
            }
        }
        // Clearing this slot's SYNCS flag marks it as not uploaded on the copy about to be saved.
        downloaded.setUpload(downloaded.getUpload() & ~Times.SYNCS[slot]);
    }

    /**
     * 上传保存在手机上、还没有同步的点名；uniqueflag 是第几次点名
     */
    private void upload(Times times) {
        String[] allTime = times.getAllTime().split(",");
        List<Record> records = storedRecords(times);
        // Sends one packet per unsent slot, carrying every stored student's id and that slot's
        // state in the same order.
        for (int slot = 0; slot < 10; slot++) {
            if (!unsynced(times, records, slot)) {
                continue;
            }
            List<Integer> ids = new ArrayList<>();
            List<Integer> sts = new ArrayList<>();
            for (Record record : records) {
                ids.add(record.getStuID());
                sts.add(Integer.parseInt(state(record, slot)));
            }
            // A slot whose time is not the text "null" already exists on the server, so it goes
            // out as an update with that time; otherwise it goes out as a new upload. slot is
            // passed as the uniqueflag that uploaded reads back.
            boolean uploadedBefore = !"null".equals(allTime[slot]);
            String tcId = String.valueOf(times.getTcId());
            postPacket(uploadedBefore
                    ? PacketCreator.updateAttendance(tcId, ids, sts, allTime[slot], slot, slot)
                    : PacketCreator.uploadAttendance(tcId, ids, sts, slot), null);
        }
    }

    /**
     * 服务器确认收到：置上传位，记下这次点名的时间和服务器的最后修改时间
     */
    private void uploaded(SyncEvent event) {
        Times times = storedTimes(event.getTcId());
        // The acknowledgement is ignored if the task has no stored row.
        if (times == null) {
            return;
        }
        int slot = event.getUniqueflag();
        String[] allTime = times.getAllTime().split(",");
        // The server's date replaces this slot's time, so a later change to the same slot is sent
        // as an update.
        allTime[slot] = event.getDate();
        times.setAllTime(android.text.TextUtils.join(",", allTime));
        // Setting this slot's SYNCS flag records it as uploaded.
        times.setUpload(times.getUpload() | Times.SYNCS[slot]);
        // lasttime arrives as milliseconds and is stored as unpadded date text.
        times.setLasttime(TimeUtil.getDateNoZero(event.getLasttime()));
        db.update(times);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ATTENDANCE && resultCode == RESULT_SAVED) {
            showStored();
        }
    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        // For a task-list reply of type 1, each task is inserted or updated by tcID, then one
        // version request goes out per task.
        if (event instanceof ListEvent && ((ListEvent) event).getPacketId() == RecvPacketOpcode.TEACHER_TASK
                && event.getType() == 1) {
            List<TeacherTask> tasks = ((ListEvent<TeacherTask>) event).getList();
            for (TeacherTask task : tasks) {
                if (db.findById(task.getTcID(), TeacherTask.class) == null) {
                    db.save(task);
                } else {
                    db.update(task);
                }
                postPacket(PacketCreator.getAttendanceVersion(String.valueOf(task.getTcID())), null);
            }
        } else if (event instanceof VersionEvent) {
            VersionEvent versionEvent = (VersionEvent) event;
            // 名单是新的或已改动时下载，否则上传本地未同步的点名
            if (versionEvent.getTimes() == null || event.getType() == 2 || event.getType() == 3) {
                postPacket(PacketCreator.getAttendance(String.valueOf(versionEvent.getTcId())), null);
            } else {
                upload(versionEvent.getTimes());
            }
        } else if (event instanceof ObjectEvent && ((ObjectEvent) event).getObject() instanceof Times) {
            Times downloaded = (Times) ((ObjectEvent) event).getObject();
            // saveDownloaded must run first because it gives downloaded its local id, and upload
            // uses that id to find the saved records.
            saveDownloaded(downloaded);
            upload(downloaded);
            showStored();
        } else if (event instanceof SyncEvent) {
            uploaded((SyncEvent) event);
            // The list is redrawn so the new upload state shows.
            showStored();
        } else if ((event instanceof NetEvent
                && (event.getType() == NetEvent.CONNECT_SUCCESS || event.getType() == NetEvent.RE_CONNECT_SUCCESS))
                || (event instanceof LoginEvent && event.getType() == LoginEvent.SUCCESS)) {
            // 连接恢复或重新登录后同步
            refresh();
        }
    }
}
