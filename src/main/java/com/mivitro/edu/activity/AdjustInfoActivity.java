/*
 * Shows one adjust-lesson approval and, unless operation is "query", lets the approver agree or
 * disagree with a written opinion. initActivity reads lesson and operation from the intent,
 * inflates a reason header and an opinion footer, requests the approval details and builds a
 * confirm dialog. The reply arrives as a ListEvent in onEventMainThread, which fills the list and
 * re-attaches the header and footer. Tapping agree or disagree sets isAgree, rejects an empty
 * opinion and opens the dialog. The dialog's positive action posts the audit with isAgree and the
 * opinion.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mivitro.edu.R;
import com.mivitro.edu.adapter.AdjustInfoAdapter;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.AdjustCourseInfo;
import com.mivitro.edu.domain.AdjustLesson;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.TextView;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 调停课申请详情
 */
public class AdjustInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    @ViewInject(id = R.id.lv_infos)
    private ListView lv_infos;

    @ViewInject(id = R.id.pb_loading)
    private ProgressView pb_loading;

    // footer
    private TextView tv_agree, tv_disagree;
    private EditText et_opinion;

    private View footer, header;

    private android.widget.TextView tv_reason;

    /**
     * Set by onClick just before the dialog opens and read in the dialog's positive action; the
     * default true holds only until the first tap.
     */
    private boolean isAgree = true;

    private AdjustInfoAdapter adapter;

    private AdjustLesson lesson;

    /**
     * "query" hides the footer and keeps it from being re-added, so the screen is read-only; any
     * other value, null included, shows the footer.
     */
    private String operation; // 操作类型

    private SimpleDialog.Builder builder;

    @Override
    protected void initActivity() {
        setActionBarTitle("申请详情");
        lesson = (AdjustLesson) getIntent().getSerializableExtra("lesson");
        operation = getIntent().getStringExtra("operation");

        header = View.inflate(this, R.layout.tv_reason, null);
        footer = View.inflate(this, R.layout.tv_opinion, null);

        tv_agree = footer.findViewById(R.id.tv_agree);
        tv_disagree = footer.findViewById(R.id.tv_disagree);
        et_opinion = footer.findViewById(R.id.et_opinion);

        tv_agree.setOnClickListener(this);
        tv_disagree.setOnClickListener(this);

        tv_reason = header.findViewById(R.id.tv_reason);
        // Without a lesson no request is sent, so the loading indicator shown below stays visible,
        // since only onEventMainThread hides it.
        if (lesson != null) {
            postPacket(PacketCreator.getDetailApproval(lesson.getId()), new SendPacketResultAdapter(this));
        }
        if ("query".equals(operation)) {
            footer.setVisibility(View.GONE);
        }

        pb_loading.setVisibility(View.VISIBLE);
        builder = new SimpleDialog.Builder(R.style.Material_App_Dialog_Simple_Light) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // The opinion is read at confirm time; onClick has already rejected empty text.
                String opinion = et_opinion.getText().toString();

                postPacket(PacketCreator.getAuditApproval(lesson.getId(), isAgree, opinion), new SendPacketResultAdapter(AdjustInfoActivity
                        .this));

                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };

        builder.message("确定提交？").negativeAction("取消").positiveAction("确定");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against a missing lesson or header view; the two tabs indent the reason text.
        if (lesson != null && tv_reason != null) {
            tv_reason.setText("\t\t" + lesson.getReason());
        }
    }


    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        if (event instanceof ListEvent) {

            List list = ((ListEvent) event).getList();

            // 类型 0 表示请求失败
            if (event.getType() == 0) {
                CommonUtil.showToast(this, event.getMsg());
            } else {

                // Only a non-empty list whose first item is an AdjustCourseInfo updates the list
                // view; other replies leave it as it is.
                if (list != null && list.size() > 0 && list.get(0) instanceof AdjustCourseInfo) {
                    // First reply: the header is added before setAdapter, and the opinion footer
                    // is removed and then re-added after it, so the footer always sits below the
                    // header.
                    if (adapter == null) {
                        lv_infos.addFooterView(header);
                        // 移除footer
                        lv_infos.removeFooterView(footer);

                        adapter = new AdjustInfoAdapter(list, this);
                        lv_infos.setAdapter(adapter);

                        if (!"query".equals(operation)) {
                            lv_infos.addFooterView(footer);
                        }
                    } else {
                        // Later replies remove and re-add the header and footer, so each is
                        // attached once, in the order header then footer.
                        lv_infos.removeFooterView(header);
                        lv_infos.addFooterView(header);
                        // 移除footer
                        lv_infos.removeFooterView(footer);

                        adapter.setList(list);
                        adapter.notifyDataSetChanged();

                        if (!"query".equals(operation)) {
                            lv_infos.addFooterView(footer);
                        }
                    }
                }

            }

            // Hidden for every ListEvent, failures included.
            pb_loading.setVisibility(View.GONE);
        } else {
            // Any event other than a ListEvent shows its message and closes the screen.
            CommonUtil.showToast(this, event.getMsg());
            finish();
            return;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the agree and disagree views register this listener, so one of the two cases always
        // runs.
        switch (v.getId()) {
            case R.id.tv_agree:
                isAgree = true;
                break;

            case R.id.tv_disagree:
                isAgree = false;
                break;
        }

        // The empty check runs after isAgree is set, so a rejected tap still changes the choice.
        if (TextUtils.isEmpty(et_opinion.getText().toString())) {
            CommonUtil.showToast(this, "理由不能为空");
            return;
        }

        // A new fragment is made for each tap from the shared builder.
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);

    }

}
