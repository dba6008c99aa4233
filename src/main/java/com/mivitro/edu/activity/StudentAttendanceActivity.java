/*
 * Lets a student sign in to a roll call in one of two ways: by typing the password the teacher
 * published, or by scanning the teacher's QR code with an external scanner app. Both paths post an
 * attendance packet built by PacketCreator and stamped with the current local time. The scan path
 * depends on onActivityResult to split the returned text before anything is sent. QrEvent messages
 * that reach onEventMainThread are shown as toasts.
 */
package com.mivitro.edu.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mivitro.edu.Constant;
import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.QrEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;

import net.tsz.afinal.annotation.view.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 学生点名：输入老师公布的密码，或扫老师的二维码签到
 */
public class StudentAttendanceActivity extends BaseSwipeBackActivity {
    /**
     * Implicit action string, so any installed app that handles it can answer the scan; when none
     * does, scan shows a toast instead of failing.
     */
    private static final String SCAN = "com.google.zxing.client.android.SCAN";

    @ViewInject(id = R.id.et_password)
    private EditText et_password;
    @ViewInject(id = R.id.bt_sign, click = "sign")
    private View bt_sign;
    @ViewInject(id = R.id.bt_scan, click = "scan")
    private View bt_scan;

    @Override
    protected void initActivity() {
        setActionBarTitle("学生点名");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance);
    }

    /**
     * Formats the device's current local time as yyyy-MM-dd HH:mm:ss, building a fresh formatter
     * on each call so no formatter instance is shared.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public void sign(View v) {
        String password = et_password.getText().toString();
        // Empty input stops here with a toast and sends no request; what counts as empty is
        // decided by CommonUtil.isNull.
        if (CommonUtil.isNull(password)) {
            CommonUtil.showToast(this, "请输入签到密码");
            return;
        }
        postPacket(PacketCreator.getStudentKeyCodeAttendance(password, now()), new SendPacketResultAdapter(this));
    }

    public void scan(View v) {
        try {
            startActivityForResult(new Intent(SCAN), Constant.REQ_QR_CODE);
        } catch (ActivityNotFoundException e) {
            CommonUtil.showToast(this, "没有可用的扫码程序");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code that carries data is handled; a cancelled
        // scan returns silently.
        if (requestCode == Constant.REQ_QR_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // 二维码内容：教学任务号,点名号
            String[] codes = data.getStringExtra(Constant.INTENT_EXTRA_KEY_QR_SCAN).split(",");
            // Text without a comma splits into one element and is rejected; fields after the
            // second are ignored, so "A,B,C" sends A and B.
            if (codes.length < 2) {
                CommonUtil.showToast(this, "无效的二维码");
                return;
            }
            postPacket(PacketCreator.getStudentQrcodeAttendance(codes[0], codes[1], now()), new SendPacketResultAdapter(this));
        }
    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        if (event instanceof QrEvent) {
            CommonUtil.showToast(this, event.getMsg());
        }
    }
}
