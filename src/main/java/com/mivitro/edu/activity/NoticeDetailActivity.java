/*
 * Shows the details of a single Notice that the caller passes as the serializable extra "notice".
 * initActivity fills the title, content and sender from it. The creation date is shown only when
 * the notice has one.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.Notice;

import java.text.SimpleDateFormat;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 通告详情界面
 */
public class NoticeDetailActivity extends BaseSwipeBackActivity {
    @ViewInject(id = R.id.tv_notice_content)
    private TextView tv_notice_content;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.tv_college)
    private TextView tv_college;
    @ViewInject(id = R.id.tv_date)
    private TextView tv_date;
    @ViewInject(id = R.id.tv_sender)
    private TextView tv_sender;

    @Override
    protected void initActivity() {
        // Callers must put a Notice under the "notice" extra; without it, the getters below are
        // called on null.
        Notice notice = (Notice) getIntent().getSerializableExtra("notice");
        setActionBarTitle("通告详情");
        tv_title.setText(notice.getTitle());
        tv_notice_content.setText(notice.getContent());
        tv_sender.setText(notice.getSender());
        // When the date is null, tv_date keeps whatever text the layout gives it.
        if(notice.getCreateDate() != null) {
            // The pattern gives 24-hour time to the second, for example "yyyy-MM-dd HH:mm:ss"
            // producing 2-digit months, days and hours.
            tv_date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(notice.getCreateDate()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
    }
}
