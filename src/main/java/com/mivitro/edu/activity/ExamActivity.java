/*
 * Lists exam arrangements. Setup posts an exam request, and each event hides the progress bar. A
 * ListEvent then either fills an ExamAdapter-backed ListView or, when its list is null, shows the
 * event message in a Snackbar and closes the screen three seconds later.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivitro.edu.R;
import com.mivitro.edu.adapter.ExamAdapter;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.rey.material.widget.ProgressView;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class ExamActivity extends BaseSwipeBackActivity {

    @ViewInject(id = R.id.lv_exams)
    private ListView lv_exams;
    @ViewInject(id = R.id.pb_loading)
    private ProgressView pb_loading;
    @ViewInject(id = R.id.ll_container)
    private LinearLayout ll_container;

    private ExamAdapter adapter;

    @Override
    protected void initActivity() {
       setActionBarTitle("考试安排");
        postPacket(PacketCreator.getExams(),new SendPacketResultAdapter(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
    }

    /**
     * Schedules finish() after time milliseconds on a Handler bound to the calling thread's
     * looper.
     */
    public void delayClose(int time){
        Handler handler = new Handler();
        handler.postDelayed(() ->{
            finish();
        },time);
    }
    @Override
    public void onEventMainThread(AbstractEvent abstractEvent) throws Exception {
        super.onEventMainThread(abstractEvent);

        pb_loading.setVisibility(View.GONE);
        if(abstractEvent instanceof ListEvent){
            ListEvent listEvent = (ListEvent) abstractEvent;
            List list = listEvent.getList();
            // Only a null list counts as failure; an empty list still reaches the adapter and
            // simply shows no rows.
            if(list == null){
                Snackbar.make(findViewById(R.id.container),listEvent.getMsg(),Snackbar.LENGTH_SHORT)
                        .show();
                // Waiting 3000 ms lets the short Snackbar be read before the activity ends.
                delayClose(3000);
                return;
            }

            // The first reply creates the adapter and attaches it; later replies replace its list
            // and redraw.
            if(adapter == null) {
                adapter = new ExamAdapter(list, this);
                lv_exams.setAdapter(adapter);
            }else{
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
