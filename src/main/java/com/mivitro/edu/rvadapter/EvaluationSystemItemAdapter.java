/*
 * Renders an evaluation form in which each EvaluationSystemItem is either a scored question
 * (question type 0) or a suggestion prompt (any other type). Scored rows show a Spinner holding a
 * placeholder and the scores 0 up to the item's power-law value, and a selection writes the score
 * back into the item itself. Suggestion rows show the prompt with the shared suggestion in red and
 * open an input dialog that updates it and rebinds every row. After the form is filled, getScores
 * and getSuggestion read the results back out.
 */
package com.mivitro.edu.rvadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mivitro.edu.R;
import com.mivitro.edu.domain.teachcomment.EvaluationSystemItem;
import com.fenrabex.util.LogProxy;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EvaluationSystemItemAdapter extends RecyclerView.Adapter<EvaluationSystemItemAdapter.ViewHolder> {
    private Context context;
    private List<EvaluationSystemItem> items;
    private static final String TAG=EvaluationSystemItemAdapter.class.getCanonicalName();
    /**
     * There is a single suggestion for the whole adapter. Every suggestion row shows it, and
     * getSuggestion returns it.
     */
    private String suggestion="";
    Map<Integer,Integer> maps=new HashMap<>();
    public EvaluationSystemItemAdapter(Context context, List<EvaluationSystemItem> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rv_adapter_esi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EvaluationSystemItem item = items.get(position);
        LogProxy.e(TAG,item.toString());
        // Visibility is set on every bind, not only inside the branch, because a recycled holder
        // may arrive from the other kind of row.
        holder.tvScore.setVisibility(item.getQuestionTypes()==0?View.VISIBLE:View.GONE);
        holder.spScore.removeAllViews();
        holder.spScore.setVisibility(item.getQuestionTypes()==0?View.VISIBLE:View.GONE);
        //评价项
        if (item.getQuestionTypes()==0){
            holder.tvName.setText(item.getName());
            List<String> scores=new ArrayList<>();
            scores.add("请选择");
            // The loop is inclusive, so a power law of 5 gives the placeholder plus 0 to 5, seven
            // entries in all.
            for (int i=0;i<=item.getPowerLaw();i++){
               scores.add(""+i);
            }
            ArrayAdapter adapter=new ArrayAdapter<>(context,R.layout.spinner_text,scores);
            holder.spScore.setAdapter(adapter);
            //第一个选项为“请选择”，因此选中位置与分数相差1
            holder.spScore.setSelection(item.getUploadScore()+1);
            holder.spScore.setOnItemClickListener((parent, view, position1, id) -> {
                // Choosing the placeholder at position 0 stores -1 as the score, and position 3
                // stores 2.
                item.setUploadScore(position1-1);
                return true;
            });
            // a holder that showed a suggestion row opens no suggestion dialog here
            holder.container.setOnClickListener(null);
        }
        //建议项
        else {
            String filter=item.getName()+"\n\n";
            SpannableString spannableString=new SpannableString(filter+suggestion);
            // The red span starts right after the name and its two line breaks, so only the
            // suggestion text is colored.
            spannableString.setSpan(new ForegroundColorSpan(Color.RED),filter.length(),spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvName.setText(spannableString);
            holder.container.setOnClickListener(v -> {
               MaterialDialog dialog= new MaterialDialog.Builder(context)
                        .input("意见和建议", suggestion, false, (dialog1, input) -> {
                             dialog1.dismiss();
                             suggestion=input.toString();
                            // The whole list is refreshed because every suggestion row displays
                            // the same shared text.
                            notifyDataSetChanged();
                        })
                        .build();
                dialog.show();
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Collects the upload scores of type-0 items in list order and skips suggestion items. An item
     * left on the placeholder contributes the -1 it holds. For example, types [0, 1, 0] holding
     * scores 4 and 2 give [4, 2].
     */
    public int[] getScores() {
        List<Integer> result = new LinkedList<>();
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getQuestionTypes() == 0) {
                count++;
                result.add(items.get(i).getUploadScore());
            }
        }
        // count always equals result's size, so the copy fills the array exactly.
        int[] scores = new int[count];
        for (int i = 0; i < result.size(); i++) {
            scores[i] = result.get(i);
        }
        return scores;
    }

    public String getSuggestion() {
        return suggestion;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.container)
        CardView container;
        @BindView(R.id.sp_score)
        Spinner spScore;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
