/*
 * Shows the teacher's course timetable in tabs. Setup shows a progress bar and posts a course
 * request. The reply arrives as an event that hides the bar, then either shows its message as a
 * toast or hands the course list to a CourseFragmentAdapter driving a ViewPager linked to the
 * TabLayout.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.mivitro.edu.R;
import com.mivitro.edu.adapter.CourseFragmentAdapter;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.rey.material.widget.ProgressView;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class CourseTableActivity extends BaseSwipeBackActivity {

    @ViewInject(id = R.id.pb_loading)
    private ProgressView pb_loading;
    @ViewInject(id = R.id.vp_content)
    private ViewPager vp_content;
    @ViewInject(id = R.id.tabs)
    private TabLayout tabs;

    private CourseFragmentAdapter adapter;

    @Override
    protected void initActivity() {
        setActionBarTitle("课表查询");
        pb_loading.setVisibility(View.VISIBLE);
        //获取课表
        postPacket(PacketCreator.getCourses(),new SendPacketResultAdapter(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_table);
    }

    @Override
    public void onEventMainThread(AbstractEvent abstractEvent) throws Exception {
        super.onEventMainThread(abstractEvent);
        // Hidden for every event, before the type check, so a non-list event also stops the
        // progress bar.
        pb_loading.setVisibility(View.GONE);
        if(abstractEvent instanceof ListEvent){
            ListEvent listEvent = (ListEvent) abstractEvent;
            // A non-empty message is handled as a failure and the event's list is ignored.
            if (listEvent.getMsg() != null && !listEvent.getMsg().equals("")) {
                Toast.makeText(this, listEvent.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                List list = listEvent.getList();
                // The first reply builds the pager and links the tabs once; later replies only
                // replace the courses and refresh the pages.
                if (adapter == null) {
                    adapter = new CourseFragmentAdapter(getSupportFragmentManager(), list);
                    vp_content.setAdapter(adapter);
                    tabs.setupWithViewPager(vp_content);
                } else {
                    adapter.setCourses(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
