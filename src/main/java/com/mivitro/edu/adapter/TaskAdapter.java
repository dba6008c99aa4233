/*
 * Builds read-only list rows for teacher tasks: class, total and theory hours, course name,
 * capacity, and the task's alias name. It uses the exlv_adapter_group layout, and bindData expects
 * the ViewHolder returned by getHolder.
 */
package com.mivitro.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.domain.TeacherTask;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class TaskAdapter extends AbstractAdapter<TeacherTask> {

	public TaskAdapter(List<TeacherTask> list, Context context) {
		super(list, context);
	}

	@Override
	public void bindData(Object holder, int position, TeacherTask item) {
		ViewHolder viewHolder = (ViewHolder)holder ;
		// The class name follows its label after a line break, and the hour and capacity values
		// are appended to their labels as text.
		viewHolder.tv_class_room.setText("上课班级:\n"+item.getClassName());
		viewHolder.tv_course_hour.setText("总学时:"+item.getCourseHour());
		viewHolder.tv_theory_hour.setText("理论学时:"+item.getTheoryHour());
		viewHolder.tv_course_name.setText(item.getCourseName());
		viewHolder.tv_students_num.setText("容纳人数:"+item.getStuCnt());
		// The alias name is shown in the tv_time view.
		viewHolder.tv_time.setText(item.getAliasName());
	}
	
	@Override
	public Object getHolder(View view) {
		return new ViewHolder(view);
	}
	
	@Override
	public int getLayoutResource() {
		return R.layout.exlv_adapter_group;
	}
	
	static class ViewHolder{
		@ViewInject(id=R.id.tv_class_room)
		TextView tv_class_room ;
		@ViewInject(id=R.id.tv_course_hour)
		TextView tv_course_hour ;
		@ViewInject(id=R.id.tv_theory_hour)
		TextView tv_theory_hour ;
		@ViewInject(id=R.id.tv_course_name)
		TextView tv_course_name ;
		@ViewInject(id=R.id.tv_students_num)
		TextView tv_students_num ;
		@ViewInject(id=R.id.tv_time)
		TextView tv_time ;

		/**
		 * Fills the annotated fields by id from the row view.
		 */
		ViewHolder(View view) {
			FinalActivity.initInjectedView(this, view);
		}

	}

}
