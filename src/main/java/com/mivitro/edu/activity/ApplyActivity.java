/*
 * Builds and submits a class adjustment or suspension request form. The college spinner gets a
 * placeholder entry followed by one entry per inherited college, and the teacher's own college is
 * preselected. Both dates start at today and are replaced through date picker dialogs. `upload`
 * validates the form, keeps the form data in `apply` and posts a course query for the chosen dates
 * and type, showing a progress dialog. `onEventMainThread` handles the reply: a successful task
 * list opens `ApplyDetailActivity` with both the tasks and `apply`, and any other event shows its
 * message.
 */
package com.mivitro.edu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import com.mivitro.edu.ApplicationCache;
import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.Apply;
import com.mivitro.edu.domain.TeachingStaff;
import com.mivitro.edu.domain.basedata.College;
import com.mivitro.edu.domain.room.TeachTasks;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.TeachTasksEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.LogProxy;
import com.fenrabex.util.Pair;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.widget.Spinner;
import com.rey.material.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class ApplyActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    @ViewInject(id = R.id.tip_reason)
    private TextInputLayout tip_reason;
    @ViewInject(id = R.id.sp_type)
    private Spinner sp_type;
    @ViewInject(id = R.id.sp_college)
    private Spinner sp_college;
    @ViewInject(id = R.id.tv_begin_time)
    private TextView tv_begin;
    @ViewInject(id = R.id.tv_end_time)
    private TextView tv_end;
    /**
     * Both dates are held as "yyyy-MM-dd" strings, the same pattern the pickers write and `upload`
     * parses back, so all three places must keep one format.
     */
    private String beginTime;
    private String endTime;
    private ProgressDialog dlg;
    /**
     * Set by `upload` just before the request is posted and read by `onEventMainThread` when the
     * reply arrives, so it always holds the most recent submission.
     */
    private Apply apply;


    @Override
    protected void initActivity() {
        List<Pair<String, String>> pairs = new ArrayList<>();
        // The placeholder sits at index 0 with the sentinel value "-1", which `upload` rejects as
        // "no college chosen".
        pairs.add(new Pair<String, String>("请选择", "-1"));
        for (College coll : colleges) {
            pairs.add(new Pair<String, String>(coll.getName(), coll.getNumber()));
        }
        ArrayAdapter<Pair<String, String>> adp = new ArrayAdapter<>(ApplyActivity.this, R.layout.spinner_text, pairs);
        sp_college.setAdapter(adp);
        TeachingStaff teacher = ApplicationCache.getCache().getTeacher();
        // Selects the entry whose number equals the teacher's college; if nothing matches,
        // `setSelection` is never called and the spinner keeps its initial selection.
        for (int i = 0; i < pairs.size(); i++) {
            Pair<String, String> coll = pairs.get(i);
            if (coll.getValue().equals(teacher.getCollege())) {
                sp_college.setSelection(i);
                break;
            }
        }
        // The selected position is sent as the request type, so the order of these two labels
        // defines the type codes: 0 for the first, 1 for the second.
        ArrayAdapter<String> adp2 = new ArrayAdapter<>(ApplyActivity.this, R.layout.spinner_text, new String[]{"调课", "停课"});
        sp_type.setAdapter(adp2);
        sp_type.setSelection(1);
        CommonUtil.setOnClickListener(this, tv_begin, tv_end);
        dlg = new ProgressDialog(ApplyActivity.this);
        dlg.setMessage("请稍后。");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both dates default to today so the form can be submitted without opening a picker; equal
        // dates pass the ordering check in `upload`.
        beginTime = endTime = sdf.format(new Date());
        tv_end.setText("结束日期:" + endTime);
        tv_begin.setText("开始日期:" + beginTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Same path as the `bt_next_step` button. A parse failure thrown by `upload` is only
            // printed, and the menu item is still reported as consumed.
            case R.id.action_send_new:
                try {
                    upload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in a fixed order: dates present, end not before begin, college chosen, reason
     * non-empty. The first failure shows a Snackbar and returns before anything is posted. A
     * `ParseException` escapes if a date string does not match the pattern.
     */
    private void upload() throws Exception {
        if (TextUtils.isEmpty(endTime) || TextUtils.isEmpty(beginTime)) {
            Snackbar.make(findViewById(R.id.cl_root), "请选择调停课时间", Snackbar.LENGTH_SHORT).show();
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Only an end date strictly earlier than the begin date is rejected, so a single-day
        // request (begin equal to end) is accepted.
        if (sdf.parse(endTime).getTime() < sdf.parse(beginTime).getTime()) {
            Snackbar.make(findViewById(R.id.cl_root), "结束时间必须大于开始时间", Snackbar.LENGTH_SHORT).show();
            return;
        }
        Pair<String, String> pair = (Pair<String, String>) sp_college.getSelectedItem();
        if (pair.getValue().equals("-1")) {
            Snackbar.make(findViewById(R.id.cl_root), "请选择学院", Snackbar.LENGTH_SHORT).show();
            return;
        }
        String reason = tip_reason.getEditText().getText().toString();
        if (TextUtils.isEmpty(reason)) {
            Snackbar.make(findViewById(R.id.cl_root), "请输入请假理由", Snackbar.LENGTH_SHORT).show();
            return;
        }
        int type = sp_type.getSelectedItemPosition();
        apply = new Apply(beginTime, endTime, type, reason, pair.getValue());
        // Only the dates and type go into the course query; the college and reason travel to the
        // next screen inside `apply`. The progress dialog stays up until any event reaches
        // `onEventMainThread`.
        postPacket(PacketCreator.getCourses(beginTime, endTime, type), new SendPacketResultAdapter(ApplyActivity.this));
        dlg.show();
    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        // The dialog is dismissed for every event, success or failure, so a failed request does
        // not leave the screen blocked.
        dlg.dismiss();
        super.onEventMainThread(event);
        // Only a `TeachTasksEvent` of type 1 counts as success. Any other event, including a
        // `TeachTasksEvent` of another type, is reported through its message.
        if (event instanceof TeachTasksEvent && event.getType() == 1) {
            TeachTasks tasks = ((TeachTasksEvent) event).getTasks();
            LogProxy.i(TAG, tasks);
            Intent intent = new Intent(this, ApplyDetailActivity.class);
            // These extra keys must match the ones `ApplyDetailActivity` reads with
            // `getSerializableExtra`.
            intent.putExtra("tasks", tasks);
            intent.putExtra("apply", apply);
            startActivity(intent);
        } else {
            LogProxy.i(TAG, event.getMsg());
            Snackbar.make(findViewById(R.id.cl_root), event.getMsg(), Snackbar.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_begin_time:
                // Only the positive action stores a date, so cancelling keeps the previous
                // `beginTime`. The value is formatted with the same pattern `upload` parses, the
                // label is refreshed, and the builder's default handling runs afterwards.
                DialogFragment fragment = DialogFragment.newInstance(new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        beginTime = dialog.getFormattedDate(sdf);

                        tv_begin.setText("开始日期:" + beginTime);
                        super.onPositiveActionClicked(fragment);
                    }
                }.positiveAction("确定")
                        .negativeAction("取消"));
                fragment.show(getSupportFragmentManager(), null);
                break;
            case R.id.tv_end_time:
                // Mirrors the begin picker for `endTime`. No ordering check happens here; end
                // before begin is caught only when `upload` runs.
                DialogFragment fragment2 = DialogFragment.newInstance(
                        new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
                            @Override
                            public void onPositiveActionClicked(DialogFragment fragment) {
                                DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                endTime = dialog.getFormattedDate(sdf);
                                tv_end.setText("结束日期:" + endTime);
                                super.onPositiveActionClicked(fragment);
                            }
                        }.positiveAction("确定").negativeAction("取消"));
                fragment2.show(getSupportFragmentManager(), null);
                break;
            case R.id.bt_next_step:
                try {
                    upload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


}
