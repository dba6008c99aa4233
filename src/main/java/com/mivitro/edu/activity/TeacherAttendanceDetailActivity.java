/*
 * Shows a roll-call screen where a teacher marks each student's state for one time slot, then
 * sends only the changed entries to the server. initActivity reads the record list and an
 * operation flag from the launching Intent. For "old" it points every record at an existing slot
 * index. For "new" it appends a fresh slot with state 0 to each record. Saving builds parallel id
 * and state lists from the modified records and posts an update or create packet; the reply comes
 * back as a TeacherAttendanceRecordEvent, which sets the activity result and may finish the
 * screen.
 */
package com.mivitro.edu.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseActivity;
import com.mivitro.edu.domain.StartActivityRequestAndResult;
import com.mivitro.edu.domain.attendance.TeacherAttendceRecord;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.TeacherAttendanceRecordEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.mivitro.edu.rvadapter.TeacherAttendanceDetailAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.net.tools.WaitForRequest;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.LogProxy;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 教师点名界面
 */
public class TeacherAttendanceDetailActivity extends BaseActivity
        implements TeacherAttendanceDetailAdapter.GetStudentPhoto {
    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Created in initActivity; onStop, the save check and the statistics dialog all read its
     * modification flag or data.
     */
    TeacherAttendanceDetailAdapter adapter;
    /**
     * Deserialized from the Intent and changed in place: new mode appends a slot to each record's
     * rec list, and a successful update returns this same list to the caller.
     */
    List<TeacherAttendceRecord> recordList;
    /**
     * 点名方式 修改old点名或者添加new操作
     */
    private String operation;
    /**
     * 多时次点名 时次
     */
    private int curTime;
    /**
     * Read from the Intent in both modes; a reply counts only when its tcId equals this value.
     */
    private int tcId;
    private WaitForRequest waitForRequest;
    /**
     * Index into msg for the current filter; cycles 0 to 4 on each filter tap.
     */
    private int state = 0;
    private String[] msg;
    /**
     * 唯一标识
     */
    private long uniqueflag;
    /**
     * old 旧的点名ID
     */
    private int timeId;

    /**
     * modify student Id
     */
    List<Integer> ids = new ArrayList<>();

    /**
     * modify student state
     */
    List<Integer> sts = new ArrayList<>();
    /**
     * Set only by the submit choice in the home-button dialog; a matching success reply then
     * finishes the activity.
     */
    private boolean isSaveAndExit = false;
    /**
     * Blocks a second save while a packet is in flight; cleared by any reply event or by a send
     * failure.
     */
    private boolean isSubmitting = false;
    /**
     * 保存或者提交
     */
    MenuItem actionItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_attendance_detail);
    }

    // 离开时提示尚未提交的修改
    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs whenever the screen is covered, not only on exit, so the reminder can also
        // appear when another screen opens over this one.
        if (adapter.hasModify()) {
            CommonUtil.messagebox(this, "提示，数据未提交");
        }
    }

    @Override
    protected void initActivity() {
        ButterKnife.bind(this);


        useCommonToolbar();
        setActionBarTitle("点名详情");

        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());


        // The caller must supply this extra, because the loops below iterate it directly.
        recordList = (List<TeacherAttendceRecord>) getIntent().getSerializableExtra("recordList");

        operation = (String) getIntent().getSerializableExtra("operation");

        // 修改已有的点名
        if ("old".equals(operation)) {
            // Unboxing these extras means the caller must pass all three in old mode.
            curTime = (Integer) getIntent().getSerializableExtra("curTime");
            tcId = (Integer) getIntent().getSerializableExtra("tcId");
            timeId = (Integer) getIntent().getSerializableExtra("timeId");
            for (TeacherAttendceRecord record : recordList) {
                record.setCurTime(curTime);
            }
        }

        // 新增一次点名
        if ("new".equals(operation)) {
            // 传递tcId
            tcId = (Integer) getIntent().getSerializableExtra("tcId");
            // 每个学生记录追加一个新时次，初始状态为0
            for (TeacherAttendceRecord record : recordList) {
                // The new slot's index is the list size before the add: a record with past slots 0
                // to 2 gets curTime 3, then a 0 is stored at index 3.
                record.setCurTime(record.getRec().size());
                record.getRec().add(0);
            }
        }

        adapter = new TeacherAttendanceDetailAdapter(recordList, this);
        adapter.setGetStudentPhoto(this);
        // Starts the screen as unmodified, so save and the exit prompt react only to later edits.
        adapter.setHasModify(false);
        rvList.setAdapter(adapter);

        // Titles indexed by state, in the order the filter button cycles through them.
        msg = new String[]{"所有学生", "请假学生", "签到学生", "未到学生", "未点名学生"};
    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        if (event instanceof TeacherAttendanceRecordEvent) {
            // Any reply of this type ends the submission, whether it reports an error (type 0) or
            // a record.
            isSubmitting = false;
            if (event.getType() == 0) {
                CommonUtil.messagebox(this, event.getMsg());
            } else {
                receiveRecord((TeacherAttendanceRecordEvent) event);
            }
        }
    }

    private void receiveRecord(TeacherAttendanceRecordEvent event) {

        if ("new".equals(event.getOperation())) {
            // A non-zero fid means the server created the new slot. CREATE_NEW_TIME_RIGHT returns
            // only tcId to the caller.
            if (event.getFid() != 0 && tcId == event.getTcId()) {
                CommonUtil.messagebox(this, "点名成功");

                // 清空修改状态
                adapter.setHasModify(false);

                Intent intent = new Intent();
                intent.putExtra("tcId", tcId);
                setResult(StartActivityRequestAndResult.CREATE_NEW_TIME_RIGHT, intent);

                // 后续提交改为修改操作
                operation = "old";
                // Keeping the server's fid as timeId sends a later save through
                // updateOldTeacherAttendance and lets its reply pass the fid check in the old
                // branch.
                timeId = event.getFid();
                // 需要判断是否成功,才可以进行返回
                if (isSaveAndExit) {
                    finish();
                }
            }
        } else if ("old".equals(event.getOperation())) {
            // A reply for another slot or class is ignored: isSubmitting is already cleared, but
            // the screen and result stay unchanged.
            if (event.getFid() == timeId && tcId == event.getTcId()) {
                CommonUtil.messagebox(this, "修改成功");

                // 清空修改状态
                adapter.setHasModify(false);

                Intent intent = new Intent();
                intent.putExtra("tcId", tcId);
                intent.putExtra("recordList", (Serializable) recordList);
                // UPDATE_OLD_TIME_RIGHT returns the edited list as well as tcId.
                setResult(StartActivityRequestAndResult.UPDATE_OLD_TIME_RIGHT, intent);

                // 需要判断是否成功,才可以进行返回
                if (isSaveAndExit) {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_attendance_detail, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // The no-change check runs before the duplicate check, and isSubmitting is set before
            // upload so a quick second tap is rejected.
            if (!adapter.hasModify()) {
                CommonUtil.messagebox(this, "数据没有修改，不用提交");
                return true;
            }

            if (isSubmitting) {
                CommonUtil.messagebox(this, "重复提交");
                return true;
            }

            isSaveAndExit = false;
            isSubmitting = true;

            upload();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            if (adapter.hasModify()) {
                // The negative button submits and then exits on success; the positive button exits
                // at once by running the superclass handler for home inside the callback.
                new MaterialDialog.Builder(this)
                        .negativeText("提交后退出")
                        .positiveText("直接退出")
                        .content("当前点名记录尚未提交，请提交后退出？")
                        .onNegative((dialog, which) -> {
                            isSaveAndExit = true;
                            upload();
                            dialog.dismiss();
                        }).onPositive((dialog, which) -> {
                    dialog.dismiss();
                    // call -> 执行系统操作
                    TeacherAttendanceDetailActivity.super.onOptionsItemSelected(item);
                }).show();
                // Returning here skips the menu-disabling step below while the dialog is shown.
                return true;
            } else {
                // call -> 执行系统操作
                super.onOptionsItemSelected(item);
            }
        } else if (item.getItemId() == R.id.action_filter) {
            // Wraps after the fifth filter: from state 4 one tap gives (4+1)%5 = 0, which shows
            // all students again.
            state = (state + 1) % 5;
            adapter.setState(state);
            adapter.notifyDataSetChanged();
            // 反映当前操作 ， 避免误操作无提示
            setActionBarTitle(msg[state]);
        } else if (item.getItemId() == R.id.action_statistics) {
            // Shows the counts the adapter builds from the current records.
            new MaterialDialog.Builder(this)
                    .title("统计信息")
                    .content(adapter.statistics()).show();
        }
        // 提交期间禁用菜单项，避免重复操作
        if (item.getItemId() == R.id.action_save ||
                item.getItemId() == android.R.id.home && isSaveAndExit) {
            actionItem = item;
            actionItem.setEnabled(false);
        }

        return super.onOptionsItemSelected(item);
    }

    private void upload() {
        // Rebuilds ids and sts before either packet is built, so both branches send the current
        // edits.
        generateUploadData();

        if ("old".equals(operation)) {
            // Both branches stamp uniqueflag with the current time in milliseconds and send the
            // same parallel id and state lists.
            uniqueflag = new Date().getTime();
            postPacket(PacketCreator.updateOldTeacherAttendance(tcId, timeId, ids, sts, uniqueflag), new SendPacketResultAdapter(this) {
                @Override
                public void successed() {
                    super.successed();
                    // A successful send keeps isSubmitting true; it is cleared only when the reply
                    // event arrives.
                    isSubmitting = true;
                }

                @Override
                public void failured() {
                    super.failured();
                    // A failed send lets the user press save again.
                    isSubmitting = false;
                }
            });
        } else if ("new".equals(operation)) {
            uniqueflag = new Date().getTime();
            postPacket(PacketCreator.uploadNewTimeTeacherAttendance(tcId, ids, sts, uniqueflag), new SendPacketResultAdapter(this) {
                @Override
                public void failured() {
                    super.failured();
                    // Clears the guard so the user can retry the create.
                    isSubmitting = false;
                }
            });
        }
    }

    private void generateUploadData() {
        // Clearing first keeps entries from an earlier upload out of this one.
        ids.clear();
        sts.clear();
        for (TeacherAttendceRecord record : recordList) {
            // 学生是否进行修改
            if (record.isModify()) {
                ids.add(record.getStuID());
                // Reads the state at the record's current slot, the index set in initActivity.
                sts.add(record.getRec().get(record.getCurTime()));
            }
        }
    }

    @Override
    public void getStudentPhoto(final int stuId) {
        // Called by the adapter through GetStudentPhoto; storage permission is requested first,
        // and the directory and request steps run only if it is granted.
        performCodeWithPermission("请求读写内存卡，保证下载成功", new PermissionCallback() {

            @Override
            public void hasPermission() {
                // Makes sure the files directory under the log directory exists before the avatar
                // request is sent.
                File file = new File(Configuration.LOG_DIR + "/files/");
                if (!file.exists()) {
                    file.mkdirs();
                }

                try {
                    // Sends the avatar request with no result callback; any error is only logged.
                    postPacket(PacketCreator.getStudentAvatar(stuId),null);
                } catch (Exception e) {
                    LogProxy.i("JSON", "下载照片" + e.getMessage());
                }

            }

            @Override
            public void noPermission() {
                // On refusal the user sees a toast and no request is sent.
                CommonUtil.showToast(TeacherAttendanceDetailActivity.this, "权限拒绝，无法下载更新");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

}
