/*
 * Home screen showing a grid of functions from Function.allocPermission, sized from the screen
 * height and width. On creation it restores a cached teacher from the login database when no user
 * is cached. Only when the intent's loginStatus is exactly "success" does it schedule a reconnect
 * and ask the server for colleges (user type other than 1) or for notices, passing the stored
 * maximum ids (type 1). Notice replies are saved to the per-account database and the maximum ids
 * advanced.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.GridView;

import com.mivitro.edu.R;
import com.mivitro.edu.adapter.MainFunctionAdapter;
import com.mivitro.edu.base.BaseActivity;
import com.mivitro.edu.domain.Function;
import com.mivitro.edu.domain.Notice;
import com.mivitro.edu.domain.TeachingStaff;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.BaseDataEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.modle.db.LoginDb;
import com.fenrabex.net.ReconnectService;
import com.fenrabex.net.RecvPacketOpcode;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.TimeManager;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import java.util.List;

/**
 * 首页：按权限排列的功能格子
 */
public class MainActivity extends BaseActivity {
    @ViewInject(id = R.id.gv_functions)
    private GridView gv_functions;

    @Override
    protected void initActivity() {
        setActionBarTitle("教务系统");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        gv_functions.setAdapter(new MainFunctionAdapter(Function.allocPermission(this), this, dm.heightPixels, dm.widthPixels));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无网络进入时本次没有登录，用上次登录保存的老师
        if (getCache().getTeacher() == null && getCache().getStudent() == null) {
            // Takes the first saved teacher. If none was saved, the cache stays empty.
            List<TeachingStaff> teachers = LoginDb.getDb().findAll(TeachingStaff.class);
            if (!teachers.isEmpty()) {
                getCache().saveTeacher(teachers.get(0));
            }
        }
        setContentView(R.layout.activity_main);
        startScreenBroadcastReceiver();
        // 离线进入（success_no_net）时不连接服务器
        if ("success".equals(getIntent().getStringExtra("loginStatus"))) {
            // The reconnect task runs once, RECONNECT_TIME milliseconds later, on the TimeManager
            // thread.
            TimeManager.getInstance().schedule(new ReconnectService(getApplicationContext()), ReconnectService.RECONNECT_TIME);
            // Any user type other than 1 goes the college route, including values never set.
            if (Configuration.getUserType(this) != 1) {
                postPacket(PacketCreator.getColleges(), null);
            } else {
                postPacket(PacketCreator.getNotice(Configuration.getTeacherMaxId(this), Configuration.getCollegeMaxId(this), 0), null);
            }
        }
    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        if (event instanceof BaseDataEvent && event.getType() == 1 && ((BaseDataEvent) event).getCode() == 1) {
            // Only a type 1 event with code 1 replaces the inherited colleges field.
            colleges = ((BaseDataEvent) event).getColleges();
        } else if (event instanceof ListEvent && ((ListEvent) event).getPacketId() == RecvPacketOpcode.NOTICE && event.getType() == 1) {
            saveNotices(((ListEvent<Notice>) event).getList());
        }
    }

    /**
     * 新通知存入本账号的数据库，并记下已有的最大老师通知和学院通知 id
     */
    private void saveNotices(List<Notice> notices) {
        // Opens the same per-account database name, account_college, that the other screens use.
        FinalDb db = FinalDb.create(this, Configuration.getLocalAccount(this) + "_" + Configuration.getCollegeCode(this));
        int teacherMaxId = Configuration.getTeacherMaxId(this);
        int collegeMaxId = Configuration.getCollegeMaxId(this);
        for (Notice notice : notices) {
            db.save(notice);
            // A non-zero person marks a teacher notice and zero marks a college notice. Stored
            // maximum ids 5 and 9, with new teacher notices 6 and 8, leave teacherMaxId at 8 and
            // collegeMaxId at 9.
            if (notice.getPerson() != 0) {
                teacherMaxId = Math.max(teacherMaxId, notice.getId());
            } else {
                collegeMaxId = Math.max(collegeMaxId, notice.getId());
            }
        }
        // Both ids are written back each time; an empty list rewrites the same values.
        Configuration.setTeacherMaxId(this, teacherMaxId);
        Configuration.setCollegeMaxId(this, collegeMaxId);
    }
}
