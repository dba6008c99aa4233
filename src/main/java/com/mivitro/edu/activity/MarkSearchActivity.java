/*
 * Shows a student's grades for a chosen year and season. initActivity fills a year spinner with
 * the last five years and a season spinner with two entries. It then sends a getGrade packet for
 * the cached student, and sends another whenever either spinner changes. Results arrive as
 * ListEvents in onEventMainThread. The GradeAdapter is created on the first successful result and
 * reused afterwards by swapping its list.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivitro.edu.ApplicationCache;
import com.mivitro.edu.R;
import com.mivitro.edu.adapter.GradeAdapter;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.Student;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.LogProxy;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 分数查询
 */
public class MarkSearchActivity extends BaseSwipeBackActivity {
    @ViewInject(id = R.id.sp_year)
    private Spinner sp_year;
    @ViewInject(id = R.id.sp_season)
    private Spinner sp_season;

    @ViewInject(id = R.id.pb_loading)
    private ProgressView pb_loading; // loading

    @ViewInject(id = R.id.lv_grade_list)
    private ListView lv_grade_list;


    /**
     * Replaced with the calendar year in initActivity; afterwards it tracks the year spinner's
     * selection.
     */
    private int currentYear = 2015;
    /**
     * The index into season, 0 or 1, which is sent to the server as a string.
     */
    private int currentSeason = 0;

    private Student student;

    private String[] season = {"春", "秋"};

    private GradeAdapter adapter;

    @Override
    protected void initActivity() {
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        student = ApplicationCache.getCache().getStudent();

        List<Integer> yearList = new ArrayList<>();

        // Builds five entries, from the current year minus four up to the current year, in
        // ascending order.
        for (int i = currentYear - 4; i <= currentYear; i++) {
            yearList.add(i);
        }

        sp_season.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_text, season));
        sp_year.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_text, yearList.toArray()));

        // Preselects the last entry, which is the current year.
        sp_year.setSelection(yearList.size() - 1);

        sp_season.setOnItemSelectedListener((spinner, view, i, l) -> {
            // The spinner position becomes the season code, so the second entry is sent as "1".
            currentSeason = i;
            try {
                postPacket(PacketCreator.getGrade(student.getId(), currentYear, "" + currentSeason), new SendPacketResultAdapter(MarkSearchActivity.this));
                // The spinner is shown only after postPacket returns without throwing; on an
                // exception it is made invisible.
                pb_loading.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                pb_loading.setVisibility(View.INVISIBLE);
            }
        });

        sp_year.setOnItemSelectedListener((spinner, view, i, l) -> {
            currentYear = yearList.get(i);
            try {
                postPacket(PacketCreator.getGrade(student.getId(), currentYear, "" + currentSeason), new SendPacketResultAdapter(MarkSearchActivity.this));
                pb_loading.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                pb_loading.setVisibility(View.INVISIBLE);
            }
        });

        setActionBarTitle("分数查询");

        // The first request is sent without showing the spinner, and a failure here is only
        // logged.
        try {
            postPacket(PacketCreator.getGrade(student.getId(), currentYear, "" + currentSeason), new SendPacketResultAdapter(MarkSearchActivity.this));
        } catch (Exception ex) {
            LogProxy.i("TAG",ex.getMessage());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_search);
    }

    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        // The spinner is hidden for any event before its type is checked.
        pb_loading.setVisibility(View.GONE);

        if (event instanceof ListEvent) {
            // 失败
            if (event.getType() == 0) {
                // Type 0 means failure. An existing list is cleared so the grades of the previous
                // query do not stay on screen, and the event message is shown.
                if (adapter != null) {
                    adapter.setList(null);
                    adapter.notifyDataSetChanged();
                }
                CommonUtil.showToast(this, event.getMsg());
                return;
            }
            List list = ((ListEvent) event).getList();

            // The adapter is built once on the first success; later results replace its list and
            // refresh the view.
            if (adapter == null) {
                adapter = new GradeAdapter(list, this);
                lv_grade_list.setAdapter(adapter);
            } else {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        }
    }


}
