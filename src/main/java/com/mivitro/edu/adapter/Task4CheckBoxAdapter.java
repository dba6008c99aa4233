/*
 * Lists teacher tasks, each with a checkbox, so several can be picked. The tick state lives on
 * each TeacherTask rather than on the row views. A checkbox listener writes it back to the task,
 * and getCheckedList collects the ids of the ticked tasks. bindData sets the listener before it
 * sets the checked state, and that order keeps a recycled row from writing into the task it showed
 * before.
 */
package com.mivitro.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.domain.TeacherTask;
import com.fenrabex.util.LogProxy;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class Task4CheckBoxAdapter extends AbstractAdapter<TeacherTask> {
	private static final String TAG = Task4CheckBoxAdapter.class.getCanonicalName();

	public Task4CheckBoxAdapter(List<TeacherTask> list, Context context) {
		super(list, context);
	}

	@Override
	public void bindData(Object holder, int position, TeacherTask item) {
		ViewHolder viewHolder = (ViewHolder)holder ;
		// The labels name the class, total course hours, theory hours and capacity. The class name
		// goes on its own line after a newline.
		viewHolder.tv_class_room.setText("上课班级:\n"+item.getClassName());
		viewHolder.tv_course_hour.setText("总学时:"+item.getCourseHour());
		viewHolder.tv_theory_hour.setText("理论学时:"+item.getTheoryHour());
		viewHolder.tv_course_name.setText(item.getCourseName());
		viewHolder.tv_students_num.setText("容纳人数:"+item.getStuCnt());
		// The listener is replaced on every bind, so a recycled checkbox writes to the task now
		// shown, not the one it showed before, and shows that task's tick.
		viewHolder.cb_is_select.setOnCheckedChangeListener((cb,isCheck)->{
			LogProxy.e(TAG,"isChecked"+isCheck);
			item.setChecked(isCheck);
		});
		// Runs after the new listener is attached. If setChecked ran first, a state change would
		// fire the old listener and overwrite the tick of the task the row showed previously.
		viewHolder.cb_is_select.setChecked(item.isChecked());
	}

	/**
	 * Walks the whole list in order and returns the tcID of every ticked task. It returns an empty
	 * list when none are ticked and keeps duplicate ids as they are.
	 */
	public List<Integer> getCheckedList(){
		List<Integer> ids = new ArrayList<>();

		for (TeacherTask teacherTask : list) {
			if(teacherTask.isChecked()){
				ids.add(teacherTask.getTcID());
			}
		}

		return ids;
	}

	@Override
	public Object getHolder(View view) {
		return new ViewHolder(view);
	}
	
	@Override
	public int getLayoutResource() {
		return R.layout.lv_send_notice_choose_task;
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
		@ViewInject(id=R.id.cb_is_select)
		CheckBox cb_is_select ;
		@ViewInject(id=R.id.tv_time)
		TextView tv_time ;
		
		boolean setListener = false ;

		ViewHolder(View view) {
			FinalActivity.initInjectedView(this, view);
		}

	}

}
