/*
 * Lets an operator identify a student, either by scanning an NFC card or by typing a student
 * number, and then enter and upload one sports-test score for the chosen item. The student lookup,
 * the avatar request and the score upload each send a request from a worker thread through
 * postPacket. Their results are handled by event type in onEventMainThread, which fills in the
 * student panel, shows the avatar or records the upload. studentId is set when a lookup succeeds
 * and is read by both the avatar request and the score upload, so a student must be identified
 * before OK is pressed. Each successful upload appends one line to grade.txt, and the line count
 * of that file is the counter shown on screen.
 */
package com.mivitro.edu.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.Student;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.AvatorPathEvent;
import com.mivitro.edu.event.SportTestScoreEvent;
import com.mivitro.edu.event.UserEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CheckSportScore;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.LimitInputTextWatcher;
import com.fenrabex.util.SLimitInputTextWatcher;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.Spinner;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class InputActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    @ViewInject(id = R.id.btn_ok)
    Button bt_ok;
    @ViewInject(id = R.id.et_grade_minute)
    EditText et_grade_minute;
    @ViewInject(id = R.id.et_grade_second)
    EditText et_grade_second;
    @ViewInject(id = R.id.tv_grade_yinhao)
    TextView tv_grade_yinhao;
    @ViewInject(id = R.id.et_tall_grade)
    TextView et_tall_grade;
    @ViewInject(id = R.id.et_weight_grade)
    TextView et_weight_grade;

    @ViewInject(id = R.id.rl_stu_info_show)
    RelativeLayout rl_stu_info_show;

    @ViewInject(id = R.id.pb_loading)
    private ProgressView pb_loading;

    @ViewInject(id = R.id.rl_verify_by_nfc)
    RelativeLayout rlVerifyByNFC;
    private NfcAdapter nfcAdapter;
    /**
     * Built with FLAG_ACTIVITY_SINGLE_TOP so that tag intents from foreground dispatch come back
     * to this running instance through onNewIntent instead of starting a new copy.
     */
    private PendingIntent pendingIntent;
    @ViewInject(id = R.id.tv_number)
    TextView tv_number;

    /**
     * Database id of the student from the last successful lookup. It stays 0 until a lookup
     * succeeds.
     */
    private int studentId;
    /**
     * Opened in onCreate under a name built from the local account and the college code, so each
     * account/college pair gets its own database.
     */
    private FinalDb db;

    //学号验证布局组件
    @ViewInject(id = R.id.ll_verify_by_stuid)
    LinearLayout llVerifyByStuid;
    //学号验证按钮
    @ViewInject(id = R.id.bt_verify)
    Button btVerify;
    //成绩校验错误提示
    @ViewInject(id = R.id.tv_error)
    TextView tv_error;
    //学号输入框
    @ViewInject(id = R.id.et_stuid)
    EditText etStuid;
    //输入学生学号
    private String stuNo;
    @ViewInject(id = R.id.s_choose_item)
    Spinner sp_choose_item;
    /**
     * Holds the SelectMode extra from the launching intent; "NFC" or "Stuid" chooses which
     * identification panel is shown.
     */
    private String mode;

    @ViewInject(id = R.id.iv_stupic)
    ImageView ivStuPic;

    @ViewInject(id = R.id.tv_stuid)
    TextView tvStuID;

    @ViewInject(id = R.id.tv_name)
    TextView tvName;

    @ViewInject(id = R.id.tv_class)
    TextView tvClass;

    /**
     * The raw field texts, captured when OK is pressed. For the run and height-weight items, grade
     * is replaced by the combined value before upload, and grade is what gets written to grade.txt
     * on success.
     */
    private String grade;
    private String grade_minute;
    private String grade_second;
    private String grade_minute_second;
    private String grade_tall;
    private String grade_weight;
    private String grade_tall_weight;
    /**
     * Index into projects of the current spinner selection.
     */
    private int pos = 0;
    /**
     * Number of uploads logged in grade.txt. readCache seeds it, and each successful upload
     * increments it.
     */
    private int upload = 0;
    @ViewInject(id = R.id.et_grade)
    EditText etGrade;

    /**
     * Spinner entries. Their exact texts are matched in the spinner listener and in onClick, and
     * the selected text is sent as the item, so changing an entry changes both the form shown and
     * the uploaded item name.
     */
    private String[] projects = {"800米跑", "1000米跑", "50米跑", "立定跳远", "身高", "体重", "身高体重", "肺活量", "坐位体前屈", "一分钟仰卧起坐", "引体向上"};
    /**
     * Starts as the first entry, so a score can be checked before the spinner listener has ever
     * fired.
     */
    private String item = projects[0];


    @Override
    protected void initActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        db = FinalDb.create(InputActivity.this, Configuration.getLocalAccount(InputActivity.this) + "_" + Configuration.getCollegeCode(InputActivity.this), true);
        // Restores the counter from the number of lines already in grade.txt.
        upload = readCache();
        tv_number.setText(upload + "");
        //nfc初始化
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        if (nfcAdapter == null)       //检测判断设备支不支持NFC功能
            Toast.makeText(this, "设备不支持NFC", Toast.LENGTH_LONG).show();
        if (nfcAdapter != null && !nfcAdapter.isEnabled())    //检测NFC功能是否开启
            Toast.makeText(this, "请在系统设置中先启用NFC功能", Toast.LENGTH_LONG).show();
        // Handles the intent that launched the activity, so a tag that started it is processed the
        // same way as one delivered later through onNewIntent.
        onNewIntent(getIntent());

        etGrade.addTextChangedListener(new LimitInputTextWatcher(etGrade));
        et_grade_minute.addTextChangedListener(new SLimitInputTextWatcher(et_grade_minute));
        et_grade_second.addTextChangedListener(new SLimitInputTextWatcher(et_grade_second));

        // getExtras() is used directly, so the launching intent must carry extras; a SelectMode
        // other than the two handled values leaves both identification panels hidden.
        mode = getIntent().getExtras().getString("SelectMode");
        if (mode.equals("NFC")) {
            setActionBarTitle("NFC录入");
            rlVerifyByNFC.setVisibility(View.VISIBLE);
        } else if (mode.equals("Stuid")) {
            setActionBarTitle("学号录入");
            llVerifyByStuid.setVisibility(View.VISIBLE);
        }
        sp_choose_item.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_text, projects));
        // The lambda's pos parameter shadows the field, hence this.pos. Each selection clears the
        // error and the entry boxes, then shows one of three layouts: minute and second boxes for
        // the first two (timed run) entries, height and weight boxes for the combined item, or the
        // single grade box for everything else.
        sp_choose_item.setOnItemSelectedListener((spinner, view, pos, id) -> {
            tv_error.setVisibility(View.GONE);
            this.pos = pos;
            hideSoftInputView();
            item = projects[this.pos];
            if (item.equals("800米跑") || item.equals("1000米跑")) {

                etGrade.setVisibility(View.GONE);
                et_tall_grade.setVisibility(View.GONE);
                et_weight_grade.setVisibility(View.GONE);
                et_grade_minute.setVisibility(View.VISIBLE);
                et_grade_second.setVisibility(View.VISIBLE);
                tv_grade_yinhao.setVisibility(View.VISIBLE);

                et_grade_minute.setText("");
                et_grade_second.setText("");


                et_grade_minute.setInputType(InputType.TYPE_CLASS_PHONE);
                et_grade_second.setInputType(InputType.TYPE_CLASS_PHONE);

            } else if (item.equals("身高体重")) {
                etGrade.setVisibility(View.GONE);
                et_grade_minute.setVisibility(View.GONE);
                et_grade_second.setVisibility(View.GONE);
                tv_grade_yinhao.setVisibility(View.GONE);
                et_tall_grade.setVisibility(View.VISIBLE);
                et_weight_grade.setVisibility(View.VISIBLE);

                et_tall_grade.setText("");
                et_weight_grade.setText("");

                et_tall_grade.setInputType(InputType.TYPE_CLASS_PHONE);
                et_weight_grade.setInputType(InputType.TYPE_CLASS_PHONE);

            } else {
                et_grade_minute.setVisibility(View.GONE);
                et_grade_second.setVisibility(View.GONE);
                tv_grade_yinhao.setVisibility(View.GONE);
                et_tall_grade.setVisibility(View.GONE);
                et_weight_grade.setVisibility(View.GONE);
                etGrade.setVisibility(View.VISIBLE);

                etGrade.setText("");
                etGrade.setInputType(InputType.TYPE_CLASS_PHONE);

            }
        });

    }


    @Override
    public void onClick(View v) {
        // Student-number lookup. The loading indicator stays up until onEventMainThread receives
        // the next event.
        if (v == btVerify) {
            //学号验证
            pb_loading.setVisibility(View.VISIBLE);
            etStuid.setInputType(InputType.TYPE_CLASS_PHONE);
            hideSoftInputView();
            stuNo = etStuid.getText().toString();
            // An empty number is rejected locally and nothing is sent.
            if (!stuNo.equals("")) {
                try {

                    // The lookup's outcome is handled in the UserEvent branch of
                    // onEventMainThread.
                    new Thread(() ->
                            postPacket(PacketCreator.getUserInfoByStuId(stuNo), new SendPacketResultAdapter(this))
                    ).start();
                } catch (Exception e) {
                    pb_loading.setVisibility(View.GONE);
                    CommonUtil.showToast(this, "当前无法连接上服务器，请稍后再试");
                    e.printStackTrace();
                }
            } else {
                pb_loading.setVisibility(View.GONE);
                CommonUtil.showToast(this, "学号不能为空");
            }
        } else if (v == bt_ok) {
            //成绩录入完成后， 对成绩进行校验， 并上传上传成功后，弹出提示窗口
            /*
            上传成绩的click事件
             */
            pb_loading.setVisibility(View.VISIBLE);
            // Every field is read whatever the item is; checkScore decides which of grade, the
            // minute:second pair or the height:weight pair applies to item.
            grade = etGrade.getText().toString().trim();
            grade_minute = et_grade_minute.getText().toString().trim();
            grade_second = et_grade_second.getText().toString().trim();
            // For example, minutes 3 and seconds 25 give "3:25"; two empty boxes still give ":".
            grade_minute_second = grade_minute + ":" + grade_second;
            grade_tall = et_tall_grade.getText().toString().trim();
            grade_weight = et_weight_grade.getText().toString().trim();
            grade_tall_weight = grade_tall + ":" + grade_weight;

            // checkScore returns null when the value is acceptable and otherwise the message to
            // show, which is why it is called a second time below to get the error text.
            if (CheckSportScore.checkScore(item, grade, grade_minute_second, grade_tall_weight) == null) {
                // 长跑上传分:秒，身高体重上传身高:体重
                if (item.equals("800米跑") || item.equals("1000米跑")) {
                    // Timed runs upload "minutes:seconds" and the height-weight item uploads
                    // "height:weight", for example "170:60". All other items upload the trimmed
                    // text of the single box.
                    grade = grade_minute_second;
                } else if (item.equals("身高体重")) {
                    grade = grade_tall_weight;
                }
                Thread putScoreThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Views may only be changed on the main thread, so hiding the error is
                            // posted back through runOnUiThread.
                            InputActivity.this.runOnUiThread(() -> InputActivity.this.tv_error.setVisibility(View.GONE));
                            // Sends studentId from the last lookup together with item and grade as
                            // set above. A success is handled in the SportTestScoreEvent branch.
                            postPacket(PacketCreator.updateSportTestScore(studentId, item, grade), new SendPacketResultAdapter(InputActivity.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                putScoreThread.start();
            } else {
                pb_loading.setVisibility(View.GONE);
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(CheckSportScore.checkScore(item, grade, grade_minute_second, grade_tall_weight));
            }
        }
    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        // Every event, whether it reports success or not, ends the loading indicator.
        pb_loading.setVisibility(View.GONE);
        if (event instanceof UserEvent) {
            // Type 1 is the branch that fills in the student; any other type only shows the
            // event's message.
            if (event.getType() == 1) {
                rlVerifyByNFC.setVisibility(View.GONE);
                Student student = ((UserEvent) event).getUser();
                tvName.setText(student.getName());
                tvStuID.setText(student.getNumber());
                tvClass.setText(student.getClassName());
                rl_stu_info_show.setVisibility(View.VISIBLE);
                // Kept for the avatar request below and for later score uploads.
                studentId = student.getId();
                Thread downloadThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Looper.prepare gives this worker a message queue, which Toast and
                            // Handler creation need off the main thread. loop() then runs until
                            // download's permission callback quits it.
                            Looper.prepare();
                            download();
                            Looper.loop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                downloadThread.start();
            } else {
                CommonUtil.showToast(this, event.getMsg());
            }
        } else if (event instanceof AvatorPathEvent) {
            if (event.getType() == 1) {
                String localPath = ((AvatorPathEvent) event).getPath();
                // The event carries a path relative to the files directory under LOG_DIR, the same
                // directory that download creates and that holds grade.txt.
                String fullPath = Configuration.LOG_DIR + "files/" + localPath;
                rl_stu_info_show.setVisibility(View.VISIBLE);
                // decodeFile returns null when the file can't be decoded, which leaves the image
                // view empty.
                Bitmap bitmap = BitmapFactory.decodeFile(fullPath);
                ivStuPic.setImageBitmap(bitmap);
                ivStuPic.setVisibility(View.VISIBLE);
            }
        } else if (event instanceof SportTestScoreEvent) {
            if (event.getType() == 1) {
                Toast.makeText(InputActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                // The counter and the log line change only on a type-1 (success) event.
                upload++;
                // Formats to year-month-day-hour, so uploads made within the same hour share a
                // date value.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
                String date = simpleDateFormat.format(new java.sql.Date(System.currentTimeMillis()));
                // Opened in append mode so that each success adds one record line, and readCache
                // counts those lines on the next start.
                File file = new File(Configuration.LOG_DIR + "files/", "grade.txt");
                OutputStreamWriter writer = new OutputStreamWriter
                        (new FileOutputStream(file, true), "utf-8");
                // Writes the displayed student number and name, the item and the uploaded grade
                // (in its combined form for runs and height-weight) as one JSON-style object per
                // line.
                writer.write("{" + "\"stuid\":" + tvStuID.getText() + ","
                        + "\"item\":" + "\"" + item + "\","
                        + "\"score\":" + "\"" + grade + "\","
                        + "\"stuname\":" + "\"" + tvName.getText() + "\","
                        + "\"date\":" + "\"" + date + "\"" + "}");
                // CRLF ends the record. BufferedReader.readLine treats it as a single line break,
                // so readCache's count matches the number of records.
                writer.write("\r\n");
                writer.close();
                tv_number.setText(upload + "");
                return;
            }
        }
    }

    /**
     * Must run on a thread whose Looper has been prepared. It captures Looper.myLooper() so that
     * either permission outcome can quit that loop, which lets the worker thread finish.
     */
    public void download() {
        final Looper looper = Looper.myLooper();
        performCodeWithPermission("请求读写内存卡，保证下载成功", new PermissionCallback() {
            @Override
            public void hasPermission() {
                // Creates the files directory before the avatar is requested, because the avatar
                // is later read from there.
                File dir = new File(Configuration.LOG_DIR + "/files/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The result is handled in the AvatorPathEvent branch of onEventMainThread.
                postPacket(PacketCreator.getStudentAvatar(studentId), new SendPacketResultAdapter(InputActivity.this));
                looper.quit();
            }

            @Override
            public void noPermission() {
                CommonUtil.showToast(InputActivity.this, "权限拒绝，无法下载更新");
                looper.quit();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Counts the lines in grade.txt, one per logged upload. A missing file gives 0, and an I/O
     * error gives the count of lines read before the error.
     */
    public int readCache() {
        int i = 0;
        File file = new File(Configuration.LOG_DIR + "files/", "grade.txt");
        if (file.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    i++;
                }
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return i;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every sticky event on the default bus, not only those tied to this screen, and
        // then stops this activity from receiving events.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**================================================nfc相关========================================================**/

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resolveIntent(intent);

    }

    /**
     * Only intents that carry an NFC tag are processed, so an ordinary launch intent passes
     * through with no effect.
     */
    void resolveIntent(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            processTag(intent);
        }
    }

    /**
     * Converts the tag ID into an int card id and sends it from a worker thread. The loading
     * indicator stays up until onEventMainThread receives the next event.
     */
    public void processTag(Intent intent) {
        pb_loading.setVisibility(View.VISIBLE);

        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // bytesToHexString returns a string that starts with "0x", and fromHexToDec skips that
        // prefix by reading from index 2 onward.
        String temp = "" + bytesToHexString(tag.getId());
        System.out.println("uid=" + temp);
        Toast.makeText(this, "uid:" + temp, Toast.LENGTH_SHORT).show();

        int cardid = fromHexToDec(temp);
        Log.e("uid================", temp);

        Thread uploadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    postPacket(PacketCreator.uploadNFCUid(cardid), new SendPacketResultAdapter(InputActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        uploadThread.start();
    }


    /**
     * Reverses the byte order of the first four ID bytes and parses the result as hex:
     * "0x12345678" becomes "78563412", which is 0x78563412 = 2018915346. The ID needs at least
     * four bytes after the prefix, and any bytes past the fourth are ignored. When the top byte is
     * 0x80 or higher, the cast to int makes the result negative.
     */
    private int fromHexToDec(String temp) {
        String temp1 = temp.subSequence(2, 4).toString();
        String temp2 = temp.subSequence(4, 6).toString();
        String temp3 = temp.subSequence(6, 8).toString();
        String temp4 = temp.subSequence(8, 10).toString();
        temp = temp4 + temp3 + temp2 + temp1;
        return (int) Long.parseLong(temp, 16);
    }

    /**
     * Builds "0x" followed by two lowercase hex digits per byte, so {0x04, (byte)0xAB} gives
     * "0x04ab". A null or empty array returns null.
     */
    private String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("0x");
        if (src == null || src.length <= 0) {
            return null;
        }
        char[] buffer = new char[2];
        for (int i = 0; i < src.length; i++) {
            // A negative byte is sign-extended when promoted to int. Masking after >>> keeps only
            // the high nibble, so 0xAB yields the digit a.
            buffer[0] = Character.forDigit((src[i] >>> 4) & 0x0F, 16);
            buffer[1] = Character.forDigit(src[i] & 0x0F, 16);
            stringBuilder.append(buffer);
        }
        return stringBuilder.toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch must be turned off before the activity leaves the foreground.
        // onResume turns it back on, so tags scanned while this screen is visible arrive through
        // onNewIntent.
        if (nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null filters and tech lists send every discovered tag to this activity while it is
        // resumed.
        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null,
                    null);
    }
}
