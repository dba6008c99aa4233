/*
 * Pager adapter with one page per weekday, Monday first; each page is a CourseTableFragment given
 * its position and the whole course list.
 */
package com.mivitro.edu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mivitro.edu.domain.CourseArrange;
import com.mivitro.edu.fragment.CourseTableFragment;

import java.util.List;

/**
 * 课表的七个页面，每天一页
 */
public class CourseFragmentAdapter extends FragmentStatePagerAdapter {
	private static final String[] TITLES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
	private List<CourseArrange> courses;

	public CourseFragmentAdapter(FragmentManager fm, List<CourseArrange> courses) {
		super(fm);
		this.courses = courses;
	}

	public void setCourses(List<CourseArrange> courses) {
		this.courses = courses;
	}

	@Override
	public Fragment getItem(int position) {
		return new CourseTableFragment(position, courses);
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager drop and rebuild every page on
		// notifyDataSetChanged, so a list set with setCourses reaches every page.
		return POSITION_NONE;
	}
}
