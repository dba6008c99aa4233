/*
 * Drives the teacher's class roll call screens end to end against the tests' server: the task list
 * with its expandable roll call slots, the per-slot student screen where marks are taken, and the
 * sync that uploads saved marks. Each test logs in, taps the 课堂点名 tile, and compares what the list
 * shows with what the server's campus data holds. The list side is read through slot, slotText and
 * slotState, which reach into the activity's private expandable item manager. The server side is
 * read through roster and serverStates. Across the tests the marks read 100 for present, 2 for
 * leave, 1 for absent and 0 for not yet called.
 */
package com.mivitro.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenrabex.net.Connection;
import com.fenrabex.util.Configuration;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.mivitro.edu.activity.AttendanceActivity;
import com.mivitro.edu.activity.AttendanceDetailActivity;
import com.mivitro.edu.activity.LoginActivity;
import com.mivitro.edu.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

public class AttendanceTest extends ServerTest {

    @Test
    public void rollCallsAreSyncedTakenSavedAndUploaded() throws Exception {
        MainActivity main = login("t1001", "tea123");
        AttendanceActivity attendance = tap(main, "课堂点名");
        RecyclerView list = attendance.findViewById(R.id.rv_list);
        // Two tasks are listed for this teacher. The server checks below pair list index 0 with
        // the roster whose tcId is 9001, and index 1 with 9002.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Slot 0 of the first task already has a roll call on the server, so it shows 已同步 with its
        // time; slot 1 has none yet and shows 未点名.
        assertEquals("已同步", slotState(attendance, 0, 0));
        assertEquals("12-01 08:00", slotText(attendance, 0, 0, R.id.tv_time));
        assertEquals("未点名", slotState(attendance, 0, 1));

        AttendanceDetailActivity detail = openSlot(attendance, 0, 1);
        RecyclerView students = detail.findViewById(R.id.rv_list);
        assertEquals(3, students.getAdapter().getItemCount());
        // Tapping the row container gives 100, rb_rest gives 2 and rb_error gives 1, so after
        // upload the server stores [100,2,1] for this slot.
        rvRow(students, 0).findViewById(R.id.rl_container).performClick();
        rvRow(students, 1).findViewById(R.id.rb_rest).performClick();
        rvRow(students, 2).findViewById(R.id.rb_error).performClick();
        assertTrue(((TextView) rvRow(students, 0).findViewById(R.id.tv_gender)).getText().toString().startsWith("\u2714\u2714"));

        // One filter tap keeps only the students on leave, here the single rb_rest row.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        assertEquals("请假学生", detail.getSupportActionBar().getTitle());
        assertEquals(1, students.getAdapter().getItemCount());
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_statistics));
        // The counts follow from the three marks: 3 students, 1 on leave, 1 absent and 1 present.
        assertEquals("总人数:3\n请假人数:1\n未到:1\n已到人数1",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        // Leaving with unsaved marks asks whether to save. The test expects the NEGATIVE button to
        // bring the local save toast and finish the screen.
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前点名记录尚未保存，是否保存？", ask.getContentView().getText().toString());
        ask.getActionButton(com.afollestad.materialdialogs.DialogAction.NEGATIVE).performClick();
        assertEquals("保存到本地成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());

        // Replies are held while going back, so the list can be checked before the upload is
        // answered. The new roll call shows 未同步 until release lets the reply through, and then it
        // turns 已同步.
        server.hold();
        goBack();
        assertEquals("未同步", slotState(attendance, 0, 1));
        server.release();
        waitFor(() -> "已同步".equals(slotState(attendance, 0, 1)));
        assertEquals("[100,2,1]", serverStates(9001, 1));

        // Editing an already synced slot: the third student's absent mark becomes present, so
        // after the next sync the server's slot 0 reads [100,2,100].
        AttendanceDetailActivity first = openSlot(attendance, 0, 0);
        rvRow((RecyclerView) first.findViewById(R.id.rv_list), 2).findViewById(R.id.rb_check).performClick();
        first.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        goBack();
        waitFor(() -> "[100,2,100]".equals(serverStates(9001, 0)));
        waitFor(() -> "已同步".equals(slotState(attendance, 0, 0)));

        // The roster's lasttime is taken before the list is opened again. With nothing left to
        // upload, reopening the list must leave it unchanged.
        String lasttime = roster(9001).get("lasttime").getAsString();
        AttendanceActivity again = tap(main, "课堂点名");
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 2
                && "已同步".equals(slotState(again, 0, 1)));
        // The pause and the main looper idle give any late request time to reach the server before
        // lasttime is compared.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(lasttime, roster(9001).get("lasttime").getAsString());

        // Second task, third slot. Only that slot is written: times[2] equals the time the list
        // shows. Slot 0 keeps a null time, state 0 on the server and 未点名 in the list.
        AttendanceDetailActivity third = openSlot(again, 1, 2);
        rvRow((RecyclerView) third.findViewById(R.id.rv_list), 0).findViewById(R.id.rb_check).performClick();
        third.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        goBack();
        waitFor(() -> "已同步".equals(slotState(again, 1, 2)));
        com.google.gson.JsonArray times = roster(9002).getAsJsonArray("times");
        assertEquals("[100]", serverStates(9002, 2));
        assertEquals("[0]", serverStates(9002, 0));
        assertEquals(slotText(again, 1, 2, R.id.tv_time), times.get(2).getAsString());
        assertTrue(times.get(0).isJsonNull());
        assertEquals("未点名", slotState(again, 1, 0));
        // Reopening the uploaded slot and switching the student from present to leave replaces the
        // server's state with 2, and slot 0 is still left alone.
        AttendanceDetailActivity edit = openSlot(again, 1, 2);
        rvRow((RecyclerView) edit.findViewById(R.id.rv_list), 0).findViewById(R.id.rb_rest).performClick();
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        goBack();
        waitFor(() -> "[2]".equals(serverStates(9002, 2)));
        assertEquals("[0]", serverStates(9002, 0));
    }

    @Test
    public void aRosterWithNoRollCallTimesHasTenEmptySlots() throws Exception {
        // Emptying the second roster's times leaves its task with ten empty slots, indexed 0 to 9.
        roster(9002).add("times", new com.google.gson.JsonArray());
        AttendanceActivity attendance = tap(login("t1001", "tea123"), "课堂点名");
        waitFor(() -> ((RecyclerView) attendance.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 2
                && "已同步".equals(slotState(attendance, 0, 0)));
        // Collapsing task 0 leaves only its group row above task 1, so fewer flat positions come
        // before slot 9.
        manager(attendance).collapseGroup(0);
        assertEquals("未点名", slotState(attendance, 1, 9));
        assertTrue(Connection.getInstance().isConnected());
    }

    @Test
    public void withoutAConnectionRollCallsAreKeptAndUploadedWhenItIsBack() throws Exception {
        AttendanceActivity online = tap(login("t1001", "tea123"), "课堂点名");
        waitFor(() -> ((RecyclerView) online.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 2);
        // The live connection, the cached session and the active network are all dropped, so the
        // next login and list run with no network.
        Connection.getInstance().clear();
        ApplicationCache.getCache().clearAll();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        // Logging in again offline still reaches MainActivity, and the list still shows both
        // tasks.
        LoginActivity login = show(Robolectric.buildActivity(LoginActivity.class));
        typeAndLogin(login, "t1001", "tea123");
        MainActivity main = open(waitForStarted(login, MainActivity.class));
        AttendanceActivity offline = tap(main, "课堂点名");
        assertEquals(2, ((RecyclerView) offline.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        AttendanceDetailActivity detail = openSlot(offline, 1, 0);
        rvRow((RecyclerView) detail.findViewById(R.id.rv_list), 0).findViewById(R.id.rb_check).performClick();
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        goBack();
        // Without a network, the saved roll call stays 未同步.
        assertEquals("未同步", slotState(offline, 1, 0));

        // Restoring the network and opening the list again is enough for the pending roll call to
        // be uploaded as [100] and shown as 已同步.
        shadowOf(cm).setActiveNetworkInfo(network);
        AttendanceActivity back = tap(main, "课堂点名");
        waitFor(() -> "[100]".equals(serverStates(9002, 0)));
        waitFor(() -> "已同步".equals(slotState(back, 1, 0)));
    }

    @Test
    public void marksSavedWhileAnUploadsReplyIsOnItsWaySurviveTheNextSync() throws Exception {
        AttendanceActivity attendance = tap(login("t1001", "tea123"), "课堂点名");
        waitFor(() -> ((RecyclerView) attendance.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 2);
        // Slot 1 is saved with only the first student present, so the server should end with
        // [100,0,0] for it.
        AttendanceDetailActivity second = openSlot(attendance, 0, 1);
        rvRow((RecyclerView) second.findViewById(R.id.rv_list), 0).findViewById(R.id.rb_check).performClick();
        second.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // the network turns slow once the list has asked for the version: the upload's reply comes late
        SlowNetwork slow = new SlowNetwork();
        // Priority 1 puts SlowNetwork ahead of default-priority subscribers, so the hold happens
        // before the list handles the same version event.
        de.greenrobot.event.EventBus.getDefault().register(slow, 1);
        goBack();
        waitFor(() -> slow.held);
        // Once held, SlowNetwork is unregistered so that later version events are not intercepted.
        de.greenrobot.event.EventBus.getDefault().unregister(slow);
        // The third slot is opened while the upload's reply is still held; release then lets the
        // reply arrive.
        AttendanceDetailActivity third = openSlot(attendance, 0, 2);
        server.release();
        waitFor(() -> "[100,0,0]".equals(serverStates(9001, 1)));

        // Slot 2 is marked rest, absent and present, which the server stores as [2,1,100]. After
        // this second sync, slot 1 must still read [100,0,0].
        RecyclerView students = third.findViewById(R.id.rv_list);
        rvRow(students, 0).findViewById(R.id.rb_rest).performClick();
        rvRow(students, 1).findViewById(R.id.rb_error).performClick();
        rvRow(students, 2).findViewById(R.id.rb_check).performClick();
        third.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        goBack();
        waitFor(() -> "[2,1,100]".equals(serverStates(9001, 2)));
        waitFor(() -> "已同步".equals(slotState(attendance, 0, 2)));
        assertEquals("[100,0,0]", serverStates(9001, 1));
    }

    /**
     * Holds the server's replies from the first version answer on, before the list acts on it.
     */
    public static class SlowNetwork {
        /**
         * Volatile, so the flag set in the event handler is seen by any other thread that reads
         * it.
         */
        volatile boolean held;

        public void onEventMainThread(com.mivitro.edu.event.VersionEvent event) {
            // Only the first version event holds the server; later events pass through untouched.
            if (!held) {
                server.hold();
                held = true;
            }
        }
    }

    @Test
    public void aMissingPhotoIsFetchedAndSaved() throws Exception {
        // Storage permissions are granted so the app may write the fetched photo under
        // Configuration.LOG_DIR.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AttendanceActivity attendance = tap(login("t1001", "tea123"), "课堂点名");
        waitFor(() -> ((RecyclerView) attendance.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 2);
        // The photo of student 1001 is deleted, so opening the roll call has to fetch it again.
        File photo = new File(Configuration.LOG_DIR + "files/1001.jpg");
        photo.delete();
        AttendanceDetailActivity detail = openSlot(attendance, 0, 0);
        RecyclerView students = detail.findViewById(R.id.rv_list);
        // Reaches each of the three rows so that all of them are bound before the test waits for
        // the file.
        for (int i = 0; i < 3; i++) {
            rvRow(students, i);
        }
        waitFor(photo::exists);
        assertTrue(photo.length() > 0);
        // No file is written for 1004.
        assertTrue(!new File(Configuration.LOG_DIR + "files/1004.jpg").exists());

        goBack();
        // A different slot of the same task shows the saved photo in row 0 once its drawable is no
        // longer square.
        AttendanceDetailActivity again = openSlot(attendance, 0, 1);
        RecyclerView rows = again.findViewById(R.id.rv_list);
        waitFor(() -> photoShown(rvRow(rows, 0)));
        // Four filter taps bring the title back to 所有学生, and row 0 must still show the photo
        // afterwards.
        for (int i = 0; i < 4; i++) {
            again.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("所有学生", again.getSupportActionBar().getTitle());
        assertTrue(photoShown(rvRow(rows, 0)));
    }

    /**
     * The photo (32 x 40) shows rather than the square default avatar.
     */
    private static boolean photoShown(View row) {
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) row.findViewById(R.id.iv_avater)).getDrawable();
        // A 32 by 40 photo gives true; any square drawable gives false.
        return shown.getIntrinsicWidth() != shown.getIntrinsicHeight();
    }

    /**
     * Finds a task's roster in the server's campus data by tcId. Gson hands back the element held
     * in that data, which lets the empty-times test edit it in place. An unknown tcId fails with
     * an AssertionError carrying that id.
     */
    private static com.google.gson.JsonObject roster(int tcId) {
        for (com.google.gson.JsonElement e : server.getCampus().data().getAsJsonArray("rosters")) {
            if (e.getAsJsonObject().get("tcId").getAsInt() == tcId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(tcId);
    }

    /**
     * The states the server holds for the task's students in one roll call.
     */
    private static String serverStates(int tcId, int slot) {
        // Joins states[slot] of each student in roster order. The comma is added only once
        // something follows the opening bracket, so states 100, 2 and 1 give [100,2,1].
        StringBuilder sb = new StringBuilder("[");
        for (com.google.gson.JsonElement e : roster(tcId).getAsJsonArray("students")) {
            sb.append(sb.length() > 1 ? "," : "").append(e.getAsJsonObject().getAsJsonArray("states").get(slot).getAsInt());
        }
        return sb.append("]").toString();
    }

    private static RecyclerViewExpandableItemManager manager(AttendanceActivity attendance) throws Exception {
        // Reads AttendanceActivity's private manager field by reflection.
        Field field = AttendanceActivity.class.getDeclaredField("manager");
        field.setAccessible(true);
        return (RecyclerViewExpandableItemManager) field.get(attendance);
    }

    private static View slot(AttendanceActivity attendance, int task, int slot) {
        try {
            RecyclerViewExpandableItemManager manager = manager(attendance);
            // Children of a collapsed group have no flat position, so the task is expanded first.
            // With task 0 at the top, (0, 1) maps to flat position 2: the group row is 0 and child
            // 0 is 1.
            manager.expandGroup(task);
            int flat = manager.getFlatPosition(RecyclerViewExpandableItemManager.getPackedPositionForChild(task, slot));
            return rvRow((RecyclerView) attendance.findViewById(R.id.rv_list), flat);
        } catch (Exception e) {
            // Checked exceptions are wrapped so that slotText and slotState can be called inside
            // the waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }

    private static String slotText(AttendanceActivity attendance, int task, int slot, int id) {
        return ((TextView) slot(attendance, task, slot).findViewById(id)).getText().toString();
    }

    private static String slotState(AttendanceActivity attendance, int task, int slot) {
        return slotText(attendance, task, slot, R.id.tv_state);
    }

    private static AttendanceDetailActivity openSlot(AttendanceActivity attendance, int task, int slot) throws Exception {
        // Tapping the slot's container starts the detail screen, and the shadow's next started
        // intent is opened as that activity.
        slot(attendance, task, slot).findViewById(R.id.ll_container).performClick();
        return open(shadowOf(attendance).getNextStartedActivity());
    }
}
