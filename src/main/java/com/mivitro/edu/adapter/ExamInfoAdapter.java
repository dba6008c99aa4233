/*
 * Shows one exam per row with teacher, full test time, room, course name and a headcount, coloring
 * a divider by position from four resources. getHolder builds the ViewHolder that bindData casts
 * back, and getLayoutResource names the row layout both rely on.
 */
package com.mivitro.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.domain.ExamInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ExamInfoAdapter extends AbstractAdapter<ExamInfo> {

    /**
     * Four color resources; bindData picks position % 4, e.g. row 9 gets 9 % 4 = 1, the second.
     */
    private List<Integer> colorList = new ArrayList<>();

    public ExamInfoAdapter(List<ExamInfo> list, Context context) {
        super(list, context);
        colorList.add(R.color.exam_divider_color_bule);
        colorList.add(R.color.exam_divider_color_green);
        colorList.add(R.color.exam_divider_color_red);
        colorList.add(R.color.exam_divider_color_yellow);
    }

    @Override
    public void bindData(Object holderObject, int position, ExamInfo examInfo) {
        ViewHolder holder = (ViewHolder) holderObject;
        holder.iv_divider.setImageResource(colorList.get(position % 4));
        holder.tv_teacher.setText(examInfo.getTea());
        // Unlike ExamAdapter, the time string is shown unsplit, so it needs no whitespace in it.
        holder.tv_time.setText(examInfo.getTestTime());
        holder.tv_class_room.setText(examInfo.getRoomName());
        holder.tv_course_name.setText(examInfo.getCourseName());
        // Concatenation makes this a string, so setText is never given an int resource id.
        holder.tv_num.setText(examInfo.getNum() + "人");
    }
    @Override
    public Object getHolder(View view) {
        return new ViewHolder(view);
    }

    static class ViewHolder {
        @ViewInject(id = R.id.iv_divider)
        private ImageView iv_divider;
        @ViewInject(id = R.id.tv_class_room)
        private TextView tv_class_room;
        @ViewInject(id = R.id.tv_time)
        private TextView tv_time;
        @ViewInject(id = R.id.tv_course_name)
        private TextView tv_course_name;
        @ViewInject(id = R.id.tv_teacher)
        private TextView tv_teacher;
        @ViewInject(id = R.id.tv_num)
        private TextView tv_num;

        ViewHolder(View view) {
            // afinal fills the @ViewInject fields from view, so tv_num and the other ids must
            // exist in lv_adapter_exam_info.
            FinalActivity.initInjectedView(this, view);
        }
    }
    @Override
    public int getLayoutResource() {
        return R.layout.lv_adapter_exam_info;
    }
}
