/*
 * Lists attendance records for one session in a RecyclerView and lets each one be marked. Every
 * Record carries a comma-separated code string with one column per session, and index picks the
 * column this adapter reads and writes: 100 present, 1 absent, 2 on leave, 0 not yet marked.
 * setState either shows all records or rebuilds filterList for one code, and onBindViewHolder and
 * getItemCount read the same choice. Mark clicks rewrite the record's string in place and set
 * hasModify; saveToDb later writes the full list to the per-account database.
 */
package com.mivitro.edu.rvadapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivitro.edu.EduApplication;
import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseActivity;
import com.mivitro.edu.domain.attendance.Record;
import com.mivitro.edu.domain.attendance.Times;
import com.mivitro.edu.enumdata.LoginServerStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.LogProxy;
import com.fenrabex.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class AttendanceStateAdapter extends RecyclerView.Adapter {
    private final static String TAG = AttendanceStateAdapter.class
            .getCanonicalName();

    /**
     * View filter values for state; they differ from the codes stored in records, and setState
     * maps each one to its code.
     */
    private static final int ALL = 0;

    private static final int REST = 1;

    private static final int CHECK = 2;

    private static final int ERROR = 3;

    private List<Record> list;
    private List<Record> filterList = new ArrayList<>();

    /**
     * Zero-based column in each record string; every parse below needs the string to have more
     * than index entries.
     */
    private int index;

    private int state;

    /**
     * Set by any mark click, even when the click leaves the code unchanged, and only cleared
     * through setModify.
     */
    private boolean hasModify = false;

    private Times times;

    private GetStudentPhoto getStudentPhoto;

    public AttendanceStateAdapter(List<Record> list, Times times, int index) {
        this.list = list;

        // A null list becomes empty so counting and binding work without null checks.
        if (this.list == null) {
            this.list = new ArrayList<Record>();
        }

        this.times = times;
        this.index = index;

    }

    public boolean hasModify() {
        return hasModify;
    }

    public int getState() {
        return state;
    }

    /**
     * @param flag 考勤状态
     */
    private void filterList(int flag) {
        // filterList holds the same Record objects as list, so marks made while filtered also
        // change list; it is not refilled after a mark, so a row keeps showing until setState runs
        // again.
        filterList.clear();
        for (int i = 0; i < list.size(); i++) {
            Record record = list.get(i);
            String s = record.getRecString();
            String[] sarr = s.split(",");
            // Example: "100,1,2" with index 1 gives sel 1, which matches the absent flag. A
            // non-numeric column throws NumberFormatException.
            int sel = Integer.parseInt(sarr[index]);
            if (sel == flag) {
                this.filterList.add(record);
                LogProxy.i(TAG, record.getName() + "sel" + sel);
            }
        }
    }

    public void setState(int state) {
        this.state = state;

        // Maps REST, CHECK and ERROR to codes 2, 100 and 1; ALL needs no filtering, and any other
        // value leaves filterList as it was while getItemCount still reads it.
        switch (state) {
            case REST:
                filterList(2);
                break;
            case CHECK:
                filterList(100);
                break;
            case ERROR:
                filterList(1);
                break;
        }
    }

    /**
     * @return <pre>
     * 总人数：
     * 请假人数：
     * 未到：
     * 已到人数
     * </pre>
     */
    public String statistics() {
        // Counts codes in the current column over list, ignoring the filter. Codes 0 and unknown
        // ones add only to the total, so codes 100,100,2,0 give total 4, leave 1, absent 0,
        // present 2.
        int total = list.size();

        int rest = 0;
        int error = 0;
        int check = 0;

        for (int i = 0; i < list.size(); i++) {
            Record record = list.get(i);
            String s = record.getRecString();
            String[] sarr = s.split(",");
            int sel = Integer.parseInt(sarr[index]);
            if (sel == 2) {
                rest++;
            } else if (sel == 100) {
                check++;
            } else if (sel == 1) {
                error++;
            }
        }

        StringBuilder sb = new StringBuilder();

        // Four newline-separated lines in the order total, leave, absent, present.
        sb.append("总人数:").append(total).append("\n").append("请假人数:")
                .append(rest).append("\n").append("未到:").append(error)
                .append("\n").append("已到人数").append(check);

        return sb.toString();
    }

    public void setModify(boolean hasModify) {
        this.hasModify = hasModify;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rv_adapter_attendance_state,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Must pick the same list as getItemCount, or position can fall outside the list being
        // read.
        List<Record> workList = null;
        if (state == ALL) {
            workList = list;
        } else {
            workList = filterList;
        }
        final Record record = workList.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tvNumber.setText(record.getNumber());
        viewHolder.tvName.setText(record.getName());

        // Photos are looked up as local files named by student ID under the log directory's files
        // folder.
        String url = "file://" + Configuration.LOG_DIR + "/files/"
                + record.getStuID() + ".jpg";

        // The tag holds the URL last requested for this recycled view; the placeholder and a new
        // load happen only when it changed, so rebinding the same student neither flickers nor
        // reloads.
        if (viewHolder.ivAvater.getTag() == null
                || !viewHolder.ivAvater.getTag().equals(url)) {
            viewHolder.ivAvater.setImageResource(R.drawable.default_avater);
            ImageLoader.getInstance().displayImage(url, viewHolder.ivAvater,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            // 本地图片加载失败，网络正常且已登录时请求下载学生照片
                            if (NetUtils.hasPhoneNet(EduApplication
                                    .getContext())
                                    && BaseActivity.getLoginServerStatus() == LoginServerStatus.LOGIN_SUCCESS) {
                                // Requires a callback set through setGetStudentPhoto.
                                getGetStudentPhoto().getStudentPhoto(
                                        record.getStuID());
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {

                        }
                    });
        }
        viewHolder.ivAvater.setTag(url);
        //获取本条考勤状态
        String state = record.getRecString();
        // stateArr is shared by the four click handlers below, so each edit sees the previous
        // one's change before the string is rebuilt.
        final String[] stateArr = state.split(",");
        final int sel = Integer.parseInt(stateArr[index]);
        setState(viewHolder, stateArr);
        viewHolder.iv_state.setVisibility(sel == 100 ? View.VISIBLE : View.INVISIBLE);

        viewHolder.tvName.setOnClickListener(v -> {
            // 显示姓名的拼音
            CommonUtil
                    .showToast(v.getContext(), CommonUtil.toPinYin(record.getName()));
        });
        //点击设置为出勤
        viewHolder.container.setOnClickListener(v -> {
            // A row click only turns an unmarked 0 into present 100; any other code is left alone
            // and the row is just redrawn.
            hasModify = true;
            if (stateArr[index].equals("0")) {
                stateArr[index] = "100";
                viewHolder.rbCheck.setEnabled(false);
                viewHolder.rbRest.setEnabled(true);
                viewHolder.rbError.setEnabled(true);
            }
            viewHolder.iv_state.setVisibility("100".equals(stateArr[index]) ? View.VISIBLE : View.INVISIBLE);
            StringBuffer sb = new StringBuffer();
            for (String aStateArr : stateArr) {
                sb.append(aStateArr);
                sb.append(",");
            }
            // Joins with commas and drops the trailing one, e.g. ["100","1"] becomes "100,1".
            record.setRecString(sb.substring(0, sb.length() - 1));
            setState(viewHolder, stateArr);
        });

        // Each mark button writes its code into the current column, disables itself and enables
        // the other two, so the disabled button shows the current mark.
        viewHolder.rbCheck.setOnClickListener(v -> {
            hasModify = true;
            stateArr[index] = "100";
            viewHolder.rbCheck.setEnabled(false);
            viewHolder.rbRest.setEnabled(true);
            viewHolder.rbError.setEnabled(true);
            viewHolder.iv_state.setVisibility(View.VISIBLE);

            StringBuffer sb = new StringBuffer();
            for (String aStateArr : stateArr) {
                sb.append(aStateArr);
                sb.append(",");
            }
            record.setRecString(sb.substring(0, sb.length() - 1));

            setState(viewHolder, stateArr);
        });


        viewHolder.rbError.setOnClickListener(v -> {
            hasModify = true;
            stateArr[index] = "1";
            viewHolder.rbCheck.setEnabled(true);
            viewHolder.rbRest.setEnabled(true);
            viewHolder.rbError.setEnabled(false);
            StringBuffer sb = new StringBuffer();
            for (String aStateArr : stateArr) {
                sb.append(aStateArr);
                sb.append(",");
            }
            record.setRecString(sb.substring(0, sb.length() - 1));
            viewHolder.iv_state.setVisibility(View.INVISIBLE);
            setState(viewHolder, stateArr);
        });

        viewHolder.rbRest.setOnClickListener(v -> {
            hasModify = true;
            stateArr[index] = "2";
            viewHolder.rbCheck.setEnabled(true);
            viewHolder.rbRest.setEnabled(false);
            viewHolder.rbError.setEnabled(true);
            StringBuffer sb = new StringBuffer();
            for (String aStateArr : stateArr) {
                sb.append(aStateArr);
                sb.append(",");
            }
            record.setRecString(sb.substring(0, sb.length() - 1));
            viewHolder.iv_state.setVisibility(View.INVISIBLE);
            setState(viewHolder, stateArr);
        });

        // Sets the initial button states for the code read at bind time; an unmarked or unknown
        // code leaves all three enabled.
        if (sel == 100) {
            viewHolder.rbCheck.setEnabled(false);
            viewHolder.rbRest.setEnabled(true);
            viewHolder.rbError.setEnabled(true);
        } else if (sel == 1) {
            viewHolder.rbCheck.setEnabled(true);
            viewHolder.rbRest.setEnabled(true);
            viewHolder.rbError.setEnabled(false);

        } else if (sel == 2) {
            viewHolder.rbCheck.setEnabled(true);
            viewHolder.rbRest.setEnabled(false);
            viewHolder.rbError.setEnabled(true);
        } else {
            viewHolder.rbCheck.setEnabled(true);
            viewHolder.rbRest.setEnabled(true);
            viewHolder.rbError.setEnabled(true);
        }
    }

    /**
     * 以符号显示前10次考勤的状态
     */
    private void setState(ViewHolder viewHolder, String[] strArr) {
        // Renders the first ten columns, one symbol each, into tvGender: 0 stays blank, 100 and 1
        // each have their own symbol, and any other code shows a shared third symbol. Fewer than
        // ten columns throws ArrayIndexOutOfBoundsException.
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < 10; i++) {

            int sel = Integer.parseInt(strArr[i]);

            String string = "\u3000";
            if (sel == 0) {
            } else if (sel == 100) {
                string = "\u2714";
            } else if (sel == 1) {
                string = "\u2718";
            } else {
                string = "\u5047";
            }
            sb.append(string);
        }
        viewHolder.tvGender.setText(sb);
    }

    @Override
    public int getItemViewType(int position) {
        // A single row layout serves every item.
        return 0;
    }

    @Override
    public int getItemCount() {
        // This must match the list chosen in onBindViewHolder.
        return state == ALL ? list.size() : filterList.size();
    }

    /**
     * Fields are filled from the row layout by ButterKnife.bind in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avater)
        ImageView ivAvater;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_number)
        TextView tvNumber;

        @BindView(R.id.tv_gender)
        TextView tvGender;


        @BindView(R.id.rb_rest)
        Button rbRest;
        @BindView(R.id.rb_check)
        Button rbCheck;
        @BindView(R.id.rb_error)
        Button rbError;

        @BindView(R.id.tg_group)
        View tgGroup;

        @BindView(R.id.rl_container)
        View container;

        @BindView(R.id.iv_state)
        ImageView iv_state;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Opens the database named from the local account and college code joined by an underscore,
     * and updates every record in list, including edits made while a filter was shown.
     */
    public void saveToDb() {
        FinalDb db = FinalDb.create(EduApplication.getContext(),
                Configuration.getLocalAccount(EduApplication.getContext())
                        + "_"
                        + Configuration.getCollegeCode(EduApplication
                        .getContext()));
        for (int i = 0; i < list.size(); i++) {
            Record record = list.get(i);
            db.update(record);
        }
    }

    public List<Record> getList() {
        return list;
    }

    /**
     * filterList keeps entries from the previous list until setState rebuilds it.
     */
    public void setList(List<Record> list) {
        this.list = list;
    }

    public Times getTimes() {
        return times;
    }

    public void setTimes(Times times) {
        this.times = times;
    }

    public int getIndex() {
        return index;
    }

    /**
     * A new column takes effect for rows as they are bound again; filterList and statistics use it
     * on their next call.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Asked to fetch a student's photo when the local file fails to load.
     */
    public interface GetStudentPhoto {

        void getStudentPhoto(int stuId);
    }

    public GetStudentPhoto getGetStudentPhoto() {
        return getStudentPhoto;
    }

    public void setGetStudentPhoto(GetStudentPhoto getStudentPhoto) {
        this.getStudentPhoto = getStudentPhoto;
    }
}
