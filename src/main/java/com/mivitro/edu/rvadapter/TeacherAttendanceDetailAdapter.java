package com.mivitro.edu.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivitro.edu.domain.attendance.TeacherAttendceRecord;

import java.util.List;

/**
 * 教师点名详情中的学生列表
 */
public class TeacherAttendanceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TeacherAttendceRecord> recordList;
    private Context context;
    private GetStudentPhoto getStudentPhoto;
    private boolean hasModify;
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

    public String statistics() {
        return "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
