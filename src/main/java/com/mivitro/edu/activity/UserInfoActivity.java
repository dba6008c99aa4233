/*
 * Asks the server for the logged-in user's profile when the screen starts and fills the labelled
 * fields when the reply arrives. initActivity posts the packet, and the answer comes back through
 * onEventMainThread as a UserEvent, which also hides the loading spinner.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.Student;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.UserEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.rey.material.widget.ProgressView;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserInfoActivity extends BaseSwipeBackActivity {

	@ViewInject(id = R.id.tv_name)
	private TextView tv_name;// 姓名
	@ViewInject(id = R.id.tv_number)
	private TextView tv_number;// 学号
	@ViewInject(id = R.id.tv_speciality)
	private TextView tv_speciality;// 专业
	@ViewInject(id = R.id.tv_class_num)
	private TextView tv_class_num;// 班级
	@ViewInject(id = R.id.tv_years)
	private TextView tv_years;// 年级
	@ViewInject(id = R.id.tv_inYear)
	private TextView tv_inYear;// 入学
	@ViewInject(id = R.id.pb_loading)
	private ProgressView pb_loading;

	@Override
	protected void initActivity() {
		setActionBarTitle("个人信息");
		// The adapter handles send results, and the profile data itself arrives later as an event.
		postPacket(PacketCreator.getUserInfo(), new SendPacketResultAdapter(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
	}

	@Override
	public void onEventMainThread(AbstractEvent event) throws Exception {
		super.onEventMainThread(event);
		// Hides the spinner on any event, even one that is not the profile reply or that reports a
		// failure.
		pb_loading.setVisibility(View.GONE);
		// Type 1 marks a successful reply; any other event leaves the fields as they are in the
		// layout.
		if (event instanceof UserEvent && event.getType() == 1) {
			Student user = ((UserEvent) event).getUser();
			tv_name.setText("姓名:" + user.getName());
			tv_class_num.setText("班号:" + user.getClassName());
			tv_inYear.setText("入学:" + user.getInYear());
			tv_number.setText("学号:" + user.getNumber());
			tv_speciality.setText("专业:" + user.getSpeciality());
			tv_years.setText("年级:" + user.getYear());
		}
	}

}
