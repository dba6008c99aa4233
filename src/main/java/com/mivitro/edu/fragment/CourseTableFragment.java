/*
 * Shows one weekday's courses: the constructor keeps only the entries for that day, and onCreate
 * inflates the layout, then either lists them through CourseAdapter or shows the back view when
 * none match.
 */
package com.mivitro.edu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mivitro.edu.R;
import com.mivitro.edu.adapter.CourseAdapter;
import com.mivitro.edu.domain.CourseArrange;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("ValidFragment")
public class CourseTableFragment extends BaseFragment {

    @ViewInject(id = R.id.lv_course_list)
    private ListView lv_course_list;
    @ViewInject(id = R.id.ll_back)
    private View ll_back;

    private List<CourseArrange> list = new ArrayList<>();
    private CourseAdapter adapter;

    public CourseTableFragment(int day, List<CourseArrange> courseData) {
        //筛选当前星期day的课程
        for (CourseArrange courseArrange : courseData) {
            // day counts from zero while getWeekN counts from one, so day 0 keeps courses whose
            // weekN is 1.
            if (courseArrange.getWeekN() == day + 1) {
                list.add(courseArrange);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the checks below, since the injected view fields stay null until this
        // call fills them.
        setContentView(R.layout.fragment_course_table);
        if (list.size() == 0) {
            ll_back.setVisibility(View.VISIBLE);
            lv_course_list.setVisibility(View.GONE);
        } else {
            adapter = new CourseAdapter(list, getActivity());
            lv_course_list.setAdapter(adapter);
        }

    }
}
