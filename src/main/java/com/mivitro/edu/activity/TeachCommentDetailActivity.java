/*
 * Evaluates one course. The EvaluationCourse passed in the "comment" extra titles the screen and
 * drives a request for its evaluation template. A type 1 ObjectEvent delivers the template, whose
 * items feed an EvaluationSystemItemAdapter. submit sends the template's evaluation system id
 * together with the adapter's scores and suggestion. A MessageEvent is toasted, and the screen
 * closes when the message text contains 成功.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.teachcomment.EvaluationCourse;
import com.mivitro.edu.domain.teachcomment.EvaluationCourseTemplate;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.MessageEvent;
import com.mivitro.edu.event.ObjectEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.mivitro.edu.rvadapter.EvaluationSystemItemAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 评价一门课程：按课程类型的评价模板逐项打分并填写建议
 */
public class TeachCommentDetailActivity extends BaseSwipeBackActivity {
    @ViewInject(id = R.id.rv_list)
    private RecyclerView rv_list;
    @ViewInject(id = R.id.bt_submit, click = "submit")
    private View bt_submit;

    /**
     * Read once in initActivity from the launching Intent; both the template request and the
     * submission reuse it.
     */
    private EvaluationCourse comment;
    /**
     * Null until the template arrives; it is set in the same step as adapter, so a non-null
     * adapter means a template is present.
     */
    private EvaluationCourseTemplate template;
    private EvaluationSystemItemAdapter adapter;

    @Override
    protected void initActivity() {
        comment = (EvaluationCourse) getIntent().getSerializableExtra("comment");
        setActionBarTitle(comment.getCourseName());
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        postPacket(PacketCreator.getCommentSystem(comment), new SendPacketResultAdapter(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_comment_detail);
    }

    public void submit(View v) {
        // Pressing submit before the template has loaded does nothing.
        if (adapter == null) {
            return;
        }
        postPacket(PacketCreator.getCommentDetail(comment, template.getEvaluationSystem().getId(),
                adapter.getScores(), adapter.getSuggestion()), new SendPacketResultAdapter(this));
    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        if (event instanceof ObjectEvent && event.getType() == 1) {
            template = (EvaluationCourseTemplate) ((ObjectEvent) event).getObject();
            adapter = new EvaluationSystemItemAdapter(this, template.getEvaluationSystemItems());
            rv_list.setAdapter(adapter);
        } else if (event instanceof MessageEvent) {
            CommonUtil.showToast(this, event.getMsg());
            // A null message or one without 成功 leaves the screen open.
            if (event.getMsg() != null && event.getMsg().contains("成功")) {
                finish();
            }
        }
    }
}
