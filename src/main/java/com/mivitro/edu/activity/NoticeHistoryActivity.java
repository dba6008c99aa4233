/*
 * Shows the notice history from the same per-account, per-college FinalDb store that
 * NoticeActivity reads. The list is loaded in onResume rather than initActivity, so it is read
 * again each time the screen returns to the front, including after SendNoticeActivity closes. An
 * empty result shows a placeholder. The options menu item opens SendNoticeActivity.
 */
package com.mivitro.edu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivitro.edu.R;
import com.mivitro.edu.adapter.NoticeAdapter;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.Notice;
import com.fenrabex.util.Configuration;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 历史消息界面
 */

public class NoticeHistoryActivity extends BaseSwipeBackActivity {
    @ViewInject(id = R.id.lv_notices)
    private ListView lv_notices; // 历史通知的列表控件
    @ViewInject(id = R.id.iv_notice)
    private LinearLayout iv_notice; // 无消息时候出现的提示

    private NoticeAdapter adapter; // 通知的适配器

    private List<Notice> list;

    @Override
    protected void initActivity() {
        setActionBarTitle("历史消息");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_history);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notice_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_send_new is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.action_send_new) {
            startActivity(new Intent(this, SendNoticeActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same name scheme as NoticeActivity, the account, an underscore and the college
        // code, so both screens read the same notices.
        FinalDb db = FinalDb.create(NoticeHistoryActivity.this, Configuration.getLocalAccount(this) + "_" + Configuration.getCollegeCode(this));

        list = db.findAll(Notice.class, "createDate" + " desc");


        // When nothing is stored, the placeholder is shown and no new adapter is built.
        if (list == null || list.size() == 0) {
            iv_notice.setVisibility(View.VISIBLE);
            return;
        }
        iv_notice.setVisibility(View.GONE);
        // A new adapter is built on each resume from the freshly loaded list, sorted newest first
        // by createDate.
        adapter = new NoticeAdapter(list, this);
        lv_notices.setAdapter(adapter);
    }
}
