/*
 * Starts a new roll call for one task, identified by the tcId extra. The teacher can open
 * TeacherAttendanceDetailActivity to mark students by hand. Alternatively, the teacher can request
 * a dynamic password, poll the signed-in count and stop the session, each request stamped with the
 * current time. Replies arrive as TeacherAttendancePasswordEvent and are routed by their option
 * type. Both the manual path, once the detail screen returns CREATE_NEW_TIME_RIGHT, and the stop
 * reply end in created, which returns tcId with CREATE_NEW_TIME_RIGHT so TeachAttendanceActivity
 * downloads the task again.
 */
package com.mivitro.edu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.StartActivityRequestAndResult;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.TeacherAttendancePasswordEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;

import net.tsz.afinal.annotation.view.ViewInject;

import java.io.Serializable;

/**
 * 新点名：手动逐个点名，或发布动态密码让学生自己签到
 */
public class TeacherAttendanceCreateTimeActivity extends BaseSwipeBackActivity implements StartActivityRequestAndResult {
    @ViewInject(id = R.id.bt_manual, click = "manual")
    private View bt_manual;
    @ViewInject(id = R.id.bt_password, click = "password")
    private View bt_password;
    /**
     * This button is wired to count, the signed-in count request, not to a method named refresh.
     */
    @ViewInject(id = R.id.bt_refresh, click = "count")
    private View bt_refresh;
    @ViewInject(id = R.id.bt_stop, click = "stop")
    private View bt_stop;
    @ViewInject(id = R.id.tv_password)
    private TextView tv_password;
    @ViewInject(id = R.id.tv_count)
    private TextView tv_count;

    /**
     * 0 when the extra is missing; every request sent from this screen uses this value.
     */
    private int tcId;

    @Override
    protected void initActivity() {
        setActionBarTitle("新点名");
        tcId = getIntent().getIntExtra("tcId", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_attendance_create_time);
    }

    public void manual(View v) {
        Intent intent = new Intent(this, TeacherAttendanceDetailActivity.class);
        // Forwards the record list this screen was started with unchanged, along with the task id
        // and the operation "new".
        intent.putExtra("recordList", (Serializable) getIntent().getSerializableExtra("recordList"));
        intent.putExtra("tcId", tcId);
        intent.putExtra("operation", "new");
        startActivityForResult(intent, CREATE_NEW_TIME);
    }

    public void password(View v) {
        postPacket(PacketCreator.getTeacherAttendancePassword(tcId, System.currentTimeMillis()), new SendPacketResultAdapter(this));
    }

    public void count(View v) {
        postPacket(PacketCreator.getPasswordCnt(tcId, System.currentTimeMillis()), new SendPacketResultAdapter(this));
    }

    public void stop(View v) {
        postPacket(PacketCreator.getPasswordStop(tcId, System.currentTimeMillis()), new SendPacketResultAdapter(this));
    }

    /**
     * 新的一次点名已在服务器上，返回任务列表重新下载
     */
    private void created() {
        Intent intent = new Intent();
        intent.putExtra("tcId", tcId);
        setResult(CREATE_NEW_TIME_RIGHT, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CREATE_NEW_TIME && resultCode == CREATE_NEW_TIME_RIGHT) {
            created();
        }
    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        // Other event types get no handling here beyond the base class.
        if (!(event instanceof TeacherAttendancePasswordEvent)) {
            return;
        }
        TeacherAttendancePasswordEvent passwordEvent = (TeacherAttendancePasswordEvent) event;
        // Type 0 is reported first, whatever the option type; an unrecognised option type on a
        // non-zero event does nothing.
        if (event.getType() == 0) {
            CommonUtil.showToast(this, event.getMsg());
        } else if ("password".equals(passwordEvent.getOptionType())) {
            tv_password.setText(passwordEvent.getPassword());
        } else if ("cnt".equals(passwordEvent.getOptionType())) {
            tv_count.setText("已签到:" + passwordEvent.getCount());
        } else if ("stop".equals(passwordEvent.getOptionType())) {
            CommonUtil.showToast(this, "点名结束，已签到" + passwordEvent.getCount() + "人");
            // Stopping also closes this screen and hands CREATE_NEW_TIME_RIGHT back to the caller.
            created();
        }
    }
}
