/*
 * Lets a teacher look up room arrangements by campus, weekday, teaching week and class period.
 * Campuses come from the local BaseData table, or from a GET_SCHOOL_INFO request when that table
 * is empty; once present, initAdapter fills four spinners with defaults taken from today's date.
 * Picking a period posts a teaching-plan query through sendData, and replies reach
 * onEventMainThread, which groups the RoomArrange rows by building for an expandable list. A
 * ten-second timer armed in sendData clears the progress bar and the list if no event hid the bar
 * first.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;

import com.mivitro.edu.ApplicationCache;
import com.mivitro.edu.R;
import com.mivitro.edu.adapter.CheckAttendanceAdapter;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.BaseData;
import com.mivitro.edu.domain.RoomArrange;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.RecvPacketOpcode;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.TimeUtil;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class CourseSearchActivity extends BaseSwipeBackActivity {

    @ViewInject(id = R.id.sp_school)
    private Spinner sp_school;//校区
    @ViewInject(id = R.id.sp_week)
    private Spinner sp_week;//周次
    @ViewInject(id = R.id.sp_current_course)
    private Spinner sp_current_course;//当前节次
    @ViewInject(id = R.id.pb_loading)
    private ProgressView pb_loading;
    @ViewInject(id = R.id.lv_course_list)
    private ExpandableListView lv_course_list;
    @ViewInject(id = R.id.sp_week_n)
    private Spinner sp_week_n;

    private FinalDb db;
    private List<BaseData> list;//学校
    private CheckAttendanceAdapter adapter;//检查维护
    /**
     * Query parameters for sendData: zoomId is the campus IID, section the period with 0 meaning
     * none chosen, week the weekday counted from 1 for Monday, zc the teaching week counted from
     * 1.
     */
    private int zoomId,section,week,zc;
    /**
     * Kept as a field so each new query can cancel the previous query's timeout.
     */
    private Handler timeoutHandler = new Handler();

    @Override
    protected void initActivity() {
        db = FinalDb.create(this,Configuration.getLocalAccount(this)+"_"+ Configuration.getCollegeCode(this));
        setActionBarTitle("上课情况");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so the spinners and their listeners are rebuilt each time the
            // screen returns with campuses stored.
            list = db.findAll(BaseData.class);
            if(list != null&&list.size()>0){
                initAdapter();
            }else{
                // The reply comes back through onEventMainThread under GET_SCHOOL_INFO, which then
                // calls initAdapter.
                postPacket(PacketCreator.getSchoolInfo(),new SendPacketResultAdapter(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdapter() {
        String first = ApplicationCache.getCache().getTeacher().getFirst();
        // Defaults to the first campus and no period, so nothing is queried until a period is
        // picked.
        zoomId = list.get(0).getIID();
        section = 0;
        week = TimeUtil.getTimeWeek();
        // Teaching week counts from the teacher's first day: 15 days later gives 15/7 plus 1,
        // truncated to week 3, shown at index 2.
        zc = (int) (TimeUtil.gapDays(first)/7 +1);
        sp_school.setAdapter(new ArrayAdapter<BaseData>(this, R.layout.spinner_text, list));
        sp_school.setSelection(0);
        sp_week_n.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_text, new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"}));
        // Index week-1 puts weekday 1 on 周一, the first entry.
        sp_week_n.setSelection(week-1);
        sp_week.setAdapter(new ArrayAdapter<String>(this,R.layout.spinner_text,
                new String[]{"第1周","第2周","第3周","第4周","第5周","第6周","第7周","第8周","第9周","第10周","第11周","第12周","第13周","第14周","第15周","第16周","第17周","第18周","第19周","第20周"}));
        sp_week.setSelection(zc - 1);
        // Entry 0 is a placeholder, so positions 1 to 11 equal the period numbers.
        sp_current_course.setAdapter(new ArrayAdapter<String>(this,R.layout.spinner_text,
                new String[]{"请选择","第1节","第2节","第3节","第4节","第5节","第6节","第7节","第8节","第9节","第10节","第11节"}));
        sp_school.setOnItemSelectedListener((parent, view, position, id) -> {
            zoomId = list.get(position).getIID();
            sp_current_course.setSelection(0);//重置节次选择
            // sendData sets section back to 0 after posting, so after a sent query this returns
            // and the next query waits for a new period pick.
            if(section == 0){
                return;
            }
            sendData();
        });

        sp_current_course.setOnItemSelectedListener((parent, view, position, id) -> {
            // The placeholder sends nothing and leaves section unchanged.
            if (position == 0) {
                return;
            }
            section = position;
            sendData();
        });

        sp_week_n.setOnItemSelectedListener((parent, view, position, id) -> {
            week = position + 1;
            sp_current_course.setSelection(0);
            if(section == 0){
                //未初始化节次
                return;
            }
            sendData();
        });

        sp_week.setOnItemSelectedListener( (parent, view, position, id) -> {
                zc = position + 1;
                sp_current_course.setSelection(0);
                if(section == 0){
                    //未初始化节次
                    return;
                }
                sendData();
        });

        lv_course_list.setOnGroupExpandListener(groupPosition -> {
            // With no adapter set the count is 0 and the loop does nothing; otherwise at most one
            // building stays expanded.
            int groupCount;
            if (lv_course_list.getExpandableListAdapter() == null) {
                groupCount = 0;
            } else {
                groupCount = lv_course_list.getExpandableListAdapter().getGroupCount();
            }
            // 关闭其他分组
            for (int i = 0; i < groupCount; i++) {
                if (groupPosition != i) {// 不是当前展开的分组
                    lv_course_list.collapseGroup(i);
                }
            }
        });

    }

    /**
     * Shows the progress bar, re-arms the timeout, and posts the query built from the four current
     * parameters.
     */
    private void sendData(){
        try {
            pb_loading.setVisibility(View.VISIBLE);
            // only the latest query's timer stays
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.postDelayed(() -> {
                // onEventMainThread hides the bar for every event, so this branch runs only when
                // no event arrived within the 10000 ms.
                if (pb_loading.getVisibility() == View.VISIBLE) {
                    pb_loading.setVisibility(View.INVISIBLE);
                    CommonUtil.showToast(this, "未查询到相应的数据");
                    if (adapter != null) {
                        // Each inner group is cleared, then the outer list, and the adapter gets
                        // null before the redraw.
                        List<List<RoomArrange>> list = adapter.getList();
                        if (list != null) {
                            for (List<RoomArrange> arrange : list) {
                                if (arrange != null) {
                                    arrange.clear();
                                }
                            }
                            list.clear();
                        }
                        adapter.setList(null);
                        adapter.notifyDataSetChanged();
                    }
                }
            },10000);
            postPacket(PacketCreator.getTeachPlan(zoomId,section,week,zc),new SendPacketResultAdapter(this));
            // Cleared after posting so a later campus, weekday or week change alone does not
            // resend the query.
            section = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onEventMainThread(AbstractEvent abstractEvent) throws Exception {
        super.onEventMainThread(abstractEvent);
        if(abstractEvent instanceof ListEvent){
            ListEvent listEvent = (ListEvent) abstractEvent;
            // A school-info reply replaces the campus list and rebuilds the spinners; any other
            // ListEvent is handled as a teaching-plan reply.
            if(listEvent.getPacketId() == RecvPacketOpcode.GET_SCHOOL_INFO){
                //获取学校
                list = listEvent.getList();
                if (list != null && list.size() > 0) {
                    initAdapter();
                }
            }else{
                List targetList = listEvent.getList();
                // Type 0 or a null or empty list counts as no result; the event's message is shown
                // when present, else a default text.
                if(abstractEvent.getType() == 0 || (targetList == null||targetList.size() == 0)){
                    if(CommonUtil.isNull(abstractEvent.getMsg())){
                        CommonUtil.showToast(this,"未查询到相应的数据");
                    }else{
                        CommonUtil.showToast(this,abstractEvent.getMsg());
                    }
                    if(adapter != null){
                        List<List<RoomArrange>> list = adapter.getList();
                        if(list != null){
                            //清空数据
                            list.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // Rows join a group only while their building matches the previous row:
                    // buildings in order A, A, B, A give three groups [A, A], [B], [A].
                    List<List<RoomArrange>> data = new ArrayList<>();
                    List<RoomArrange> group;
                    // index points at the last group added and stays -1 until the first one
                    // exists.
                    int index = -1;
                    String key = "";
                    for (int j = 0; j < targetList.size(); j++) {
                        RoomArrange o = (RoomArrange) targetList.get(j);
                        if (o.getBuilding().equals(key)) {//组相同则添加
                            data.get(index).add(o);
                        } else {
                            //否则创建新的组，并命名
                            key = o.getBuilding();
                            group = new ArrayList<RoomArrange>();
                            group.add(o);
                            data.add(group);
                            index++;
                        }
                    }
                    if (adapter == null) {
                        adapter = new CheckAttendanceAdapter(data, this);
                        lv_course_list.setAdapter(adapter);
                    } else {
                        // Later replies swap in the new groups, collapse every group and play the
                        // shake animation so the change is visible.
                        adapter.setList(data);
                        adapter.notifyDataSetInvalidated();
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            lv_course_list.collapseGroup(i);
                        }
                        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                        lv_course_list.startAnimation(shake);//抖一抖
                    }
                }
            }
        }

        // Runs for every event, which also leaves the timeout branch in sendData with nothing to
        // do.
        pb_loading.setVisibility(View.INVISIBLE);
        // Scrolls the list back to its first row 100 ms after the event is handled.
        Handler handler = new Handler();
        handler.postDelayed(() ->{
            lv_course_list.setSelection(0);
        },100);

    }
}
