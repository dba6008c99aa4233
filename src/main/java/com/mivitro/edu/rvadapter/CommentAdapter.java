/*
 * Lists courses awaiting evaluation, one EvaluationCourse per card, showing the course name, the
 * teacher and whether an evaluation was given. Rows not yet evaluated open
 * TeachCommentDetailActivity with the course when clicked, while evaluated rows get no click
 * handler. ColorUtils picks the divider color from the row position.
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

import com.mivitro.edu.R;
import com.mivitro.edu.activity.TeachCommentDetailActivity;
import com.mivitro.edu.domain.teachcomment.EvaluationCourse;
import com.fenrabex.util.ColorUtils;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private Context context;
    private List<EvaluationCourse> list;

    public CommentAdapter(List<EvaluationCourse> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rv_adapter_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EvaluationCourse comment = list.get(position);
        // A hasEvaluation of 0 shows the not-evaluated label, and any other value shows the
        // evaluated label.
        holder.tvState.setText(comment.getHasEvaluation() == 0 ? "未评价" : "已评价");
        holder.tvTeacher.setText(comment.getTeacherName());
        holder.tvClassName.setText(comment.getCourseName());
        ColorUtils.showColor(holder.ivDivider, position);
        //未评价 才有点击事件
        if (comment.getHasEvaluation() == 0) {
            holder.container.setOnClickListener(v -> {
                Intent intent = new Intent(context, TeachCommentDetailActivity.class);
                // The course travels as an intent extra, so EvaluationCourse must be Serializable
                // or Parcelable.
                intent.putExtra("comment", comment);
                context.startActivity(intent);
            });
        } else {
            // Holders are recycled, so a holder that last showed an unevaluated course would
            // otherwise still open the detail screen for that old course.
            holder.container.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // This assumes the list passed to the constructor is not null.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_divider)
        ImageView ivDivider;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_teacher)
        TextView tvTeacher;
        @BindView(R.id.tv_class_name)
        TextView tvClassName;
        @BindView(R.id.container)
        CardView container;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
