/*
 * Covers logging in and the connection around it. It checks the login screen's first connection,
 * the tiles each role gets, refused and empty inputs, and offline login for a teacher seen before.
 * It also checks the about screen with logout, and reconnection after the server drops the login,
 * after the connection is lost, after the screen turns off and on, and after logging out and in.
 * Each test starts from the server and login helper it inherits, and checks toasts, started
 * intents and connection state.
 */
package com.mivitro.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fenrabex.net.Connection;
import com.fenrabex.util.Configuration;
import com.mivitro.edu.activity.AboutUsActivity;
import com.mivitro.edu.activity.LoginActivity;
import com.mivitro.edu.activity.MainActivity;
import com.mivitro.edu.activity.TeacherInfoActivity;
import com.mivitro.edu.activity.TextActivity;
import com.mivitro.edu.activity.UserInfoActivity;
import com.mivitro.edu.activity.WebActivity;
import com.mivitro.edu.base.BaseActivity;
import com.mivitro.edu.enumdata.LoginServerStatus;
import com.xiaomi.market.sdk.UpdateResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

public class LoginTest extends ServerTest {

    @Test
    public void theLoginScreenConnectsToTheServer() {
        openLogin();
        waitForToast("网络连接成功");
        assertTrue(Connection.getInstance().isConnected());
    }

    @Test
    public void aStudentGetsTheStudentTilesThenTheThirdPartyOnesThenAboutAndProfile() {
        MainActivity main = login("2026001", "stu123");
        assertEquals(Arrays.asList("成绩查询", "考试安排", "课表查询", "创新学分", "通知公告", "教学评价", "学生点名",
                "图书馆", "关于我们", "个人信息"), tiles(main));
        // loginStatus success marks an online login, unlike success_no_net in the offline test,
        // and the account is stored locally.
        assertEquals("success", main.getIntent().getStringExtra("loginStatus"));
        assertEquals("2026001", Configuration.getLocalAccount(main));
    }

    @Test
    public void aTeacherGetsTheTeacherTilesAndTheCollegesAreFetched() throws Exception {
        MainActivity main = login("t1001", "tea123");
        assertEquals(Arrays.asList("体能测试", "排课情况", "监考查询", "调停审批", "监考任务", "调停申请", "课表查询",
                "教学任务", "通知公告", "课堂点名", "教师点名", "办公平台", "关于我们", "个人信息"), tiles(main));
        // The colleges list arrives some time after a teacher logs in. It is read from
        // BaseActivity's private static field and holds the server's three colleges.
        waitFor(() -> getStatic(BaseActivity.class, "colleges") != null);
        assertEquals(3, ((java.util.List<?>) getStatic(BaseActivity.class, "colleges")).size());
    }

