/*
 * Runs the login screen: it restores the saved account and password, lets the user choose a
 * college, and sends a login packet to the server. When the phone has no network, it checks the
 * typed credentials against the stored ones instead. Results from both paths come back through
 * onEventMainThread, which saves the credentials and opens MainActivity. The radio group and
 * onClick both write the college into Configuration, and connect(false) is called whenever
 * Configuration.CURRENT_COLLEGE changes as a result. On creation the screen also asks the update
 * agent for a newer version and shows an update dialog when one is reported.
 */
package com.mivitro.edu.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseActivity;
import com.mivitro.edu.enumdata.LoginServerStatus;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.LoginEvent;
import com.mivitro.edu.event.NetEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.mivitro.edu.service.NetController;
import com.fenrabex.net.Connection;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.LogProxy;
import com.fenrabex.util.NetUtils;
import com.rey.material.widget.ProgressView;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, XiaomiUpdateListener {
    @ViewInject(id = R.id.et_account)
    private EditText et_account;
    @ViewInject(id = R.id.et_password)
    private EditText et_password;
    @ViewInject(id = R.id.btn_login)
    private Button btn_login;
    @ViewInject(id = R.id.pb_loading)
    private ProgressView pb_loading; // loading
    @ViewInject(id = R.id.rg_select)
    private RadioGroup rg_select;
    @ViewInject(id = R.id.rb_college)
    private RadioButton rb_college;
    @ViewInject(id = R.id.rb_tech)
    private RadioButton rb_tech;
    @ViewInject(id = R.id.rl_container)
    private RelativeLayout rl_container;

    /**
     * Sent as the third argument of the login packet; nothing in this class reassigns it, so every
     * login sends 1.
     */
    private int jobType = 1;
    /**
     * Read once in onCreate. It only decides which radio button starts checked and which stored
     * password setHistory fills in; it is not updated when the radio selection changes.
     */
    private int collegeCode;


    private static final String TAG = "LoginActivity";


    @Override
    protected void initActivity() {
        // Resetting isRelogin to false lets the next SUCCESS event navigate to MainActivity; the
        // status starts as NO_LOGIN until a server login succeeds.
        isRelogin = false;
        loginServerStatus = LoginServerStatus.NO_LOGIN;
        if (Configuration.CURRENT_COLLEGE == Configuration.VOCATIONAL_COLLEGE){
            rl_container.setBackgroundResource(R.mipmap.login_background_vactional);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both callbacks are empty, so the outcome of the phone-state request does not change what
        // onCreate does next.
        performCodeWithPermission("请求读取手机状态，以确保正常更新", new PermissionCallback() {
            @Override
            public void hasPermission() {
            }

            @Override
            public void noPermission() {

            }
        }, Manifest.permission.READ_PHONE_STATE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login3);
        getSupportActionBar().hide();


        // Only the login button is routed to onClick; the radio group has its own listener below.
        CommonUtil.setOnClickListener(this, btn_login);

        collegeCode = Configuration.getCollegeCode(this);

        // For any other stored code the radio buttons keep the checked state from the layout.
        if (collegeCode == Configuration.TECHNOLOGY_COLLEGE) {
            rb_college.setChecked(false);
            rb_tech.setChecked(true);
        }

        // Any id other than rb_college counts as the technology college. The before/after
        // comparison relies on setCollegeCode updating Configuration.CURRENT_COLLEGE, so tapping
        // the college that is already selected does not reconnect.
        rg_select.setOnCheckedChangeListener((radioGroup, id) -> {
            int presentCollege = Configuration.CURRENT_COLLEGE;
            if (id == R.id.rb_college) {
                LogProxy.i(TAG, "college");
                Configuration.setCollegeCode(this, Configuration.COLLEGE);
            } else {
                Configuration.setCollegeCode(this, Configuration.TECHNOLOGY_COLLEGE);
            }
            // 改变了学院
            if (presentCollege != Configuration.CURRENT_COLLEGE) {
                connect(false);
            }
        });


        // In the vocational build the chooser is hidden, so the user cannot switch colleges from
        // here. The background is set the same way as in initActivity.
        if (Configuration.CURRENT_COLLEGE == Configuration.VOCATIONAL_COLLEGE) {
            rg_select.setVisibility(View.GONE);
            rl_container.setBackgroundResource(R.mipmap.login_background_vactional);
        }

        setHistory();

        startNetStatusReceiver();

        XiaomiUpdateAgent.setUpdateListener(this);
        XiaomiUpdateAgent.update(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume. onClick posts this same IP_BUNDLE event when the server
        // connection is missing.
        EventBus.getDefault().post(new NetEvent(NetEvent.IP_BUNDLE, "bundle"));
    }

    /**
     * 设置上次成功登陆后的学号、密码
     */
    public void setHistory() {
        et_account.setText(Configuration.getLocalAccount(this));
        // The technology college keeps its password in a separate slot, so the field must be
        // filled from the slot that matches the stored college.
        if (collegeCode == Configuration.TECHNOLOGY_COLLEGE) {
            et_password.setText(Configuration.getLocalTechPassword(this));
        } else {
            et_password.setText(Configuration.getLocalPassword(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first Back press only hides a visible spinner. Otherwise the task moves to the
            // background instead of finishing, and returning true consumes the key either way.
            if (pb_loading.getVisibility() == View.VISIBLE) {
                pb_loading.setVisibility(View.GONE);
            } else {
                moveTaskToBack(true);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    //EventBus的事件响应方法，用于异步接收事件的响应信息
    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        // The spinner is hidden for every event, including events that are not LoginEvents.
        pb_loading.setVisibility(View.GONE);

        if (event instanceof LoginEvent) {
            if (event.getType() == LoginEvent.SUCCESS) {
                Toast.makeText(this, "登陆成功", Toast.LENGTH_SHORT).show();
                Configuration.setLogin(this, true);
                loginServerStatus = LoginServerStatus.LOGIN_SUCCESS;
                Configuration.setLocalAccount(this, et_account.getText().toString());
                // The password is saved to the slot that matches the current college, which is the
                // slot checkOldAccount later reads for offline entry.
                if (Configuration.CURRENT_COLLEGE != Configuration.TECHNOLOGY_COLLEGE) {
                    Configuration.setLocalPassword(this, et_password.getText().toString());
                } else {
                    Configuration.setLocalTechPassword(this, et_password.getText().toString());
                }
                // Only the first success on this screen navigates. Later SUCCESS events still save
                // the credentials and status but do not start MainActivity again.
                if (!isRelogin) {
                    isRelogin = true;
                    setIsFirstLogin(false);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("loginStatus", "success");
                    intent.putExtra("updateURL", ((LoginEvent) event).getUpdateURL());
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                    // MainActivity does not return to this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    LoginActivity.this.startActivity(intent);
                    LoginActivity.this.finish();
                }
            } else if (event.getType() == LoginEvent.PASSWORD_OR_ACCOUNT_ERROR) {
                Toast.makeText(this, "账号和密码错误", Toast.LENGTH_LONG).show();
            } else if (event.getType() == LoginEvent.SUCCESS_NO_NET) {
                loginServerStatus = LoginServerStatus.NO_LOGIN;
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("loginStatus", "success_no_net");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                LoginActivity.this.startActivity(intent);
                LoginActivity.this.finish();

            }
        }
    }

    /**
     * 登陆按钮点击
     *
     * @param view 没用
     */
    @Override
    public void onClick(View view) {
        // 检查手机是否可以连接网络
        if (!NetUtils.hasPhoneNet(this)) {
            // With no phone network, the typed credentials are compared with the last stored ones
            // instead of contacting the server.
            checkOldAccount();
            return;
        }

        // 检查是否已经获得服务器的连接
        if (!Connection.getInstance().isConnected()) {
            // The login is abandoned here. If a network exists, an IP_BUNDLE event is posted, and
            // the user has to tap again once the connection is up.
            CommonUtil.showToast(this, "服务器未连接");
            if (NetUtils.hasPhoneNet(this)) {
                EventBus.getDefault().post(new NetEvent(NetEvent.IP_BUNDLE, "ip bundle"));
            }
            return;
        }

        final String account = et_account.getText().toString();
        final String password = et_password.getText().toString();

        if (CommonUtil.isNull(account)) {
            Toast.makeText(this, "请输入学号", Toast.LENGTH_SHORT).show();
            return;
        } else if (CommonUtil.isNull(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetUtils.hasPhoneNet(this)) {
            checkOldAccount();
            return;
        }

        // The account prefix overrides the radio choice unless this is the vocational build. For
        // example, "K123" or "k123" selects the technology college, while "123" selects the
        // regular college.
        int presentCollege = Configuration.CURRENT_COLLEGE;
        if (Configuration.CURRENT_COLLEGE == Configuration.VOCATIONAL_COLLEGE) {
            Configuration.setCollegeCode(this, Configuration.VOCATIONAL_COLLEGE);
        } else if (account.startsWith("k") || account.startsWith("K")) {
            Configuration.setCollegeCode(this, Configuration.TECHNOLOGY_COLLEGE);
        } else {
            Configuration.setCollegeCode(this, Configuration.COLLEGE);
        }
        // 改变了学院
        if (presentCollege != Configuration.CURRENT_COLLEGE) {
            // connect(false) returns before doLogin runs, so the login packet is sent right after
            // the reconnect is started.
            connect(false);
        }

        doLogin();
    }

    /**
     * 没有网络时检查账号密码
     */
    private void checkOldAccount() {
        final String account = et_account.getText().toString();
        final String password = et_password.getText().toString();
        int userType = Configuration.getUserType(this);
        // Offline entry is offered only when the stored user type is neither 1 nor -1; both other
        // cases show the same no-network toast.
        if (userType != 1 && userType != -1) {
            String localAccount = Configuration.getLocalAccount(this);
            String localPassword;
            // The stored password slot is chosen by the stored college code, matching where the
            // success handler saved it.
            if (Configuration.getCollegeCode(this) != Configuration.TECHNOLOGY_COLLEGE) {
                localPassword = Configuration.getLocalPassword(this);
            } else {
                localPassword = Configuration.getLocalTechPassword(this);
            }

            if (account.equals(localAccount) && password.equals(localPassword)) {
                // The offline result goes through EventBus so that onEventMainThread handles
                // navigation the same way as a server response.
                LoginEvent loginEvent = new LoginEvent("");
                loginEvent.setType(LoginEvent.SUCCESS_NO_NET);
                EventBus.getDefault().post(loginEvent);
            } else {
                CommonUtil.showToast(this, "当前输入的账号和密码和上次不一致，请确认后再进入");
            }
        } else if (userType == 1) {
            CommonUtil.showToast(this, "没有网络");
        } else {
            CommonUtil.showToast(this, "没有网络");
        }
    }


    //登陆
    public void doLogin() {
        final String account = et_account.getText().toString();
        final String password = et_password.getText().toString();

        // The spinner stays visible until onEventMainThread receives any event, the catch block
        // below runs, or the user presses Back.
        pb_loading.setVisibility(View.VISIBLE);

        try {

            // The outcome is handled in onEventMainThread. On a send failure, the adapter's
            // default handling runs first, then a dialog is shown whose only button just dismisses
            // it.
            postPacket(PacketCreator.getLoginPacket(account, password, this.jobType), new SendPacketResultAdapter(this) {
                @Override
                public void failured() {
                    super.failured();
                    new MaterialDialog.Builder(LoginActivity.this)
                            .negativeText("重新登录")
                            .content("请检查网络")
                            .onNegative((dialog, which) -> dialog.dismiss())
                            .show();
                }
            });
        } catch (Exception ex) {
            // If building or posting the packet throws, the spinner is hidden and a toast is
            // shown, because no response event will arrive.
            pb_loading.setVisibility(View.GONE);
            CommonUtil.showToast(this, "没有网络或服务器未连接");
            ex.printStackTrace();
        }
    }


    /**
     * 检测版本更新
     */
    @Override
    public void onUpdateReturned(int updateCode, UpdateResponse response) {
        LogProxy.i("..................", ".." + updateCode);
        // Only updateCode 0 shows a dialog; every other code is ignored. The negative button
        // carries the start label and asks for storage permissions before calling arrange(), while
        // the positive button only cancels.
        switch (updateCode) {
            case 0:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("发现新版本");
                builder.setMessage(response.updateLog);
                builder.setNegativeButton("确定开始更新", (dialog, which) -> { // 点击事件消息框
                    dialog.dismiss();

                    performCodeWithPermission("请求读写内存卡，保证正常更新", new PermissionCallback() {
                        @Override
                        public void hasPermission() {
                            XiaomiUpdateAgent.arrange();
                        }

                        @Override
                        public void noPermission() {
                            CommonUtil.showToast(LoginActivity.this, "权限拒绝，无法下载更新");

                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                });

                builder.setPositiveButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The exception is caught and logged so that destruction continues.
            this.unregisterReceiver(NetController.getInstance());
        } catch (Exception ex) {
            Log.i("TAG", ex.getMessage());
        }
    }
}
