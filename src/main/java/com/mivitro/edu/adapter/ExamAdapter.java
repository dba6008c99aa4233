/*
 * Shows one exam per list row, splitting its test time into a date and a time column and adding
 * room and course name, with a divider color chosen by position from four resources. bindData
 * casts the holder to the ViewHolder that getHolder builds over lv_adaper_exams.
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

public class ExamAdapter extends AbstractAdapter<ExamInfo> {
    private List<Integer> colorList = new ArrayList<>();

    public ExamAdapter(List<ExamInfo> list, Context context) {
        super(list, context);
        colorList.add(R.color.exam_divider_color_bule);
        colorList.add(R.color.exam_divider_color_green);
        colorList.add(R.color.exam_divider_color_red);
        colorList.add(R.color.exam_divider_color_yellow);
    }

    @Override
    public void bindData(Object holderObject, int position, ExamInfo examInfo) {
        ViewHolder holder = (ViewHolder) holderObject;
        // position % 4 keeps the index within the four colors, e.g. position 4 starts again at the
        // first.
        holder.iv_divider.setImageResource(colorList.get(position % 4));
        // Splits on runs of whitespace, e.g. "X  Y" gives ["X", "Y"]. The time needs at least two
        // tokens or times[1] throws; extra tokens are dropped, and leading whitespace makes
        // times[0] empty.
        String times[] = examInfo.getTestTime().split("\\s+");
        holder.tv_date.setText(times[0]);
        holder.tv_time.setText(times[1]);
        holder.tv_class_room.setText(examInfo.getRoomName());
        holder.tv_course_name.setText(examInfo.getCourseName());
    }

    @Override
    public Object getHolder(View view) {
        return new ViewHolder(view);
    }

    static class ViewHolder {
        @ViewInject(id = R.id.iv_divider)
        private ImageView iv_divider;
        @ViewInject(id = R.id.tv_time)
        private TextView tv_time;
        @ViewInject(id = R.id.tv_class_room)
        private TextView tv_class_room;
        @ViewInject(id = R.id.tv_date)
        private TextView tv_date;
        @ViewInject(id = R.id.tv_course_name)
        private TextView tv_course_name;

        public ViewHolder(View view) {
            FinalActivity.initInjectedView(this, view);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.lv_adaper_exams;
    }
}
