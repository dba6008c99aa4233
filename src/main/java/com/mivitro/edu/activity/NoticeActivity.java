/*
 * Lists the notices stored in a local FinalDb database, newest first. The database name combines
 * the saved account and college code, so each account and college pair reads its own notices. With
 * no notices, a snackbar is shown and no adapter is attached. Otherwise the NoticeAdapter both
 * fills the list and handles item clicks.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.widget.ListView;

import com.mivitro.edu.R;
import com.mivitro.edu.adapter.NoticeAdapter;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.Notice;
import com.fenrabex.util.Configuration;
import com.rey.material.widget.ProgressView;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class NoticeActivity extends BaseSwipeBackActivity {
    @ViewInject(id = R.id.lv_notices)
    private ListView lv_notices;
    @ViewInject(id = R.id.pb_loading)
    private ProgressView pb_loading;

    private FinalDb db;

    private NoticeAdapter adapter;

    @Override
    protected void initActivity() {
        setActionBarTitle("通知通告");
        // The name is the account, an underscore and the college code; for example, account "a1"
        // with code 3 opens "a1_3".
        db = FinalDb.create(this, Configuration.getLocalAccount(this) + "_" + Configuration.getCollegeCode(this));

        List<Notice> notices = db.findAll(Notice.class, "createDate desc");// 查询全部，新的在前
        // Returns before any adapter is created, so the list stays empty and item clicks have no
        // handler.
        if (notices == null || notices.size() == 0) {
            Snackbar.make(findViewById(R.id.container), "暂无新消息", Snackbar.LENGTH_SHORT).show();
            return;
        }

        adapter = new NoticeAdapter(notices, this);
        lv_notices.setAdapter(adapter);
        // The same adapter object handles clicks on list items.
        lv_notices.setOnItemClickListener(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
    }
}
