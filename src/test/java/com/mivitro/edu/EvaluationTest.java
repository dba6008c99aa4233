/*
 * Checks the student's teaching evaluation screens. It covers the course list with its evaluated
 * state, and the item screen where each item is scored through a spinner while a suggestion row
 * takes free text. It also covers the message shown outside the evaluation period. A submit is
 * accepted only once every item has a score, and an evaluated course no longer opens.
 */
package com.mivitro.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mivitro.edu.activity.MainActivity;
import com.mivitro.edu.activity.TeachCommentActivity;
import com.mivitro.edu.activity.TeachCommentDetailActivity;
import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EvaluationTest extends ServerTest {

    @Test
    public void aCourseIsEvaluatedOnceEveryItemHasAScore() throws Exception {
        MainActivity main = login("2026001", "stu123");
        TeachCommentActivity courses = tap(main, "教学评价");
        RecyclerView list = courses.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("未评价", state(list, 0));
        assertEquals("已评价", state(list, 1));
        // Tapping a course that is already evaluated starts no screen.
        rvRow(list, 1).findViewById(R.id.container).performClick();
        assertEquals(null, shadowOf(courses).getNextStartedActivity());

        rvRow(list, 0).findViewById(R.id.container).performClick();
        TeachCommentDetailActivity detail = open(shadowOf(courses).getNextStartedActivity());
        RecyclerView items = detail.findViewById(R.id.rv_list);
        waitFor(() -> items.getAdapter() != null);
        assertEquals(3, items.getAdapter().getItemCount());
        score(items, 0, 5);
        // With only item 0 scored, the submit is refused and the screen stays open.
        detail.findViewById(R.id.bt_submit).performClick();
        waitForToast("请为每一项评分");
        assertFalse(detail.isFinishing());

        score(items, 1, 4);
        // Row 2 is the suggestion row; the text entered in its dialog is appended to the row's
        // name.
        rvRow(items, 2).findViewById(R.id.container).performClick();
        MaterialDialog suggestion = (MaterialDialog) ShadowDialog.getLatestDialog();
        suggestion.getInputEditText().setText("多讲一些例题");
        suggestion.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(((TextView) rvRow(items, 2).findViewById(R.id.tv_name)).getText().toString().endsWith("多讲一些例题"));
        // the suggestion row's holder bound again to a score row opens no suggestion dialog
        RecyclerView.ViewHolder holder = items.findViewHolderForAdapterPosition(2);
        ((RecyclerView.Adapter) items.getAdapter()).bindViewHolder(holder, 0);
        // The holder is now bound to position 0, so the click must open nothing new and the latest
        // dialog is still the suggestion one.
        holder.itemView.findViewById(R.id.container).performClick();
        assertEquals(suggestion, ShadowDialog.getLatestDialog());
        detail.findViewById(R.id.bt_submit).performClick();
        waitForToast("评价成功");
        assertTrue(detail.isFinishing());

        TeachCommentActivity again = tap(main, "教学评价");
        RecyclerView after = again.findViewById(R.id.rv_list);
        waitFor(() -> after.getAdapter() != null);
        // After the submit, the course reads 已评价 when the list is opened again.
        assertEquals("已评价", state(after, 0));
    }

    @Test
    public void outsideTheEvaluationPeriodTheStudentIsToldSo() throws Exception {
        TeachCommentActivity courses = tap(login("2026003", "stu789"), "教学评价");
        // This student logs in outside the evaluation period, so the list only shows that message.
        waitFor(() -> shows(courses, "当前不再教评时段"));
    }

    private static String state(RecyclerView list, int position) {
        return ((TextView) rvRow(list, position).findViewById(R.id.tv_state)).getText().toString();
    }

    /**
     * The spinner item and id passed are score + 1, so a score of 5 selects item 6 and a score of
     * 4 selects item 5.
     */
    private static void score(RecyclerView items, int position, int score) {
        ((Spinner) rvRow(items, position).findViewById(R.id.sp_score)).performItemClick(null, score + 1, score + 1);
    }
}
