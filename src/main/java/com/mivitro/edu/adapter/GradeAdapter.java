package com.mivitro.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.domain.Grade;
import com.fenrabex.util.LogProxy;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Binds a Grade row. The flag chooses between a numeric score with a pass/fail icon and a
 * descriptive score with no icon.
 */
public class GradeAdapter extends AbstractAdapter<Grade> {
    public GradeAdapter(List<Grade> list, Context context) {
        super(list, context);
    }

    @Override
    public void bindData(Object holderObject, int position, Grade grade) {
        ViewHolder holder = (ViewHolder) holderObject;
        LogProxy.i("Grade", grade);
        holder.tv_courseName.setText(grade.getCourseName());
        holder.tv_pointScore.setText("学分:" + grade.getPointScore());
        holder.tv_chosePropertyStr.setText("选课属性:" + grade.getChosePropertyStr());
        // Flag 3 shows the score type description in the score slot and hides the score label.
        // INVISIBLE keeps its space, so the layout does not shift. A reused row shows the label
        // again for a numeric score.
        if (grade.getFlag() != 3) {
            holder.tv_qpScore.setText(grade.getScore() + "");
            holder.tv_score_str.setVisibility(View.VISIBLE);
        } else {
            holder.tv_qpScore.setText(grade.getScoreTypeDesc());
            holder.tv_score_str.setVisibility(View.INVISIBLE);
        }
        // Only "1", after trimming, means 考试; any other value shows 考察. getCheckWay must not be
        // null.
        holder.tv_checkWay.setText("考核方式:" + (grade.getCheckWay().trim().equals("1") ? "考试" : "考察"));
        holder.tv_scoreTypeDesc.setText("考试性质:" + grade.getScoreTypeDesc());
        // A reused row starts hidden, as a new one does. A score of 60 or more gets the pass icon.
        // A non-numeric or null score throws inside parseFloat and is ignored here.
        holder.iv_state.setVisibility(View.GONE);
        try {
            if (Float.parseFloat(grade.getScore()) >= 60)
                holder.iv_state.setImageResource(R.mipmap.ic_pass);
        } catch (Exception e) {
            // the score is not always numeric
        }
        // Runs after the score check, so for flags 1, 2 and 3 the flag decides the icon and
        // overrides the result above.
        switch (grade.getFlag()) {
            case 1:
                holder.iv_state.setVisibility(View.VISIBLE);
                holder.iv_state.setImageResource(R.mipmap.ic_fail);
                break;
            case 2:
                holder.iv_state.setVisibility(View.VISIBLE);
                holder.iv_state.setImageResource(R.mipmap.ic_pass);
                break;
            case 3:
                holder.iv_state.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public Object getHolder(View view) {
        return new ViewHolder(view);
    }

    static class ViewHolder {
        @ViewInject(id = R.id.tv_courseName)
        TextView tv_courseName;
        @ViewInject(id = R.id.tv_pointScore)
        TextView tv_pointScore;
        @ViewInject(id = R.id.tv_qpScore)
        TextView tv_qpScore;
        @ViewInject(id = R.id.iv_state)
        ImageView iv_state;
        @ViewInject(id = R.id.tv_checkWay)
        TextView tv_checkWay;
        @ViewInject(id = R.id.tv_scoreTypeDesc)
        TextView tv_scoreTypeDesc;
        @ViewInject(id = R.id.tv_chosePropertyStr)
        TextView tv_chosePropertyStr;
        @ViewInject(id = R.id.tv_score_str)
        TextView tv_score_str;

        public ViewHolder(View view) {
            FinalActivity.initInjectedView(this, view);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.lv_adapter_grades;
    }
}
