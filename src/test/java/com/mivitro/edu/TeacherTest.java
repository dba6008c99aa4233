/*
 * Runs the teacher screens of the app end to end under Robolectric, using the login, tap, wait and
 * row helpers inherited from ServerTest. Each test logs in with a fixed account and opens a screen
 * from the returned MainActivity by its label. It then waits until the asynchronous reply has
 * filled an adapter or raised a toast, and checks counts and row texts. Spinner selections and
 * clicks drive the queries, so each assertion depends on the selections made before it. The notice
 * test goes on to a second account to check that what one screen sent shows up on another.
 */
package com.mivitro.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.fenrabex.util.Configuration;
import com.mivitro.edu.activity.CourseSearchActivity;
import com.mivitro.edu.activity.ExamInfoActivity;
import com.mivitro.edu.activity.ExamPlanActivity;
import com.mivitro.edu.activity.MainActivity;
import com.mivitro.edu.activity.NoticeActivity;
import com.mivitro.edu.activity.NoticeHistoryActivity;
import com.mivitro.edu.activity.SendNoticeActivity;
import com.mivitro.edu.activity.TaskActivity;
import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class TeacherTest extends ServerTest {

    @Test
    public void invigilationDutiesAreListedAndNoneShowsTheBackView() throws Exception {
        ExamPlanActivity plan = tap(login("t1001", "tea123"), "监考任务");
        ListView list = plan.findViewById(R.id.lv_exams);
        // The adapter is null until the reply is in, so asserting straight after tap would fail;
        // the same wait comes before the first read in every screen below.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("教室：文科楼105", rowText(list, 1, R.id.tv_class_room));
        // While duties are listed the back view stays hidden; the account t1002 below has none,
        // which brings up the toast and makes the view visible.
        assertEquals(View.INVISIBLE, plan.findViewById(R.id.ll_back).getVisibility());

        ExamPlanActivity none = tap(login("t1002", "tea456"), "监考任务");
        waitForToast("暂无监考任务");
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_back).getVisibility());
    }

    @Test
    public void examsInAWindowOfADayAreFound() throws Exception {
        ExamInfoActivity info = tap(login("t1001", "tea123"), "监考查询");
        Spinner begin = info.findViewById(R.id.sp_begin);
        Spinner end = info.findViewById(R.id.sp_end);
        // Choosing a begin time before any date is picked only raises a toast, so the date has to
        // be set first.
        begin.setSelection(1);
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.et_time).performClick();
        // Calendar months count from zero, so JANUARY with day 8 shows as 2027-01-08 in the text
        // field.
        pickDate(info, 2027, Calendar.JANUARY, 8);
        assertEquals("2027-01-08", text(info, R.id.et_time));
        begin.setSelection(1);
        // Begin at position 1 and end at 3 bound a window holding one exam; widening the end to 15
        // below adds a second, and 9 to 10 holds none.
        end.setSelection(3);
        ListView list = info.findViewById(R.id.lv_exams);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("数据结构", rowText(list, 0, R.id.tv_course_name));

        end.setSelection(15);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("90人", rowText(list, 1, R.id.tv_num));

        begin.setSelection(9);
        end.setSelection(10);
        waitForToast("当前时间内没有考试安排");
        // The empty result still leaves an adapter in place, only with no rows, so getAdapter() is
        // not null here.
        assertEquals(0, list.getAdapter().getCount());

        // the end spinner back on its placeholder asks nothing until an end time is picked; a query
        // with the placeholder as its end would find both exams of the day
        Posted bothExams = posted(e -> e instanceof com.mivitro.edu.event.ListEvent
                && ((com.mivitro.edu.event.ListEvent<?>) e).getList() != null && ((com.mivitro.edu.event.ListEvent<?>) e).getList().size() == 2);
        end.setSelection(0);
        begin.setSelection(1);
        end.setSelection(3);
        // Waiting for the one-exam list makes sure the last query has been answered before the
        // event count is read.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(0, bothExams.count);
    }

    @Test
    public void roomsInUseAreGroupedByBuilding() throws Exception {
        CourseSearchActivity search = tap(login("t1001", "tea123"), "排课情况");
        Spinner school = search.findViewById(R.id.sp_school);
        waitFor(() -> school.getAdapter() != null);
        // Before any choice is made, the school spinner holds two entries with the first one
        // selected, and the week spinner starts at position 7.
        assertEquals(2, school.getAdapter().getCount());
        assertEquals(0, school.getSelectedItemPosition());
        assertEquals(7, ((Spinner) search.findViewById(R.id.sp_week)).getSelectedItemPosition());

        ((Spinner) search.findViewById(R.id.sp_week_n)).setSelection(0);
        ((Spinner) search.findViewById(R.id.sp_current_course)).setSelection(1);
        ExpandableListView list = search.findViewById(R.id.lv_course_list);
        // Waiting on the group count as well as the adapter makes sure the grouped reply for the
        // new selections is the one being checked.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // Passing null as the convert view makes the adapter build a fresh row for child 0 of
        // group 1.
        View room = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
        assertEquals("文科楼105", ((android.widget.TextView) room.findViewById(R.id.tv_class_room)).getText().toString());

        ((Spinner) search.findViewById(R.id.sp_current_course)).setSelection(5);
        // Position 5 of the lesson spinner finds no rooms, and that is reported as a toast.
        waitForToast("未查询到相应的数据");
    }

    @Test
    public void teachingTasksAreListed() throws Exception {
        TaskActivity tasks = tap(login("t1001", "tea123"), "教学任务");
        ListView list = tasks.findViewById(R.id.lv_tasks);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("操作系统", rowText(list, 1, R.id.tv_course_name));
        assertEquals("容纳人数:60", rowText(list, 0, R.id.tv_students_num));
    }

    @Test
    public void aSentNoticeIsKeptInTheHistoryAndReachesTheClassesStudents() throws Exception {
        NoticeHistoryActivity history = tap(login("t1001", "tea123"), "通知公告");
        assertEquals(View.VISIBLE, history.findViewById(R.id.iv_notice).getVisibility());
        // The menu item is fed straight to onOptionsItemSelected, and the activity it starts is
        // taken from the shadow and opened by hand.
        history.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_new));
        SendNoticeActivity send = open(shadowOf(history).getNextStartedActivity());
        ListView tasks = send.findViewById(R.id.lv_tasks);
        waitFor(() -> tasks.getAdapter() != null);
        ((EditText) send.findViewById(R.id.et_title)).setText("调课通知");
        ((EditText) send.findViewById(R.id.et_content)).setText("本周五的课改到下周一。");

        send.findViewById(R.id.bt_send).performClick();
        // A title and content alone are not enough: with no class ticked the send is refused and
        // the screen stays open.
        waitForToast("请选择班级并填写标题");
        assertFalse(send.isFinishing());

        // getView with a null convert view gives a fresh row for the second task, whose box is
        // then ticked.
        View row = tasks.getAdapter().getView(1, null, tasks);
        ((android.widget.CompoundButton) row.findViewById(R.id.cb_is_select)).setChecked(true);
        // the row handed back for the unchecked task shows no tick
        View reused = tasks.getAdapter().getView(0, row, tasks);
        assertFalse(((android.widget.CompoundButton) reused.findViewById(R.id.cb_is_select)).isChecked());
        // Handing the same row back for position 1 restores the tick, so the checked state is kept
        // by the adapter rather than by the view.
        row = tasks.getAdapter().getView(1, reused, tasks);
        assertTrue(((android.widget.CompoundButton) row.findViewById(R.id.cb_is_select)).isChecked());
        send.findViewById(R.id.bt_send).performClick();
        waitForToast("通知发送成功");
        // A successful send closes the screen.
        assertTrue(send.isFinishing());

        NoticeHistoryActivity again = tap(login("t1001", "tea123"), "通知公告");
        ListView sent = again.findViewById(R.id.lv_notices);
        // This is read without a wait, so the history has to be filled by the time tap returns.
        assertEquals(1, sent.getAdapter().getCount());
        assertEquals("调课通知", rowText(sent, 0, R.id.tv_title));

        MainActivity student = login("2026003", "stu789");
        // Waits until the id stored in Configuration for this login reaches 3, and only then opens
        // and reads the notice list.
        waitFor(() -> Configuration.getTeacherMaxId(student) == 3);
        NoticeActivity notices = tap(student, "通知公告");
        assertEquals("调课通知", rowText((ListView) notices.findViewById(R.id.lv_notices), 0, R.id.tv_title));
    }
}
