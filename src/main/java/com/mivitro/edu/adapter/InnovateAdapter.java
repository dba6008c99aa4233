/*
 * Shows each creative score as a row with score, title and review state, and reveals the audit
 * text only for the one rejected state. bindData casts the holder that getHolder builds over
 * lv_adapter_innovate.
 */
package com.mivitro.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.domain.CreativeScore;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class InnovateAdapter extends AbstractAdapter<CreativeScore> {
    public InnovateAdapter(List<CreativeScore> list, Context context) {
        super(list, context);
    }

    @Override
    public void bindData(Object holderObject, int position, CreativeScore innovateScore) {
        ViewHolder holder = (ViewHolder) holderObject;
        // Appending "" makes the score a String whatever its type, so setText never takes it as a
        // resource id.
        holder.tv_score.setText(innovateScore.getScore() + "");
        holder.tv_title.setText(innovateScore.getTitle());
        holder.tv_state.setText(innovateScore.getState());
        // Only this exact state string shows the reason; both branches set visibility, so a reused
        // row never keeps a reason from an earlier item.
        if (innovateScore.getState().equals("审核未通过")) {
            holder.tv_reason.setVisibility(View.VISIBLE);
            holder.tv_reason.setText(innovateScore.getAudit());
        } else {
            // GONE removes the reason's space as well, so rows without one stay compact.
            holder.tv_reason.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getHolder(View view) {
        return new ViewHolder(view);
    }

    static class ViewHolder {
        @ViewInject(id = R.id.tv_title)
        TextView tv_title;
        @ViewInject(id = R.id.tv_score)
        TextView tv_score;
        @ViewInject(id = R.id.tv_state)
        TextView tv_state;
        @ViewInject(id = R.id.tv_reason)
        TextView tv_reason;

        public ViewHolder(View view) {
            FinalActivity.initInjectedView(this, view);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.lv_adapter_innovate;
    }
}
