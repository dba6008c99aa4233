/*
 * Logs in as students or a teacher and checks the screens behind the home tiles: grades, exams,
 * innovation credits, timetable and notices. Data arrives in server replies on the main looper, so
 * each test waits until a list fills or a message shows. Rows are then read through the adapters,
 * as the screens bind them. Some tests log in twice to compare an account with data against one
 * without, and the message each screen gives for the empty case.
 */
package com.mivitro.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrabex.util.Configuration;
import com.mivitro.edu.activity.CourseTableActivity;
import com.mivitro.edu.activity.ExamActivity;
import com.mivitro.edu.activity.InnovateActivity;
import com.mivitro.edu.activity.MainActivity;
import com.mivitro.edu.activity.MarkSearchActivity;
import com.mivitro.edu.activity.NoticeActivity;
import com.mivitro.edu.activity.NoticeDetailActivity;
import com.rey.material.widget.Spinner;

import org.junit.Test;

import java.util.Calendar;

public class StudentTest extends ServerTest {

    @Test
    public void gradesFollowTheChosenYearAndTerm() throws Exception {
        MarkSearchActivity marks = tap(login("2026001", "stu123"), "成绩查询");
        Spinner year = marks.findViewById(R.id.sp_year);
        // The year spinner starts on the current calendar year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), year.getSelectedItem());
        ListView list = marks.findViewById(R.id.lv_grade_list);

        year.setSelection(indexOf(year, 2026));
        ((Spinner) marks.findViewById(R.id.sp_season)).setSelection(1);
        // The condition checks both the row count and the first course, so a list filled by an
        // earlier selection cannot satisfy it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3
                && "数据结构".equals(rowText(list, 0, R.id.tv_courseName)));
        // Row 1 of this term shows a level word instead of a number, and its score label is
        // hidden.
        View level = list.getAdapter().getView(1, null, list);
        assertEquals("良好", ((TextView) level.findViewById(R.id.tv_qpScore)).getText().toString());
        assertEquals(View.INVISIBLE, level.findViewById(R.id.tv_score_str).getVisibility());

        ((Spinner) marks.findViewById(R.id.sp_season)).setSelection(0);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("高等数学", rowText(list, 0, R.id.tv_courseName));
        // the list hands the level row back for reuse
        View numeric = list.getAdapter().getView(1, level, list);
        assertEquals("52", ((TextView) numeric.findViewById(R.id.tv_qpScore)).getText().toString());
        assertEquals(View.VISIBLE, numeric.findViewById(R.id.tv_score_str).getVisibility());

        // A year with no grades raises a toast and leaves the list empty.
        year.setSelection(indexOf(year, 2024));
        waitForToast("该学期没有成绩");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void examsAreListedAndNoneClosesTheScreen() throws Exception {
        ExamActivity exams = tap(login("2026001", "stu123"), "考试安排");
        ListView list = exams.findViewById(R.id.lv_exams);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2027-01-08", rowText(list, 0, R.id.tv_date));
        assertEquals("文科楼105", rowText(list, 1, R.id.tv_class_room));

        // A second login within the same test opens a fresh login screen. This student has no
        // exams, so the screen shows a message and then finishes itself.
        ExamActivity none = tap(login("2026002", "stu456"), "考试安排");
        waitFor(() -> shows(none, "暂无考试安排"));
        waitFor(none::isFinishing);
    }

    @Test
    public void innovationCreditsShowARejectionsReasonAndNoneSaysSo() throws Exception {
        InnovateActivity credits = tap(login("2026001", "stu123"), "创新学分");
        ListView list = credits.findViewById(R.id.lv_innovates);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View rejected = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.tv_reason).getVisibility());
        assertEquals("缺少录用证明", ((android.widget.TextView) rejected.findViewById(R.id.tv_reason)).getText().toString());
        // the list hands the rejected row back for reuse
        assertEquals(View.GONE, list.getAdapter().getView(0, rejected, list).findViewById(R.id.tv_reason).getVisibility());

        InnovateActivity none = tap(login("2026002", "stu456"), "创新学分");
        waitFor(() -> shows(none, "暂无创新学分"));
    }

    @Test
    public void theTimetableHasADayPerTabAndAnEmptyDayShowsItsEmptyView() throws Exception {
        CourseTableActivity table = tap(login("2026001", "stu123"), "课表查询");
        ViewPager pager = table.findViewById(R.id.vp_content);
        waitFor(() -> pager.getAdapter() != null);
        // The tab bar has one tab per weekday, seven in all.
        assertEquals(7, ((TabLayout) table.findViewById(R.id.tabs)).getTabCount());
        // Idling lets the pager create its day fragments before their lists are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView monday = dayList(table, 0);
        assertEquals(2, monday.getAdapter().getCount());
        assertEquals("数据结构", rowText(monday, 0, R.id.tv_course_name));

        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Tuesday has no courses, so its page shows the empty view.
        assertEquals(View.VISIBLE, page(table, 1).findViewById(R.id.ll_back).getVisibility());
    }

    @Test
    public void aTeachersTimetableComesFromTheTeacherRequest() throws Exception {
        CourseTableActivity table = tap(login("t1001", "tea123"), "课表查询");
        ViewPager pager = table.findViewById(R.id.vp_content);
        waitFor(() -> pager.getAdapter() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView monday = dayList(table, 0);
        // The teacher's Monday holds one course, read from the room column.
        assertEquals(1, monday.getAdapter().getCount());
        assertEquals("信息楼201", rowText(monday, 0, R.id.tv_class_room));
    }

    @Test
    public void noticesAreFetchedAtHomeStoredAndListedNewestFirst() throws Exception {
        MainActivity main = login("2026001", "stu123");
        // Home stores the highest teacher and college notice ids it has fetched. Waiting for both
        // means the notices are saved before the tile is opened, and the notice screen is then
        // read with no waiting.
        waitFor(() -> Configuration.getTeacherMaxId(main) == 2 && Configuration.getCollegeMaxId(main) == 1);
        NoticeActivity notices = tap(main, "通知公告");
        ListView list = notices.findViewById(R.id.lv_notices);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("数据结构答疑", rowText(list, 0, R.id.tv_title));
        assertEquals("2026-12-01", rowText(list, 1, R.id.tv_date));

        // Clicking the older notice opens its detail screen with sender and full text.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        NoticeDetailActivity detail = open(shadowOf(notices).getNextStartedActivity());
        assertText("期末考试安排", detail, R.id.tv_title);
        assertText("教务处", detail, R.id.tv_sender);
        assertText("期末考试于1月8日开始，请按时参加。", detail, R.id.tv_notice_content);
    }

    @Test
    public void aStudentWithNoNoticesIsToldSo() throws Exception {
        NoticeActivity notices = tap(login("2026003", "stu789"), "通知公告");
        // An account with no notices sees a message instead of a list.
        waitFor(() -> shows(notices, "暂无新消息"));
    }

    private static int indexOf(Spinner spinner, Object value) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Matches with equals on the adapter's items, so a boxed Integer year finds the
            // matching entry.
            if (value.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        // A value the spinner does not offer fails the test.
        throw new AssertionError(value + " is not offered");
    }

    private static View page(CourseTableActivity table, int day) {
        ViewPager pager = table.findViewById(R.id.vp_content);
        // instantiateItem returns the pager's fragment for that position; the caller idles the
        // looper first so its view exists.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, day)).getView();
    }

    private static ListView dayList(CourseTableActivity table, int day) {
        return page(table, day).findViewById(R.id.lv_course_list);
    }
}
