/*
 * Shows the teaching tasks. initActivity requests them when the page is set up, and a ListEvent
 * fills the ListView through a new TaskAdapter. A ListEvent of type 0 is treated as a failure, and
 * only its message is toasted.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.mivitro.edu.R;
import com.mivitro.edu.adapter.TaskAdapter;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 教学任务页面
 */
public class TaskActivity extends BaseSwipeBackActivity {
    @ViewInject(id = R.id.lv_tasks)
    private ListView lv_tasks;

    @Override
    protected void initActivity() {
        setActionBarTitle("教学任务");
        postPacket(PacketCreator.getTask(), new SendPacketResultAdapter(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        if (event instanceof ListEvent) {
            // A type 0 event leaves any list already on screen untouched.
            if (event.getType() == 0) {
                CommonUtil.showToast(this, event.getMsg());
                return;
            }
            // Each successful event replaces the adapter outright instead of updating the previous
            // one.
            lv_tasks.setAdapter(new TaskAdapter(((ListEvent) event).getList(), this));
        }
    }
}
