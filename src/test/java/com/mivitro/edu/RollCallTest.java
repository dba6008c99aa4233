/*
 * Drives the teacher's roll call task screens and the student's sign-in screen against the
 * server's rollCallTasks data. It covers editing an earlier roll call, adding a manual one, and
 * opening one that students join by a four-character password or by scanning a code. openTask logs
 * in as the teacher and loads task 0's roll calls. task and child read the activity's private
 * adapter and expandable item manager, and call reads what the server stored. The checks index a
 * task's record list by student and each record's rec list by roll call, with 100 for present and
 * 0 for not yet called.
 */
package com.mivitro.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.mivitro.edu.activity.StudentAttendanceActivity;
import com.mivitro.edu.activity.TeachAttendanceActivity;
import com.mivitro.edu.activity.TeacherAttendanceCreateTimeActivity;
import com.mivitro.edu.activity.TeacherAttendanceDetailActivity;
import com.mivitro.edu.domain.attendance.TeacherAttendanceTask;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class RollCallTest extends ServerTest {

    @Test
    public void anEarlierRollCallIsEditedAndOnlyTheChangedStudentsAreSent() throws Exception {
        TeachAttendanceActivity list = openTask();
        // Child (0, 1) is the second roll call of task 0.
        assertEquals("2026-12-08 08:00", ((TextView) child(list, 0, 1).findViewById(R.id.tv_time)).getText().toString());
        child(list, 0, 1).findViewById(R.id.ll_container).performClick();
        TeacherAttendanceDetailActivity detail = open(shadowOf(list).getNextStartedActivity());
        RecyclerView students = detail.findViewById(R.id.rv_list);
        assertEquals(2, students.getAdapter().getItemCount());

        // Saving with nothing changed is refused with a message.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals("数据没有修改，不用提交", message());
        // Three filter taps reach 未到学生, the absent view, which holds the one student not marked
        // present.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        assertEquals("未到学生", detail.getSupportActionBar().getTitle());
        assertEquals(1, students.getAdapter().getItemCount());
        // Marking that student present removes them from the absent view at once.
        rvRow(students, 0).findViewById(R.id.rb_check).performClick();
        assertEquals(0, students.getAdapter().getItemCount());
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_statistics));
        // With both students present the counts are 2 total, 0 on leave, 0 absent, 2 present and 0
        // not called.
        assertEquals("总人数:2\n请假人数:0\n未到:0\n已到人数:2\n未点名:0",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        waitFor(() -> "修改成功".equals(message()));
        // The server's second roll call then holds 100 for both student ids, and after going back
        // the second student's record shows 100 for roll call 1.
        assertEquals("{\"1001\":100,\"1002\":100}", call(9001, 1).get("states").toString());
        goBack();
        assertEquals(Integer.valueOf(100), task(list, 0).getRecordList().get(1).getRec().get(1));
    }

    @Test
    public void aNewManualRollCallIsAddedToTheTask() throws Exception {
        TeachAttendanceActivity list = openTask();
        TeacherAttendanceCreateTimeActivity create = newRollCall(list);
        create.findViewById(R.id.bt_manual).performClick();
        TeacherAttendanceDetailActivity detail = open(shadowOf(create).getNextStartedActivity());
        RecyclerView students = detail.findViewById(R.id.rv_list);
        // Tapping the first student's container marks them present.
        rvRow(students, 0).findViewById(R.id.rl_container).performClick();
        // the connection is gone as the roll call is saved, and is back for the next try
        com.fenrabex.net.Connection.getInstance().clear();
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // The failed send leaves the screen open. The app reconnects on its own, and the same save
        // is tried again.
        assertEquals("数据发送失败,请检查网络", ShadowToast.getTextOfLatestToast());
        waitForToast("服务器连接成功");
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        waitFor(() -> "点名成功".equals(message()));
        // The first back closes the detail screen and finishes the create screen with it; the
        // second back returns to the list.
        goBack();
        assertTrue(create.isFinishing());
        goBack();
        // The new roll call is the task's third: the first student reads 100 and the unmarked
        // second student stays 0.
        waitFor(() -> task(list, 0).getTimeList().size() == 3);
        assertEquals(Integer.valueOf(100), task(list, 0).getRecordList().get(0).getRec().get(2));
        assertEquals(Integer.valueOf(0), task(list, 0).getRecordList().get(1).getRec().get(2));
    }

    @Test
    public void studentsSignInWithTheTeachersPasswordUntilItIsStopped() throws Exception {
        TeacherAttendanceCreateTimeActivity create = newRollCall(openTask());
        create.findViewById(R.id.bt_password).performClick();
        // The wait ends when a four-character password is shown.
        waitFor(() -> text(create, R.id.tv_password).length() == 4);
        String password = text(create, R.id.tv_password);

        StudentAttendanceActivity student = tap(login("2026002", "stu456"), "学生点名");
        ((EditText) student.findViewById(R.id.et_password)).setText(password.equals("0000") ? "9999" : "0000");
        student.findViewById(R.id.bt_sign).performClick();
        waitForToast("签到失败，密码错误或点名已结束");
        ((EditText) student.findViewById(R.id.et_password)).setText(password);
        student.findViewById(R.id.bt_sign).performClick();
        waitForToast("签到成功");

        TeachAttendanceActivity list = openTask();
        TeacherAttendanceCreateTimeActivity again = newRollCall(list);
        // On the create screen opened again, a refresh reports one student signed in, and stopping
        // ends the roll call.
        again.findViewById(R.id.bt_refresh).performClick();
        waitFor(() -> text(again, R.id.tv_count).equals("已签到:1"));
        again.findViewById(R.id.bt_stop).performClick();
        waitForToast("点名结束，已签到1人");
        goBack();
        // The stopped roll call becomes the task's third, and the signed-in student's record,
        // index 1, reads 100 there.
        waitFor(() -> task(list, 0).getTimeList().size() == 3);
        assertEquals(Integer.valueOf(100), task(list, 0).getRecordList().get(1).getRec().get(2));

        StudentAttendanceActivity late = tap(login("2026002", "stu456"), "学生点名");
        ((EditText) late.findViewById(R.id.et_password)).setText(password);
        late.findViewById(R.id.bt_sign).performClick();
        // After the stop, the same password is refused.
        waitForToast("签到失败，密码错误或点名已结束");
    }

    @Test
    public void aStudentSignsInByScanningTheRollCallsCode() throws Exception {
        TeacherAttendanceCreateTimeActivity create = newRollCall(openTask());
        create.findViewById(R.id.bt_password).performClick();
        waitFor(() -> text(create, R.id.tv_password).length() == 4);
        // The open roll call's id is read from the open field of the first roll call task in the
        // server data.
        int callId = server.getCampus().data().getAsJsonArray("rollCallTasks").get(0).getAsJsonObject().get("open").getAsInt();

        StudentAttendanceActivity student = tap(login("2026001", "stu123"), "学生点名");
        student.findViewById(R.id.bt_scan).performClick();
        Intent scan = shadowOf(student).getNextStartedActivityForResult().intent;
        // A scan result not in the expected form is rejected. The form tcId, comma, call id, here
        // 9001 and the open call's id, signs the student in.
        shadowOf(student).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://example.com/"));
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
        shadowOf(student).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9001," + callId));
        waitForToast("签到成功");
        // The student is stored under key 1001 in the third roll call's states.
        assertEquals(100, call(9001, 2).getAsJsonObject("states").get("1001").getAsInt());
    }

    /**
     * The teacher's roll call screen with the first task's roll calls loaded and shown.
     */
    private static TeachAttendanceActivity openTask() throws Exception {
        TeachAttendanceActivity list = tap(login("t1001", "tea123"), "教师点名");
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Task 0's row is clicked, and the wait ends when its roll calls are loaded.
        rvRow(rows, 0).performClick();
        waitFor(() -> task(list, 0).isHasLoadData());
        return list;
    }

    private static TeacherAttendanceCreateTimeActivity newRollCall(TeachAttendanceActivity list) throws Exception {
        rvRow((RecyclerView) list.findViewById(R.id.rv_list), 0).findViewById(R.id.bt_new_time).performClick();
        return open(shadowOf(list).getNextStartedActivity());
    }

    private static TeacherAttendanceTask task(TeachAttendanceActivity list, int position) {
        try {
            Field adapter = TeachAttendanceActivity.class.getDeclaredField("adapter");
            adapter.setAccessible(true);
            // Reads the private adapter field and returns the task at that position of its list.
            return ((com.mivitro.edu.rvadapter.TeachAttendanceAdapter) adapter.get(list)).getList().get(position);
        } catch (ReflectiveOperationException e) {
            // Wrapped as unchecked so the helper can run inside waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }

    private static View child(TeachAttendanceActivity list, int group, int child) throws Exception {
        Field field = TeachAttendanceActivity.class.getDeclaredField("manager");
        field.setAccessible(true);
        RecyclerViewExpandableItemManager manager = (RecyclerViewExpandableItemManager) field.get(list);
        // The group is not expanded here. A flat position exists only while the group is open, as
        // it is after openTask's click on row 0.
        int flat = manager.getFlatPosition(RecyclerViewExpandableItemManager.getPackedPositionForChild(group, child));
        return rvRow((RecyclerView) list.findViewById(R.id.rv_list), flat);
    }

    private static com.google.gson.JsonObject call(int tcId, int index) {
        for (com.google.gson.JsonElement e : server.getCampus().data().getAsJsonArray("rollCallTasks")) {
            // Matches on tcID and returns the call object at that index of the task's calls; an
            // unknown id fails with an AssertionError.
            if (e.getAsJsonObject().get("tcID").getAsInt() == tcId) {
                return e.getAsJsonObject().getAsJsonArray("calls").get(index).getAsJsonObject();
            }
        }
        throw new AssertionError(tcId);
    }

    /**
     * The message of the dialog shown last (CommonUtil.messagebox).
     */
    private static String message() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the dialog has no message view.
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }
}
