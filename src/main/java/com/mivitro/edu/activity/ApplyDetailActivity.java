/*
 * Shows the course tasks returned for a request as an expandable list, from which the request can
 * then be submitted. The `Apply` and `TeachTasks` objects arrive as serializable intent extras,
 * and the type in `Apply` picks the title. A `RecyclerViewExpandableItemManager` wraps
 * `TaskAdapter`; its expansion state is saved in `onSaveInstanceState` and restored in `onCreate`.
 * Expanding one group collapses all others. The upload menu action delegates to the adapter. A
 * reply whose message contains "成功" closes the screen after its Snackbar, and any other reply
 * stays on screen longer. `onDestroy` releases the manager, the RecyclerView bindings and the
 * wrapper adapters in that order.
 */
package com.mivitro.edu.activity;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.Apply;
import com.mivitro.edu.domain.room.TeachTasks;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.rvadapter.TaskAdapter;
import com.fenrabex.util.LogProxy;

import net.tsz.afinal.annotation.view.ViewInject;

public class ApplyDetailActivity extends BaseSwipeBackActivity
        implements RecyclerViewExpandableItemManager.OnGroupExpandListener,
        RecyclerViewExpandableItemManager.OnGroupCollapseListener {
    /**
     * The bundle key used both to write the manager's state on save and to read it back in
     * `onCreate`.
     */
    private final static String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";
    @ViewInject(id = R.id.rv_list)
    private RecyclerView rv_list;
    private ProgressDialog dlg;
    private Apply apply;
    private TaskAdapter myItemAdapter;
    private RecyclerView.Adapter mWrappedAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_detail);
        // `apply` is read first because the title depends on its type: 0 gives the first title,
        // and any other value gives the second.
        apply = (Apply) getIntent().getSerializableExtra("apply");
        getSupportActionBar().setTitle(apply.getType() == 0 ? "调课申请" : "停课申请");
        TeachTasks tasks = (TeachTasks) getIntent().getSerializableExtra("tasks");

        dlg = new ProgressDialog(ApplyDetailActivity.this);
        dlg.setMessage("请稍后。");
        mLayoutManager = new LinearLayoutManager(this);

        // Null on a first launch, which gives a fresh manager; after a recreation the saved parcel
        // brings back which groups were expanded.
        Parcelable eimSavedState =
                (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        mRecyclerViewExpandableItemManager.setOnGroupExpandListener(this);
        mRecyclerViewExpandableItemManager.setOnGroupCollapseListener(this);

        // The adapter receives the tasks, the request and this activity; submitting is done later
        // through its `sendPacket`.
        myItemAdapter = new TaskAdapter(tasks, apply, this);
        mWrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(myItemAdapter);

        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();

        // Change animations are disabled.
        animator.setSupportsChangeAnimations(false);

        rv_list.setLayoutManager(mLayoutManager);
        rv_list.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
        rv_list.setItemAnimator(animator);
        rv_list.setHasFixedSize(false);
        // Leaves 10 pixels below every item, whether it is a group or a child.
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 10;
            }
        });
        // Attached only after the layout manager, wrapped adapter and animator are set on the
        // RecyclerView.
        mRecyclerViewExpandableItemManager.attachRecyclerView(rv_list);

    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        // Success is detected only by the message containing "成功". In that case the activity
        // finishes once the Snackbar is dismissed, so the message stays visible first. Failures
        // keep the screen open with a longer Snackbar.
        if (event.getMsg().contains("成功")) {
            Snackbar.make(findViewById(R.id.cl_root), event.getMsg(), Snackbar.LENGTH_SHORT).setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    finish();
                }
            }).show();
        } else {
            Snackbar.make(findViewById(R.id.cl_root), event.getMsg(), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void initActivity() {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mRecyclerViewExpandableItemManager != null) {
            outState.putParcelable(
                    SAVED_STATE_EXPANDABLE_ITEM_MANAGER,
                    mRecyclerViewExpandableItemManager.getSavedState());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int item_id = item.getItemId();
        // Submission is delegated to the adapter, and the call still falls through to the
        // superclass handler afterwards.
        if (item_id == R.id.action_upload) {
            myItemAdapter.sendPacket();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_apply_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the manager is released first, then the animator and adapter are
        // detached from the RecyclerView, then the whole wrapper chain is released. Each field is
        // nulled so a repeated call skips finished steps.
        if (mRecyclerViewExpandableItemManager != null) {
            mRecyclerViewExpandableItemManager.release();
            mRecyclerViewExpandableItemManager = null;
        }


        if (rv_list != null) {
            rv_list.setItemAnimator(null);
            rv_list.setAdapter(null);
            rv_list = null;
        }


        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }


        mLayoutManager = null;
        super.onDestroy();
    }


    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // Only user-initiated expansions scroll the list; expansions made in code leave the scroll
        // position unchanged.
        if (fromUser) {
            adjustScrollPositionOnGroupExpanded(groupPosition);
        }
        LogProxy.i(TAG, "Expand");
        // Collapsing every other group leaves at most one group expanded after each expansion.
        // Each of those collapses reaches `onGroupCollapse`, which only logs.
        int groupCount = mRecyclerViewExpandableItemManager.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (i != groupPosition) {
                mRecyclerViewExpandableItemManager.collapseGroup(i);
            }
        }
    }

    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
        // One list item height is passed as the child height hint, with zero top and bottom
        // margins, so the group is scrolled into view together with its children.
        final int childItemHeight = getResources().getDimensionPixelSize(R.dimen.list_item_height);

        int topMargin = 0;

        mRecyclerViewExpandableItemManager.scrollToGroup(groupPosition, childItemHeight, topMargin, 0);
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
        LogProxy.i(TAG, "Collapse");

    }

}
