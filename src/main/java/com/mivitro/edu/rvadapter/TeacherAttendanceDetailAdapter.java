/*
 * Shows a list of per-student attendance records as rows and lets the user edit each record's
 * status at that record's own curTime index. The state field selects a filter: shown() returns the
 * whole list for 0, or a new filtered copy by FILTER_CODES otherwise. getItemCount and
 * onBindViewHolder both go through shown(), so positions always refer to the filtered view. mark
 * writes a new code into the shared record, flags both the record and the adapter as modified, and
 * redraws. When a local photo fails to load, it is requested through the GetStudentPhoto callback.
 */
package com.mivitro.edu.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivitro.edu.EduApplication;
import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseActivity;
import com.mivitro.edu.domain.attendance.TeacherAttendceRecord;
import com.mivitro.edu.enumdata.LoginServerStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师点名详情中的学生：每个学生在当前时次 curTime 的状态。状态码：0 未点名，100 到，1 未到，2 请假
 */
public class TeacherAttendanceDetailAdapter extends RecyclerView.Adapter<AttendanceStateAdapter.ViewHolder> {
    /**
     * 筛选 0..4（所有/请假/签到/未到/未点名）对应的状态码，所有学生不筛选
     */
    private static final int[] FILTER_CODES = {-1, 2, 100, 1, 0};

    /**
     * Held by reference, so status changes made here are visible to whoever passed the list in.
     */
    private List<TeacherAttendceRecord> recordList;
    private Context context;
    private GetStudentPhoto getStudentPhoto;
    /**
     * Set by mark and cleared only through setHasModify by the owner.
     */
    private boolean hasModify;
    /**
     * An index from 0 to 4 into FILTER_CODES. setState does not refresh the rows, so the caller
     * must notify the adapter afterwards. A value above 4 throws on the next count or bind once
     * the list is non-empty.
     */
    private int state;

    public interface GetStudentPhoto {
        void getStudentPhoto(int stuId);
    }

    public TeacherAttendanceDetailAdapter(List<TeacherAttendceRecord> recordList, Context context) {
        this.recordList = recordList;
        this.context = context;
    }

    public void setGetStudentPhoto(GetStudentPhoto getStudentPhoto) {
        this.getStudentPhoto = getStudentPhoto;
    }

    public boolean hasModify() {
        return hasModify;
    }

    public void setHasModify(boolean hasModify) {
        this.hasModify = hasModify;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Throws if rec is shorter than curTime + 1, or if it holds null at that index and unboxing
     * fails.
     */
    private static int code(TeacherAttendceRecord record) {
        return record.getRec().get(record.getCurTime());
    }

    /**
     * Rebuilt on every call. With state 3, for example, only records whose current code is 1
     * remain.
     */
    private List<TeacherAttendceRecord> shown() {
        if (state == 0) {
            return recordList;
        }
        List<TeacherAttendceRecord> shown = new ArrayList<>();
        for (TeacherAttendceRecord record : recordList) {
            if (code(record) == FILTER_CODES[state]) {
                shown.add(record);
            }
        }
        return shown;
    }

    /**
     * Slot 0 of counts is never filled; the total comes from the list size instead. Codes outside
     * 0, 1, 2 and 100 fall into no bucket. For example, codes 100, 100, 2 and 0 give a total of 4,
     * with leave 1, absent 0, present 2 and not called 1.
     */
    public String statistics() {
        int[] counts = new int[5];
        for (int i = 1; i < FILTER_CODES.length; i++) {
            for (TeacherAttendceRecord record : recordList) {
                counts[i] += code(record) == FILTER_CODES[i] ? 1 : 0;
            }
        }
        // Printed in the order leave, absent, present, not called, which differs from the order of
        // FILTER_CODES.
        return "总人数:" + recordList.size() + "\n请假人数:" + counts[1] + "\n未到:" + counts[3]
                + "\n已到人数:" + counts[2] + "\n未点名:" + counts[4];
    }

    /**
     * 记下学生在当前时次的新状态，提交时只上传改过的学生
     */
    private void mark(TeacherAttendceRecord record, int code) {
        record.getRec().set(record.getCurTime(), code);
        record.setModify(true);
        hasModify = true;
        // Refreshes the whole list rather than one item, because under a filter the changed record
        // may drop out and shift later positions.
        notifyDataSetChanged();
    }

    @Override
    public AttendanceStateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttendanceStateAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_adapter_attendance_state, parent, false));
    }

    @Override
    public void onBindViewHolder(AttendanceStateAdapter.ViewHolder holder, int position) {
        // The filtered list is recomputed for this single position.
        final TeacherAttendceRecord record = shown().get(position);
        int code = code(record);
        holder.tvName.setText(record.getName());
        holder.tvNumber.setText(record.getNumber());
        // Shows one mark each for present, absent and leave; code 0 or any other code shows blank.
        holder.tvGender.setText(code == 100 ? "\u2714" : code == 1 ? "\u2718" : code == 2 ? "\u5047" : "");
        holder.iv_state.setVisibility(code == 100 ? View.VISIBLE : View.INVISIBLE);
        // The button for the current status is disabled, so a tap can only change the status.
        holder.rbCheck.setEnabled(code != 100);
        holder.rbError.setEnabled(code != 1);
        holder.rbRest.setEnabled(code != 2);
        // The placeholder is set first so a recycled holder does not keep the previous student's
        // photo.
        holder.ivAvater.setImageResource(R.drawable.default_avater);
        // 本地没有照片时，有网络且已登录则请求下载
        ImageLoader.getInstance().displayImage("file://" + Configuration.LOG_DIR + "/files/" + record.getStuID() + ".jpg",
                holder.ivAvater, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Requests the photo only when a callback is set, the phone has a network
                        // and login has succeeded; otherwise the placeholder stays.
                        if (getStudentPhoto != null && NetUtils.hasPhoneNet(EduApplication.getContext())
                                && BaseActivity.getLoginServerStatus() == LoginServerStatus.LOGIN_SUCCESS) {
                            getStudentPhoto.getStudentPhoto(record.getStuID());
                        }
                    }
                });
        holder.tvName.setOnClickListener(v -> CommonUtil.showToast(context, CommonUtil.toPinYin(record.getName())));
        holder.container.setOnClickListener(v -> {
            // Reads the code at tap time, so a row tap marks present only a student who has not
            // been called yet.
            if (code(record) == 0) {
                mark(record, 100);
            }
        });
        // The lambdas capture this row's record rather than its position, so they act on the right
        // student even after the filtered list shifts.
        holder.rbCheck.setOnClickListener(v -> mark(record, 100));
        holder.rbError.setOnClickListener(v -> mark(record, 1));
        holder.rbRest.setOnClickListener(v -> mark(record, 2));
    }

    @Override
    public int getItemCount() {
        return shown().size();
    }
}