    @Test
    public void aWrongPasswordIsRefusedAndAnEmptyFieldSendsNothing() {
        LoginActivity login = openLogin();
        typeAndLogin(login, "2026001", "wrong");
        waitForToast("账号和密码错误");
        // Empty fields are answered at once with no waiting, and none of the three tries starts an
        // activity.
        typeAndLogin(login, "", "stu123");
        assertEquals("请输入学号", ShadowToast.getTextOfLatestToast());
        typeAndLogin(login, "2026001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aThirdPartyTileOpensItsPage() throws Exception {
        WebActivity web = tap(login("2026001", "stu123"), "图书馆");
        assertEquals("图书馆", web.getSupportActionBar().getTitle());
        // The library tile opens its URL in the page's WebView.
        assertEquals("http://library.example/", shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void aStudentsProfileComesFromTheServerAndATeachersFromTheLogin() throws Exception {
        UserInfoActivity info = tap(login("2026002", "stu456"), "个人信息");
        // The student's profile comes from the server, so the test waits for it; the teacher's
        // profile below is checked at once.
        waitFor(() -> text(info, R.id.tv_name).equals("姓名:李四"));
        assertText("学号:2026002", info, R.id.tv_number);
        assertText("班号:计科2601", info, R.id.tv_class_num);

        TeacherInfoActivity teacher = tap(login("t1002", "tea456"), "个人信息");
        assertText("姓名：赵主任", teacher, R.id.tv_name);
        assertText("科室：院办公室", teacher, R.id.tv_offices);
    }

    @Test
    public void aboutUsShowsTextsAndLogsOut() throws Exception {
        AboutUsActivity about = tap(login("2026001", "stu123"), "关于我们");
        about.findViewById(R.id.tv_help).performClick();
        Intent help = shadowOf(about).getNextStartedActivity();
        // The help text reaches TextActivity through the intent's content extra and is shown
        // unchanged.
        TextActivity text = open(help);
        assertEquals("帮助与反馈", text.getSupportActionBar().getTitle());
        assertEquals(help.getStringExtra("content"), text(text, R.id.tv_content));
        about.findViewById(R.id.tv_func).performClick();
        assertEquals("功能介绍", shadowOf(about).getNextStartedActivity().getStringExtra("title"));
        about.findViewById(R.id.tv_check_new).performClick();
        assertEquals("暂无新版本", ShadowToast.getTextOfLatestToast());

        // Logout starts the login screen, sets the stored account to an empty string and finishes
        // the about screen.
        about.findViewById(R.id.tv_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Configuration.getLocalAccount(about));
        assertTrue(about.isFinishing());
    }

    @Test
    public void aTeacherWhoLoggedInBeforeGetsInWithoutANetwork() {
        login("t1001", "tea123");
        // Connection, cache and active network are all dropped so the next login runs with no
        // network.
        Connection.getInstance().clear();
        ApplicationCache.getCache().clearAll();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        LoginActivity login = show(Robolectric.buildActivity(LoginActivity.class));
        // Offline, a password that differs from the last login is refused with a toast, with no
        // waiting.
        typeAndLogin(login, "t1001", "wrong");
        assertEquals("当前输入的账号和密码和上次不一致，请确认后再进入", ShadowToast.getTextOfLatestToast());
        typeAndLogin(login, "t1001", "tea123");
        Intent next = waitForStarted(login, MainActivity.class);
        // The matching password lets the teacher in with loginStatus success_no_net, and the roll
        // call tile is still offered.
        assertEquals("success_no_net", next.getStringExtra("loginStatus"));
        MainActivity main = show(Robolectric.buildActivity(MainActivity.class, next));
        assertTrue(tiles(main).contains("课堂点名"));
    }

    @Test
    public void aDroppedLoginIsRenewedAndTheRequestCanBeRepeated() throws Exception {
        MainActivity main = login("2026001", "stu123");
        // The server forgets its logins, so the next request first needs a fresh login.
        server.forgetLogins();
        UserInfoActivity info = tap(main, "个人信息");
        waitFor(() -> BaseActivity.getLoginServerStatus() == LoginServerStatus.LOGIN_SUCCESS
                && "服务器连接成功".equals(ShadowToast.getTextOfLatestToast()));
        // The profile requested while the login was being renewed stays empty; opening it again
        // fills it.
        assertEquals("", text(info, R.id.tv_name));
        UserInfoActivity again = tap(main, "个人信息");
        waitFor(() -> text(again, R.id.tv_name).equals("姓名:张三"));
    }

    @Test
    public void theScreenTurningOffDropsTheConnectionAndTurningOnReconnects() {
        MainActivity main = login("2026001", "stu123");
        // The screen-off broadcast drops the connection, and the screen-on broadcast brings it
        // back.
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitForToast("当前网络已经断开");
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitFor(() -> Connection.getInstance().isConnected() && "服务器连接成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDroppedConnectionIsNoticedAndTheAppGetsBackToItsServer() throws Exception {
        MainActivity main = login("2026001", "stu123");
        int port = server.getPort();
        // Closing the server drops the connection. A new server on the same port is what the app
        // then reconnects to.
        server.close();
        waitForToast("当前网络已经断开");
        server = new StandInServer(port);
        // While the connection is down, the tile only gives the refusal toast.
        press(main, "个人信息");
        assertEquals("服务器已断开，不能使用此功能", ShadowToast.getTextOfLatestToast());
        waitForToast("服务器连接成功");
        UserInfoActivity info = tap(main, "个人信息");
        waitFor(() -> text(info, R.id.tv_name).equals("姓名:张三"));
    }

    @Test
    public void theKeepAliveGoesOnAfterLoggingOutAndInAgain() throws Exception {
        // Logging out and in as another student must keep the keep-alive working on the new
        // session.
        AboutUsActivity about = tap(login("2026001", "stu123"), "关于我们");
        about.findViewById(R.id.tv_logout).performClick();
        LoginActivity login = open(shadowOf(about).getNextStartedActivity());
        typeAndLogin(login, "2026002", "stu456");
        open(waitForStarted(login, MainActivity.class));
        com.mivitro.edu.domain.Server session = ApplicationCache.getCache().getServer();
        java.lang.reflect.Field lastPong = com.mivitro.edu.domain.Server.class.getDeclaredField("lastPong");
        lastPong.setAccessible(true);
        // idle after a second rather than twelve minutes: the idle session sends PING
        session.getSession().getConfig().setReaderIdleTime(1);
        // lastPong is private and read by reflection; the wait ends once it is above zero.
        waitFor(() -> {
            try {
                return lastPong.getLong(session) > 0;
            } catch (IllegalAccessException e) {
                // Wrapped because the lambda cannot throw the checked exception.
                throw new IllegalStateException(e);
            }
        });
        assertTrue(Connection.getInstance().isConnected());
    }

    @Test
    public void theUpdateCheckAnswersNoUpdateAndANewVersionWouldShowItsDialog() {
        LoginActivity login = openLogin();
        // Opening the login screen leaves no dialog, since the update check reports no update.
        assertNull(ShadowDialog.getLatestDialog());
        UpdateResponse response = new UpdateResponse();
        response.updateLog = "修正了若干问题";
        // Handing the update callback a response with an update log shows the update dialog, and
        // the login screen stays open.
        login.onUpdateReturned(0, response);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }
}
