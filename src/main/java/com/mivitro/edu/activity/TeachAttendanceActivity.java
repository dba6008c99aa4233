/*
 * Shows the teacher's attendance tasks as an expandable list whose children are the roll calls
 * held for each task. initActivity wires a TeachAttendanceAdapter into the expandable item
 * manager's wrapped adapter and requests the task list. A task's details are fetched by download,
 * either when the adapter asks for them or when a task is clicked. TeacherAttendanceTaskEvent
 * replaces the task list, while TeacherAttendDetailEvent stores times and records into the
 * matching task, marks it loaded and expands it. Results from child screens either trigger a fresh
 * download or replace one task's record list in place.
 */
package com.mivitro.edu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseActivity;
import com.mivitro.edu.domain.StartActivityRequestAndResult;
import com.mivitro.edu.domain.attendance.TeacherAttendanceTask;
import com.mivitro.edu.domain.attendance.TeacherAttendceRecord;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.TeacherAttendDetailEvent;
import com.mivitro.edu.event.TeacherAttendanceTaskEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.mivitro.edu.rvadapter.TeachAttendanceAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;

import net.tsz.afinal.annotation.view.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师点名：考勤任务，展开后是该任务在服务器上的各次点名
 */
public class TeachAttendanceActivity extends BaseActivity implements StartActivityRequestAndResult {
    @ViewInject(id = R.id.rv_list)
    private RecyclerView rv_list;

    private TeachAttendanceAdapter adapter;
    private RecyclerViewExpandableItemManager manager;

    @Override
    protected void initActivity() {
        setActionBarTitle("教师点名");
        // Passing null means no saved expansion state is restored. The RecyclerView displays the
        // wrapped adapter, not adapter itself, and the group positions later given to expandGroup
        // are indexes into adapter's list.
        manager = new RecyclerViewExpandableItemManager(null);
        adapter = new TeachAttendanceAdapter(new ArrayList<>(), this);
        adapter.setDownLoadDetail(this::download);
        adapter.setItemClickListener((view, tcId) -> download(tcId));
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(manager.createWrappedAdapter(adapter));
        manager.attachRecyclerView(rv_list);
        postPacket(PacketCreator.getTeacherAttendanceTask(System.currentTimeMillis()), new SendPacketResultAdapter(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_attendance);
    }

    /**
     * 下载任务的各次点名和学生
     */
    private void download(int tcId) {
        postPacket(PacketCreator.getTeacherAttendanceDetail(tcId, System.currentTimeMillis()), new SendPacketResultAdapter(this));
    }

    /**
     * Returns the index of the first task whose tcID equals tcId, or -1 if none matches; the scan
     * is linear in the list size.
     */
    private int position(int tcId) {
        List<TeacherAttendanceTask> tasks = adapter.getList();
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getTcID() == tcId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // 0 is the fallback when the extra is absent.
        int tcId = data.getIntExtra("tcId", 0);
        // This branch checks only resultCode, so it runs for any request that comes back with
        // CREATE_NEW_TIME_RIGHT.
        if (resultCode == CREATE_NEW_TIME_RIGHT) {
            // 新增了一次点名，重新下载
            download(tcId);
        } else if (requestCode == UPDATE_OLD_TIME && resultCode == UPDATE_OLD_TIME_RIGHT && position(tcId) >= 0) {
            // Updates the task in memory with no new download; a task not found in the list is
            // skipped by the position check above.
            adapter.getList().get(position(tcId)).setRecordList((List<TeacherAttendceRecord>) data.getSerializableExtra("recordList"));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        if (event instanceof TeacherAttendanceTaskEvent) {
            if (event.getType() == 0) {
                CommonUtil.showToast(this, event.getMsg());
                return;
            }
            adapter.setList(((TeacherAttendanceTaskEvent) event).getTeacherTasks());
            adapter.notifyDataSetChanged();
        } else if (event instanceof TeacherAttendDetailEvent) {
            TeacherAttendDetailEvent detail = (TeacherAttendDetailEvent) event;
            // Details for a task not in the current list are dropped with a toast, as are failures
            // of type 0.
            int position = position(detail.getTcId());
            if (event.getType() == 0 || position < 0) {
                CommonUtil.showToast(this, event.getMsg());
                return;
            }
            TeacherAttendanceTask task = adapter.getList().get(position);
            task.setTimeList(detail.getTimesList());
            task.setRecordList(detail.getRecordList());
            task.setHasLoadData(true);
            adapter.notifyDataSetChanged();
            // Expands the group after notifyDataSetChanged, so the new children exist when the
            // group opens.
            manager.expandGroup(position);
        }
    }
}
