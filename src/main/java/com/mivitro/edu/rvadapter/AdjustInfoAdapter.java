/*
 * Shows lesson adjustment requests as cards in a RecyclerView, one AdjustLesson per row.
 * onCreateViewHolder inflates the row layout, and the ViewHolder binds its views through
 * ButterKnife. onBindViewHolder then fills in the start and end time, applier, type and approval
 * state. It also sets a card click that opens AdjustInfoActivity with the lesson and a "query"
 * operation. The divider color cycles through a fixed list of four colors by position.
 */
package com.mivitro.edu.rvadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivitro.edu.EduApplication;
import com.mivitro.edu.R;
import com.mivitro.edu.activity.AdjustInfoActivity;
import com.mivitro.edu.domain.AdjustLesson;

import java.util.ArrayList;
import java.util.List;

public class AdjustInfoAdapter extends RecyclerView.Adapter<AdjustInfoAdapter.ViewHolder> {
    private List<AdjustLesson> list;
    private Context context;
    private List<Integer> colorList;

    public AdjustInfoAdapter(List<AdjustLesson> list, Context context) {
        this.list = list;
        colorList = new ArrayList<>();
        colorList.add(R.color.exam_divider_color_bule);
        colorList.add(R.color.exam_divider_color_green);
        colorList.add(R.color.exam_divider_color_red);
        colorList.add(R.color.exam_divider_color_yellow);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rv_adaper_adjust_info, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdjustLesson lesson = list.get(position);
        // The four divider colors repeat by position: position 5 gives 5 % 4 = 1, which is the
        // green entry.
        holder.ivDivider.setImageResource(colorList.get(position % colorList.size()));
        holder.tvStartTime.setText(lesson.getStart());
        holder.tvEndTime.setText(lesson.getEnd());
        holder.tvApplier.setText("申请者：" + lesson.getTeacherName());
        String state;
        // A state of 0 reads as awaiting approval and 1 as approved. Any other value, including
        // negative ones, reads as rejected.
        if (lesson.getState()==0)
            state="等待审批";
        else if (lesson.getState()==1)
            state="通过";
        else
            state="不通过";
        holder.tvState.setText("状态：" + state);
        // Type 1 shows the class-suspension label, and every other value shows the rescheduling
        // label.
        holder.tvType.setText("类型：" + (lesson.getType() == 1 ? "停课" : "调课"));
        // The lambda captures this row's lesson, so rebinding a recycled holder replaces the
        // listener with one for the new item.
        holder.container.setOnClickListener(v -> {
            Intent intent = new Intent(EduApplication.getContext(), AdjustInfoActivity.class);
            intent.putExtra("lesson", lesson);
            intent.putExtra("operation", "query");
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return list == null ? 0 : list.size();
    }

    /**
     * This only swaps the reference, so rows change on screen once the caller notifies the
     * adapter.
     */
    public void setList(List<AdjustLesson> list) {
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_divider)
        ImageView ivDivider;
        @BindView(R.id.tv_start_time)
        TextView tvStartTime;
        @BindView(R.id.tv_end_time)
        TextView tvEndTime;
        @BindView(R.id.tv_applier)
        TextView tvApplier;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.container)
        CardView container;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
