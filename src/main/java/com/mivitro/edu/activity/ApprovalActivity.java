/*
 * Lists lessons waiting for approval. Every time the screen resumes it posts the wait-approval
 * request and shows a loading indicator. A list event of type 0 shows the empty-state view and
 * clears any rows already shown. Any other type with a non-empty list of `AdjustLesson` items
 * hides that view and fills or refreshes the adapter. Every event, of any kind, hides the loading
 * indicator.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ListView;

import com.mivitro.edu.R;
import com.mivitro.edu.adapter.AdjustLessonAdapter;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.AdjustLesson;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.rey.material.widget.ProgressView;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class ApprovalActivity extends BaseSwipeBackActivity {
    @ViewInject(id = R.id.lv_lessons)
    private ListView lv_lessons;
    @ViewInject(id = R.id.pb_loading)
    private ProgressView pb_loading;
    /**
     * The empty-state view: made visible when there is nothing to approve, and made invisible once
     * lessons arrive.
     */
    @ViewInject(id=R.id.ll_back)
    private View ll_back;
    private AdjustLessonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        setActionBarTitle("调停审批");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting on each resume refreshes the list whenever the user returns to this screen, for
        // example after handling an approval elsewhere.
        postPacket(PacketCreator.getWaitApprovals(), new SendPacketResultAdapter(this));
        pb_loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initActivity() {

    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        if(event instanceof ListEvent){
            List list=((ListEvent)event).getList();
            // type 0: no pending approvals
            if(event.getType()==0){
                ll_back.setVisibility(View.VISIBLE);
                Snackbar.make(findViewById(R.id.container), "暂无新审批任务", Snackbar.LENGTH_SHORT).show();
                // A previously shown list is cleared, so no lessons remain on screen that are no
                // longer pending.
                if(adapter!=null){
                    adapter.setList(null);
                    adapter.notifyDataSetChanged();
                }
            }else {
                // An empty or null list of a nonzero type changes nothing. Only the first
                // element's type is checked before the whole list is handed to the adapter.
                if (list != null && list.size() > 0) {
                    ll_back.setVisibility(View.INVISIBLE);
                    if (list.get(0) instanceof AdjustLesson) {
                        if(adapter==null){
                            adapter=new AdjustLessonAdapter(list,this);
                            lv_lessons.setAdapter(adapter);
                        }else {
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        // Runs for every event, including non-list ones, so the loading indicator never stays up
        // after a reply.
        pb_loading.setVisibility(View.GONE);
    }
}
