/*
 * Drives the physical-test input screen against the local test server. A teacher logs in, opens
 * the test tile and reaches the input screen either by student number or by NFC card. The server
 * then looks up the number or card id, and the screen shows the student's name, class and photo.
 * Scores for timed, two-value and single-value items are checked on screen before upload. Uploaded
 * scores land in the server's campus data and in a grade log under the configuration's log
 * directory.
 */
package com.mivitro.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fenrabex.util.Configuration;
import com.mivitro.edu.activity.InputActivity;
import com.mivitro.edu.activity.SportTestActivity;
import com.rey.material.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class SportTestTest extends ServerTest {

    @Before
    public void grantStorage() {
        // JUnit runs the base class's setup first, so these storage grants sit alongside its
        // phone-state grant. They cover the photo and grade-log files that the tests below read
        // from the log directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aStudentNumberIsVerifiedAndTheStudentShown() throws Exception {
        InputActivity input = byNumber();
        assertEquals("学号录入", input.getSupportActionBar().getTitle());
        // The toast is read with no waiting, so an empty number is refused as soon as it is
        // clicked.
        input.findViewById(R.id.bt_verify).performClick();
        assertEquals("学号不能为空", ShadowToast.getTextOfLatestToast());

        // An unknown number only raises a toast, and the student panel stays hidden.
        verify(input, "2099999");
        waitForToast("没有该学生的信息");
        assertEquals(View.GONE, input.findViewById(R.id.rl_stu_info_show).getVisibility());

        // The reply comes in on the main looper, so the test polls until the name is filled in
        // rather than reading it at once.
        verify(input, "2026002");
        waitFor(() -> text(input, R.id.tv_name).equals("李四"));
        assertText("2026002", input, R.id.tv_stuid);
        assertText("计科2601", input, R.id.tv_class);
        waitFor(() -> input.findViewById(R.id.iv_stupic).getVisibility() == View.VISIBLE);
        // The photo is written to disk as well as shown. This checks that the file exists and is
        // not empty.
        assertTrue(new File(Configuration.LOG_DIR + "files/1002.jpg").length() > 0);
        // the worker that asked for the photo has ended
        waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(InputActivity.class.getName() + "$"))));
    }

    @Test
    public void aCardReadByThePhoneShowsItsStudent() throws Exception {
        SportTestActivity sport = tap(login("t1001", "tea123"), "体能测试");
        // This button opens the same input screen in card mode, which the visible card panel
        // confirms.
        sport.findViewById(R.id.bt_nfc).performClick();
        InputActivity input = open(shadowOf(sport).getNextStartedActivity());
        assertEquals(View.VISIBLE, input.findViewById(R.id.rl_verify_by_nfc).getVisibility());

        // A card whose id the server does not know gives a toast and no student.
        read(input, new byte[]{0x55, 0x66, 0x77, 0x08});
        waitForToast("未登记的卡");
        // Once a known card is read, the card panel is hidden and the student shown, as with a
        // typed number.
        read(input, new byte[]{0x11, 0x22, 0x33, 0x44});
        waitFor(() -> text(input, R.id.tv_name).equals("李四"));
        assertEquals(View.GONE, input.findViewById(R.id.rl_verify_by_nfc).getVisibility());
    }

    @Test
    public void scoresAreCheckedUploadedAndLogged() throws Exception {
        InputActivity input = byNumber();
        verify(input, "2026001");
        waitFor(() -> text(input, R.id.tv_name).equals("张三"));
        // The counter shown before any upload; each successful upload below must raise it by
        // exactly one, to logged + 3 by the end.
        int logged = Integer.parseInt(text(input, R.id.tv_number));
        Spinner item = input.findViewById(R.id.s_choose_item);
        // the first item, 800米跑, takes minutes and seconds
        assertEquals(View.VISIBLE, input.findViewById(R.id.et_grade_second).getVisibility());
        assertEquals(View.GONE, input.findViewById(R.id.et_grade).getVisibility());

        // This item is stored under 1000米跑 and takes minutes and seconds, so leaving the seconds
        // empty gives an inline error.
        item.setSelection(1);
        ((EditText) input.findViewById(R.id.et_grade_minute)).setText("3");
        input.findViewById(R.id.btn_ok).performClick();
        assertText("分钟或秒钟不能为空!", input, R.id.tv_error);
        ((EditText) input.findViewById(R.id.et_grade_second)).setText("61");
        input.findViewById(R.id.btn_ok).performClick();
        // 61 seconds is refused as out of range, while 45 below is accepted.
        assertText("请输入正确的分和秒!", input, R.id.tv_error);

        ((EditText) input.findViewById(R.id.et_grade_second)).setText("45");
        input.findViewById(R.id.btn_ok).performClick();
        waitForToast("上传成功");
        assertEquals(String.valueOf(logged + 1), text(input, R.id.tv_number));
        // score returns the JSON text of the stored value, so a string keeps its quotes; minutes
        // and seconds are joined with a colon.
        assertEquals("\"3:45\"", score(1001, "1000米跑"));

        // Position 6 is the height-and-weight item, whose two fields must both be laid out side by
        // side with usable width.
        item.setSelection(6);
        // 身高 and 体重 share the row, each with room to type
        shadowOf(Looper.getMainLooper()).idle();
        View tall = input.findViewById(R.id.et_tall_grade), weight = input.findViewById(R.id.et_weight_grade);
        assertTrue(tall.getWidth() > 100 && weight.getWidth() > 100);
        assertTrue(weight.getLeft() >= tall.getRight());
        ((EditText) input.findViewById(R.id.et_tall_grade)).setText("172");
        input.findViewById(R.id.btn_ok).performClick();
        assertText("身高或体重不能为空!", input, R.id.tv_error);
        ((EditText) input.findViewById(R.id.et_weight_grade)).setText("60");
        input.findViewById(R.id.btn_ok).performClick();
        // No toast is awaited here, so the counter reaching logged + 2 is the sign that the upload
        // finished.
        waitFor(() -> text(input, R.id.tv_number).equals(String.valueOf(logged + 2)));
        // Height and weight are stored together as one colon-joined string, in that order.
        assertEquals("\"172:60\"", score(1001, "身高体重"));

        item.setSelection(8);
        ((EditText) input.findViewById(R.id.et_grade)).setText("-5.5");
        input.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> text(input, R.id.tv_number).equals(String.valueOf(logged + 3)));
        // A single-value item accepts a negative decimal and stores it unchanged.
        assertEquals("\"-5.5\"", score(1001, "坐位体前屈"));
        List<String> lines = Files.readAllLines(new File(Configuration.LOG_DIR + "files/grade.txt").toPath(), StandardCharsets.UTF_8);
        // The newest line of the local grade log holds the item and score as JSON fields.
        assertTrue(lines.get(lines.size() - 1).contains("\"item\":\"坐位体前屈\",\"score\":\"-5.5\""));
    }

    private static InputActivity byNumber() throws Exception {
        // Each call logs in afresh as the teacher and opens the input screen by number.
        SportTestActivity sport = tap(login("t1001", "tea123"), "体能测试");
        sport.findViewById(R.id.bt_stuid).performClick();
        return open(shadowOf(sport).getNextStartedActivity());
    }

    private static void verify(InputActivity input, String number) {
        ((EditText) input.findViewById(R.id.et_stuid)).setText(number);
        input.findViewById(R.id.bt_verify).performClick();
    }

    /**
     * Hands the screen a card, as the phone's NFC does while the screen is in front.
     */
    private static void read(InputActivity input, byte[] id) {
        // The mock tag carries only the id bytes and no technologies. It is handed over as a new
        // intent to the activity in front.
        Tag tag = Tag.createMockTag(id, new int[0], new Bundle[0], 0);
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        deliverNewIntent(intent);
    }

    private static String score(int student, String item) {
        // Returns null when the student, keyed by the given id in decimal, or that item has no
        // stored score.
        com.google.gson.JsonObject scores = server.getCampus().data().getAsJsonObject("sportScores");
        return scores.has(String.valueOf(student)) && scores.getAsJsonObject(String.valueOf(student)).has(item)
                ? scores.getAsJsonObject(String.valueOf(student)).get(item).toString() : null;
    }
}
