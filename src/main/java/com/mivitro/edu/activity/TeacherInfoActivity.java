/*
 * Displays the cached teacher's profile fields as labelled text lines under a fixed title.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mivitro.edu.ApplicationCache;
import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.TeachingStaff;

import net.tsz.afinal.annotation.view.ViewInject;

public class TeacherInfoActivity extends BaseSwipeBackActivity {

	@ViewInject(id = R.id.tv_name)
	private TextView tv_name;// 姓名
	@ViewInject(id = R.id.tv_number)
	private TextView tv_number;// 职工编号
	@ViewInject(id = R.id.tv_college)
	private TextView tv_college;// 单位ID
	@ViewInject(id = R.id.tv_college_name)
	private TextView tv_college_name;// 单位名称
	@ViewInject(id = R.id.tv_nationality)
	private TextView tv_nationality;// 民族
	@ViewInject(id = R.id.tv_offices)
	private TextView tv_offices;// 科室

	@Override
	protected void initActivity() {
		// Reads the teacher from the application cache, not from the Intent or the network.
		TeachingStaff teacher = ApplicationCache.getCache().getTeacher();
		// When no teacher is cached, the labels keep their layout text and only the title is set.
		if (teacher != null) {
			tv_name.setText("姓名：" + teacher.getName());
			tv_college.setText("单位ID：" + teacher.getCollege());
			tv_college_name.setText("单位名称：" + teacher.getCollegeName());
			tv_nationality.setText("民族：" + teacher.getNationality());
			tv_number.setText("职工编号：" + teacher.getNumber());
			tv_offices.setText("科室：" + teacher.getOffices());
		}

		setActionBarTitle("教师信息");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout that holds the views filled in by initActivity.
		setContentView(R.layout.activity_teacher_info);
	}

}
