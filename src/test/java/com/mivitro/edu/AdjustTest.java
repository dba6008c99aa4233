/*
 * Robolectric tests of the lesson stop and substitute request flow, driven against the campus data
 * reached through server. A teacher builds a request from the coming lessons and submits it, a
 * second teacher approves it, and the applicant then sees the new state. The helpers log in and
 * wait for the college list, open the form, pick an end date, and expand the first week's group
 * through reflection. They also confirm the submit dialog. Screens are chained by taking each
 * started Intent and opening it.
 */
package com.mivitro.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mivitro.edu.activity.AdjustDetailActivity;
import com.mivitro.edu.activity.AdjustInfoActivity;
import com.mivitro.edu.activity.ApplyActivity;
import com.mivitro.edu.activity.ApplyDetailActivity;
import com.mivitro.edu.activity.ApplyHistoryActivity;
import com.mivitro.edu.activity.ApprovalActivity;
import com.mivitro.edu.activity.MainActivity;
import com.mivitro.edu.domain.AdjustLesson;
import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;

public class AdjustTest extends ServerTest {

    /**
     * Walks one stop request from start to finish: an empty history, the form defaults, the
     * empty-upload guard and choosing a room. It then covers submission, approval by a second
     * teacher and the read-only view of the decided request.
     */
    @Test
    public void aStopRequestIsMadeApprovedAndShownWithItsNewState() throws Exception {
        // a building whose rooms are not listed
        com.google.gson.JsonObject lab = new com.google.gson.JsonObject();
        // Added before the login, so the building is already in the campus data when the screens
        // first load.
        lab.addProperty("name", "实验楼");
        server.getCampus().data().getAsJsonArray("buildings").add(lab);
        MainActivity main = teacher("t1001", "tea123");
        ApplyHistoryActivity history = tap(main, "调停申请");
        waitForToast("没有调停课记录");

        ApplyActivity apply = newRequest(history);
        // The form opens on this college and on the stop type without any selection.
        assertEquals("信息工程学院", ((Spinner) apply.findViewById(R.id.sp_college)).getSelectedItem().toString());
        assertEquals("停课", ((Spinner) apply.findViewById(R.id.sp_type)).getSelectedItem());
        ApplyDetailActivity detail = nextStep(apply, "学术会议");
        assertEquals("停课申请", detail.getSupportActionBar().getTitle());

        // Uploading before any lesson has been changed is refused with a toast.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
        assertEquals("未修改任何课程，请选择后提交", ShadowToast.getTextOfLatestToast());

        View lesson = lesson(detail, 1);
        assertEquals("数据结构", ((TextView) lesson.findViewById(R.id.tv_course_name)).getText().toString());
        lesson.findViewById(R.id.ll_item).performClick();
        MaterialDialog stop = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((Spinner) stop.getCustomView().findViewById(R.id.sp_room)).setSelection(1);
        // Confirming the dialog marks the lesson as changed: its change section becomes visible
        // and shows the chosen room.
        stop.getActionButton(DialogAction.POSITIVE).performClick();
        // lesson() is called again instead of reusing the view, since the row can be rebound after
        // the change.
        assertEquals(View.VISIBLE, lesson(detail, 1).findViewById(R.id.ll_container_tingke_change).getVisibility());
        assertEquals("信息楼305", ((TextView) lesson(detail, 1).findViewById(R.id.tv_class_room_change)).getText().toString());

        upload(detail);
        waitFor(() -> shows(detail, "申请提交成功"));

        // Reopening the history screen reloads it, and it now holds one request waiting for
        // approval.
        ApplyHistoryActivity mine = tap(main, "调停申请");
        RecyclerView rows = mine.findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("状态：等待审批", ((TextView) rvRow(rows, 0).findViewById(R.id.tv_state)).getText().toString());

        // A second teacher sees the request in the approval list, together with the applicant's
        // name.
        ApprovalActivity approval = tap(teacher("t1002", "tea456"), "调停审批");
        ListView waiting = approval.findViewById(R.id.lv_lessons);
        waitFor(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() == 1);
        assertEquals("申请者：王老师", rowText(waiting, 0, R.id.tv_applier));
        waiting.getAdapter().getView(0, null, waiting).findViewById(R.id.rv_gv_item).performClick();
        AdjustInfoActivity info = open(shadowOf(approval).getNextStartedActivity());
        ListView lessons = info.findViewById(R.id.lv_infos);
        waitFor(() -> lessons.getAdapter() != null);
        assertEquals("数据结构", rowText(lessons, 0, R.id.tv_course_name));
        assertTrue(rowText(lessons, 0, R.id.tv_infos).contains("信息楼305"));

        // Agreeing with an empty opinion is refused. Once an opinion is typed, agreeing asks for
        // confirmation, reports success and closes the screen.
        info.findViewById(R.id.tv_agree).performClick();
        assertEquals("理由不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_opinion)).setText("同意，请安排补课");
        info.findViewById(R.id.tv_agree).performClick();
        confirmReyDialog(info);
        waitForToast("审批成功，已同意");
        assertTrue(info.isFinishing());

        // Nothing is waiting any more, so the approval screen shows ll_back instead of rows.
        ApprovalActivity none = tap(main, "调停审批");
        waitFor(() -> none.findViewById(R.id.ll_back).getVisibility() == View.VISIBLE);

        ApplyHistoryActivity after = tap(teacher("t1001", "tea123"), "调停申请");
        RecyclerView decided = after.findViewById(R.id.rv_list);
        waitFor(() -> decided.getAdapter() != null && decided.getAdapter().getItemCount() == 1);
        View row = rvRow(decided, 0);
        assertEquals("状态：通过", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        row.findViewById(R.id.container).performClick();
        AdjustInfoActivity readOnly = open(shadowOf(after).getNextStartedActivity());
        // Opening a decided request passes operation query.
        assertEquals("query", readOnly.getIntent().getStringExtra("operation"));
    }

    /**
     * A substitute request needs a name per lesson. An empty name is refused, and the entered name
     * appears on the row and reaches the stored request.
     */
    @Test
    public void aSubstituteRequestNeedsAName() throws Exception {
        ApplyActivity apply = newRequest(tap(teacher("t1001", "tea123"), "调停申请"));
        ((Spinner) apply.findViewById(R.id.sp_type)).setSelection(0);
        ApplyDetailActivity detail = nextStep(apply, "外出培训");
        assertEquals("调课申请", detail.getSupportActionBar().getTitle());
        lesson(detail, 2).findViewById(R.id.ll_item).performClick();
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog stays open after the refusal, so the same dialog is filled in and confirmed
        // again.
        name.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("输入的名字不能为空", ShadowToast.getTextOfLatestToast());

        name.getInputEditText().setText("孙老师");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("孙老师", ((TextView) lesson(detail, 2).findViewById(R.id.tv_teacher_change)).getText().toString());
        upload(detail);
        waitFor(() -> shows(detail, "申请提交成功"));
        // the Wednesday lesson of 5-6节 keeps its own section
        String item = server.getCampus().data().getAsJsonArray("adjustments").get(0).getAsJsonObject()
                .getAsJsonArray("items").get(0).getAsString();
        // Checks the field at index 5 of the first comma-separated item stored with the first
        // adjustment.
        assertEquals("5", item.split(",")[5]);
    }

    /**
     * Checks three form guards in turn: an end date before the start, no college chosen, and an
     * empty reason. None of them lets the form advance.
     */
    @Test
    public void theFormRefusesBadDatesNoCollegeAndNoReason() throws Exception {
        ApplyActivity apply = newRequest(tap(teacher("t1001", "tea123"), "调停申请"));
        apply.findViewById(R.id.tv_end_time).performClick();
        // Picks an end date earlier than the start date.
        pickDate(apply, 2020, 0, 1);
        apply.findViewById(R.id.bt_next_step).performClick();
        waitFor(() -> shows(apply, "结束时间必须大于开始时间"));

        apply.findViewById(R.id.tv_end_time).performClick();
        LocalDate end = LocalDate.now().plusDays(1);
        // getMonthValue counts months from 1, while pickDate takes a month counted from 0, hence
        // the minus one.
        pickDate(apply, end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        ((Spinner) apply.findViewById(R.id.sp_college)).setSelection(0);
        // Selection 0 of the college spinner counts as no college.
        apply.findViewById(R.id.bt_next_step).performClick();
        waitFor(() -> shows(apply, "请选择学院"));

        ((Spinner) apply.findViewById(R.id.sp_college)).setSelection(3);
        // With a college chosen and no reason typed, the reason check is the only one left to
        // fail.
        apply.findViewById(R.id.bt_next_step).performClick();
        waitFor(() -> shows(apply, "请输入请假理由"));
        assertFalse(apply.isFinishing());
    }

    /**
     * Submits a substitute request, then starts the detail screen directly with a hand-built
     * AdjustLesson whose id is 1. It checks that the screen loads that request's lesson, reason
     * and substitute.
     */
    @Test
    public void theDetailScreenShowsARequestItIsGiven() throws Exception {
        ApplyActivity apply = newRequest(tap(teacher("t1001", "tea123"), "调停申请"));
        ((Spinner) apply.findViewById(R.id.sp_type)).setSelection(0);
        ApplyDetailActivity detail = nextStep(apply, "外出培训");
        lesson(detail, 1).findViewById(R.id.ll_item).performClick();
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("孙老师");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        upload(detail);
        waitFor(() -> shows(detail, "申请提交成功"));

        // Only id, end and reason are set; the course name awaited below comes from loading, not
        // from this object.
        AdjustLesson lesson = new AdjustLesson();
        lesson.setId(1);
        lesson.setEnd("2027-01-01");
        lesson.setReason("外出培训");
        AdjustDetailActivity shown = show(Robolectric.buildActivity(AdjustDetailActivity.class,
                new Intent(detail, AdjustDetailActivity.class).putExtra("lesson", lesson)));
        waitFor(() -> text(shown, R.id.tv_course_name).equals("数据结构"));
        assertEquals("理由:外出培训", text(shown, R.id.tv_reason));
        assertTrue(text(shown, R.id.tv_stop).contains("代课：孙老师"));
    }

    /**
     * A teacher's home screen, once the colleges that the request form offers have come.
     */
    private static MainActivity teacher(String account, String password) {
        MainActivity main = login(account, password);
        // Polls the static field colleges of BaseActivity through reflection until it is set.
        waitFor(() -> getStatic(com.mivitro.edu.base.BaseActivity.class, "colleges") != null);
        return main;
    }

    private static ApplyActivity newRequest(ApplyHistoryActivity history) throws Exception {
        // Waits for the history list's adapter before tapping add, so the screen's first load has
        // finished.
        waitFor(() -> ((RecyclerView) history.findViewById(R.id.rv_list)).getAdapter() != null);
        history.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        return open(shadowOf(history).getNextStartedActivity());
    }

    /**
     * Asks for the lessons of the next seven days, which hold a Monday and a Wednesday lesson.
     */
    private static ApplyDetailActivity nextStep(ApplyActivity apply, String reason) throws Exception {
        apply.findViewById(R.id.tv_end_time).performClick();
        // with(SUNDAY) moves to the Sunday of the current Monday-to-Sunday week, and seven more
        // days are added. On a Wednesday, for example, the end is eleven days ahead; on a Sunday
        // it is seven.
        LocalDate end = LocalDate.now().with(DayOfWeek.SUNDAY).plusDays(7);
        pickDate(apply, end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        ((android.support.design.widget.TextInputLayout) apply.findViewById(R.id.tip_reason)).getEditText().setText(reason);
        apply.findViewById(R.id.bt_next_step).performClick();
        // The detail screen starts only when every form check passes, so a refused form makes this
        // wait time out.
        return open(waitForStarted(apply, ApplyDetailActivity.class));
    }

    /**
     * The lesson in that row of the first week's group, which lists the Monday lesson first.
     */
    private static View lesson(ApplyDetailActivity detail, int row) throws Exception {
        // The manager is private, so it is read through reflection. Its first group is expanded so
        // the lesson rows exist before rvRow looks them up.
        Field manager = ApplyDetailActivity.class.getDeclaredField("mRecyclerViewExpandableItemManager");
        manager.setAccessible(true);
        ((com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager) manager.get(detail)).expandGroup(0);
        return rvRow((RecyclerView) detail.findViewById(R.id.rv_list), row);
    }

    private static void upload(ApplyDetailActivity detail) {
        // The upload action opens a confirmation dialog, and in these tests its NEGATIVE button is
        // the one that leads to the success message.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
    }
}
