/*
 * Shows one course arrangement per list row: bindData copies its part, room, teacher, week and
 * course name into a ViewHolder and colors a divider by position. The holder given to bindData
 * must be the one getHolder creates, since it is cast back to ViewHolder, and the row layout is
 * lv_adaper_course.
 */
package com.mivitro.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.domain.CourseArrange;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CourseAdapter extends AbstractAdapter<CourseArrange> {
    /**
     * Exactly four color resources; bindData indexes them with position % 4.
     */
    private List<Integer> colorList = new ArrayList<>();

    public CourseAdapter(List<CourseArrange> list, Context context) {
        super(list, context);
        colorList.add(R.color.exam_divider_color_bule);
        colorList.add(R.color.exam_divider_color_green);
        colorList.add(R.color.exam_divider_color_red);
        colorList.add(R.color.exam_divider_color_yellow);
    }

    @Override
    public void bindData(Object holderObject, int position, CourseArrange courseArrange) {
        ViewHolder holder = (ViewHolder) holderObject;
        // Colors repeat every four rows, e.g. position 7 gives 7 % 4 = 3, the last color.
        holder.iv_divider.setImageResource(colorList.get(position % 4));
        holder.tv_time.setText(courseArrange.getPart());
        holder.tv_class_room.setText(courseArrange.getRoom());
        holder.tv_teacher.setText(courseArrange.getTeacher());
        holder.tv_week.setText(courseArrange.getWeek());
        holder.tv_course_name.setText(courseArrange.getCourse());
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
        @ViewInject(id = R.id.tv_teacher)
        private TextView tv_teacher;
        @ViewInject(id = R.id.tv_week)
        private TextView tv_week;
        @ViewInject(id = R.id.tv_course_name)
        private TextView tv_course_name;

        public ViewHolder(View view) {
            // afinal sets each @ViewInject field to the view with that id inside view, so every id
            // must exist in the row layout.
            FinalActivity.initInjectedView(this, view);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.lv_adaper_course;
    }
}
