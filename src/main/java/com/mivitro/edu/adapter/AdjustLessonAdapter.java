/*
 * Lists lesson adjustment requests: bindData fills a ViewHolder with start, end, applicant, a
 * fixed waiting-for-approval state and the request type, and makes the row open AdjustInfoActivity
 * for that request. The holder comes from getHolder, the row layout from getLayoutResource, and
 * divider colors cycle through four resources by position.
 */
package com.mivitro.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.activity.AdjustInfoActivity;
import com.mivitro.edu.domain.AdjustLesson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AdjustLessonAdapter extends AbstractAdapter<AdjustLesson> {
    private List<Integer> colorList = new ArrayList<>();

    public AdjustLessonAdapter(List<AdjustLesson> list, Context context) {
        super(list, context);
        colorList.add(R.color.exam_divider_color_bule);
        colorList.add(R.color.exam_divider_color_green);
        colorList.add(R.color.exam_divider_color_red);
        colorList.add(R.color.exam_divider_color_yellow);
    }

    @Override
    public void bindData(Object holderObject, int position, AdjustLesson adjustLesson) {
        ViewHolder holder = (ViewHolder) holderObject;
        // position % 4 keeps the index within the four colors, e.g. position 6 shows the third
        // one.
        holder.iv_divider.setImageResource(colorList.get(position % 4));
        holder.tv_start_time.setText(adjustLesson.getStart());
        holder.tv_end_time.setText(adjustLesson.getEnd());
        holder.tv_applier.setText("申请者：" + adjustLesson.getTeacherName());
        // The state text is the same for every row; no field of the lesson is read for it.
        holder.tv_state.setText("状态：" + "等待审批");
        // Type 1 selects the first label; every other value, 0 included, selects the second.
        holder.tv_type.setText("类型：" + (adjustLesson.getType() == 1 ? "停课" : "调课"));
        // Setting the listener on each bind replaces the one left on a reused row, so a click
        // opens the lesson bound last. The lesson goes whole under the key "lesson", so putExtra
        // needs it to be Serializable or Parcelable.
        holder.rv_gv_item.setOnClickListener((v) -> {
            Intent intent = new Intent(context, AdjustInfoActivity.class);
            intent.putExtra("lesson", adjustLesson);
            context.startActivity(intent);
        });
    }

    @Override
    public Object getHolder(View view) {
        return new ViewHolder(view);
    }

    static class ViewHolder {
        @ViewInject(id = R.id.iv_divider)
        private ImageView iv_divider;
        @ViewInject(id = R.id.tv_type)
        private TextView tv_type;
        @ViewInject(id = R.id.tv_start_time)
        private TextView tv_start_time;
        @ViewInject(id = R.id.tv_end_time)
        private TextView tv_end_time;
        @ViewInject(id = R.id.tv_applier)
        private TextView tv_applier;
        @ViewInject(id = R.id.tv_state)
        private TextView tv_state;
        @ViewInject(id = R.id.rv_gv_item)
        private RelativeLayout rv_gv_item;

        ViewHolder(View view) {
            FinalActivity.initInjectedView(this, view);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.lv_adaper_adjust_lessons;
    }
}
