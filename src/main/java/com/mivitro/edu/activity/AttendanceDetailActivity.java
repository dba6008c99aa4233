/*
 * Shows and edits the student records of one roll call. The Times entry arrives in an intent extra
 * with an integer key. Its matching Record rows are loaded from a per-account local database and
 * handed, with that key, to AttendanceStateAdapter. Menu actions save the adapter's changes, cycle
 * a four-way filter or show a statistics dialog, and leaving with unsaved edits asks first. The
 * adapter calls back into getStudentPhoto, which requests a student's avatar over the network once
 * storage permissions are granted.
 */
package com.mivitro.edu.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mivitro.edu.EduApplication;
import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseActivity;
import com.mivitro.edu.domain.TeacherTask;
import com.mivitro.edu.domain.attendance.Record;
import com.mivitro.edu.domain.attendance.Times;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.mivitro.edu.modle.db.AttendanceDb;
import com.mivitro.edu.rvadapter.AttendanceStateAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.LogProxy;
import com.fenrabex.util.Pair;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class AttendanceDetailActivity extends BaseActivity implements AttendanceStateAdapter.GetStudentPhoto{

    /**
     * Opened from the local account and college code so each account and college gets its own
     * database; save() reassigns it to AttendanceDb.getDb() after its own write.
     */
    private FinalDb db;
    @BindView(R.id.container)
    CoordinatorLayout container;
    /**
     * The key indexes Times.SYNCS and is passed to the adapter; the value is the Times row whose
     * upload flags save() rewrites.
     */
    private Pair<Integer, Times> pair; //当前点名
    private Times value;//次数
    private TeacherTask task;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private List<Record> list;
    private AttendanceStateAdapter adapter;
    private ProgressDialog loading;

    //消息
    private  String[] msg ;

    private boolean isDownload = false;
    private boolean isUpdate = false;
    private ProgressDialog pb;
    /**
     * Filter index, kept in 0 to 3 because it only changes modulo 4; it also selects the toolbar
     * title from msg.
     */
    private int state = 0;
    private int currentCount;

    /**
     * Writes the adapter's edits, clears this key's upload bit on the Times row, stores it, then
     * marks the adapter unmodified.
     */
    public void save() {
        adapter.saveToDb();
        //移除上传状态，表示该状态下的数据未同步至云端
        int n = value.getUpload();
        // OR then XOR always clears the bit whatever it held: with n = 5 and a mask of 4, 5|4 = 5
        // and 5^4 = 1; with n = 1, 1|4 = 5 and 5^4 = 1.
        n = n|Times.SYNCS[pair.getKey()];
        n = n^Times.SYNCS[pair.getKey()];
        value.setUpload(n);
        db.update(value);
        CommonUtil.showToast(EduApplication.getContext(),"保存到本地成功");
        // Resetting the flag stops the home-button prompt from appearing for edits already saved.
        adapter.setModify(false);
        //查询点名次数
        db = AttendanceDb.getDb();

    }

    @Override
    protected void initActivity() {
        ButterKnife.bind(this);
        useCommonToolbar();
        this.db = FinalDb.create(this,Configuration.getLocalAccount(this)+"_"+ Configuration.getCollegeCode(this));
        rvList.setLayoutManager(new LinearLayoutManager(this));
        //添加分割线
        rvList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .build());
        // The extra must be a Pair whose value is a Times; its tcId finds the TeacherTask and its
        // id selects the Record rows.
        pair = (Pair<Integer, Times>) getIntent().getSerializableExtra("pair");
        value = pair.getValue();
        task = this.db.findById(value.getTcId(),TeacherTask.class);
        int id = pair.getValue().getId();
        // The id is an int, so the where clause compares timeId to its decimal text.
        list = db.findAllByWhere(Record.class, "timeId = '" + id + "'");
        rvList.setAdapter(adapter = new AttendanceStateAdapter(list,value,pair.getKey()));
        adapter.setGetStudentPhoto(this);
        msg = new String[]{"所有学生","请假学生","签到学生","未到学生"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Saving reports RESULT_SAVED to the caller, and returning true consumes the item so the
        // screen stays open.
        if(item.getItemId()==R.id.action_save){
            save();
            setResult(AttendanceActivity.RESULT_SAVED);
            return true;
        }else if(item.getItemId()==android.R.id.home){
            //返回键
            if(adapter.hasModify()) {
                new MaterialDialog.Builder(this)
                        .negativeText("保存并退出")
                        .positiveText("退出")
                        .content("当前点名记录尚未保存，是否保存？")
                        .onNegative((dialog1, which) -> {
                            if (adapter != null) {
                                save();
                            }
                            dialog1.dismiss();
                            setResult(AttendanceActivity.RESULT_SAVED);
                            super.onOptionsItemSelected(item);
                        })
                        .onPositive((dialog1, which) -> {
                            dialog1.dismiss();
                            super.onOptionsItemSelected(item);
                        }).show();
                // Returning true keeps the base handler from running now; the dialog buttons call
                // it later.
                return true;//不退出
            }

        }else if(item.getItemId() == R.id.action_filter){
            //筛选：所有学生，请假学生，签到学生，未到学生
            state = (state+1)%4;
            // The adapter re-filters on the new state before the redraw; from state 3 the next tap
            // gives (3+1)%4 = 0, all students again.
            adapter.setState(state);
            adapter.notifyDataSetChanged();
            setActionBarTitle(msg[state]);

        }else if(item.getItemId() == R.id.action_statistics){
            new MaterialDialog.Builder(this)
                    .title("统计信息")
                    .content(adapter.statistics())
                    .show();
        }

        // The filter and statistics items also reach the base handler, since only save and the
        // prompting home case return early.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_attendance_detail,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void getStudentPhoto(int stuId) {
        // Both storage permissions are requested together, with the first argument as the
        // rationale text.
        performCodeWithPermission("请求读写内存卡，保证下载成功", new PermissionCallback() {
            @Override
            public void hasPermission() {
                File f1 = new File(Configuration.LOG_DIR + "/files/");//新建一个此抽象路径名表示的目录,下载地址
                if (!f1.exists())
                    f1.mkdirs(); //创建由此抽象路径名命名的目录，包括所有必需的但不存在的父目录

                // Errors from building or posting the packet are only logged under the JSON tag;
                // the user sees no message.
                try {
                    postPacket(PacketCreator.getStudentAvatar(stuId),new SendPacketResultAdapter(AttendanceDetailActivity.this));
                } catch (Exception e) {
                    LogProxy.i("JSON","下载照片" + e.getMessage());
                }
            }

            @Override
            public void noPermission() {
                CommonUtil.showToast(AttendanceDetailActivity.this,"权限拒绝，无法下载更新");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }
}
