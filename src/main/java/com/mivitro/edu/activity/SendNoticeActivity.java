/*
 * Lets a teacher send a notice to chosen classes. The task list is requested on start and shown as
 * checkboxes. The send button builds a Notice from the two fields and the cached teacher's name. A
 * reply whose message contains 成功 stores that notice locally and closes the screen.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mivitro.edu.ApplicationCache;
import com.mivitro.edu.R;
import com.mivitro.edu.adapter.Task4CheckBoxAdapter;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.Notice;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.event.NoticeEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.Configuration;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import java.util.Date;

/**
 * 发送新通知：填写标题和内容，选择要通知的班级
 */
public class SendNoticeActivity extends BaseSwipeBackActivity {
    @ViewInject(id = R.id.et_title)
    private EditText et_title;
    @ViewInject(id = R.id.et_content)
    private EditText et_content;
    @ViewInject(id = R.id.lv_tasks)
    private ListView lv_tasks;
    @ViewInject(id = R.id.bt_send, click = "send")
    private View bt_send;

    private Task4CheckBoxAdapter adapter;
    private Notice notice;

    @Override
    protected void initActivity() {
        setActionBarTitle("发送新通知");
        // The reply arrives as a ListEvent that creates the checkbox adapter.
        postPacket(PacketCreator.getTask(), new SendPacketResultAdapter(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notice);
    }

    public void send(View v) {
        // Sending does nothing until the task list has arrived and the adapter exists.
        if (adapter == null) {
            return;
        }
        // The notice is kept in a field because the reply handler stores this same object.
        notice = new Notice();
        notice.setTitle(et_title.getText().toString());
        notice.setContent(et_content.getText().toString());
        notice.setSender(ApplicationCache.getCache().getTeacher().getName());
        postPacket(PacketCreator.sendNotice(notice, adapter.getCheckedList()), new SendPacketResultAdapter(this));
    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        if (event instanceof ListEvent) {
            // A type 0 list event only shows its message, and the adapter stays as it was.
            if (event.getType() == 0) {
                CommonUtil.showToast(this, event.getMsg());
                return;
            }
            adapter = new Task4CheckBoxAdapter(((ListEvent) event).getList(), this);
            lv_tasks.setAdapter(adapter);
        } else if (event instanceof NoticeEvent) {
            CommonUtil.showToast(this, event.getMsg());
            // 发送成功的通知存入本账号的数据库，历史消息中可以看到
            if (event.getMsg() != null && event.getMsg().contains("成功")) {
                // The creation date is the phone's time when the reply arrives.
                notice.setCreateDate(new Date());
                FinalDb.create(this, Configuration.getLocalAccount(this) + "_" + Configuration.getCollegeCode(this)).save(notice);
                // The screen closes only on success, so the user can retry after a failure
                // message.
                finish();
            }
        }
    }
}
