/*
 * Shows the list returned by the pending-audit request in a RecyclerView. `initActivity` binds the
 * views, sets the layout and spacing, and posts the request once. `onEventMainThread` dismisses
 * the inherited progress dialog, creates the adapter on the first list reply, and later swaps in
 * the new data. Non-list events are reported in a Snackbar.
 */
package com.mivitro.edu.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.mivitro.edu.rvadapter.AdjustInfoAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;

import java.util.List;

/**
 * Lists the records returned for the getAllPendingAudit request. The add action opens
 * ApplyActivity.
 */
public class ApplyHistoryActivity extends BaseSwipeBackActivity {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private AdjustInfoAdapter adapter;

    @Override
    protected void initActivity() {
        ButterKnife.bind(this);
        initRecycler();
        // The request is posted only from `initActivity`; `onResume` does not repeat it.
        postPacket(PacketCreator.getAllPendingAudit(), new SendPacketResultAdapter(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_history);
        ButterKnife.bind(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apply_history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_add) {
            startActivity(new Intent(this, ApplyActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemDecoration ssd = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 15 pixels above every row.
                outRect.top = 15;
            }
        };
        rvList.addItemDecoration(ssd);
    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        // The inherited dialog is dismissed for every event, before the event type is checked.
        dialog.dismiss();
        if (event instanceof ListEvent) {
            List list = ((ListEvent) event).getList();
            // The first list reply creates and attaches the adapter, and only that first reply
            // shows the empty-list toast. Later replies just replace the list and redraw.
            if (adapter == null) {
                adapter = new AdjustInfoAdapter(list, this);
                rvList.setAdapter(adapter);
                if (list == null || list.size() == 0) {
                    CommonUtil.showToast(this, "没有调停课记录");
                }
            } else {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            Snackbar.make(findViewById(R.id.container), event.getMsg(), Snackbar.LENGTH_LONG).show();
        }
    }
}
