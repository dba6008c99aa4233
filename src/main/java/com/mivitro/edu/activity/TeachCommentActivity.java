/*
 * Lists the courses to evaluate. The list is requested in every onResume, so each return to this
 * page reloads it. A ListEvent of type 1 installs a new CommentAdapter. Any other ListEvent, and
 * any MessageEvent, is shown in a long Snackbar anchored to the container view.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.event.MessageEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.mivitro.edu.rvadapter.CommentAdapter;
import com.fenrabex.net.tools.PacketCreator;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 教学评价：要评价的课程，未评价的可以点开评价
 */
public class TeachCommentActivity extends BaseSwipeBackActivity {
    @ViewInject(id = R.id.rv_list)
    private RecyclerView rv_list;

    @Override
    protected void initActivity() {
        setActionBarTitle("教学评价");
        // Only the layout manager is set here; the RecyclerView has no adapter until the first
        // type 1 ListEvent arrives.
        rv_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_comment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 评价完回到这里时重新获取，已评价的课程不再能点开
        postPacket(PacketCreator.getAllComment(), new SendPacketResultAdapter(this));
    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        // The type 1 ListEvent case is tested first, so the next branch only ever sees ListEvents
        // of other types or MessageEvents.
        if (event instanceof ListEvent && event.getType() == 1) {
            rv_list.setAdapter(new CommentAdapter(((ListEvent) event).getList(), this));
        } else if (event instanceof ListEvent || event instanceof MessageEvent) {
            Snackbar.make(findViewById(R.id.container), event.getMsg(), Snackbar.LENGTH_LONG).show();
        }
    }
}
