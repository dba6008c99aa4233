/*
 * Lets the user pick a date plus a start and end hour, asks the server for exam info in that
 * window and lists the reply. The date, beginTime and endTime fields are shared by the two spinner
 * listeners and the date dialog. Whichever of the three completes the set sends the request
 * through postPacket, so the inputs can be chosen in any order. Replies come back through
 * onEventMainThread as a ListEvent, which either shows an error toast or fills the list.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivitro.edu.R;
import com.mivitro.edu.adapter.ExamInfoAdapter;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.widget.Button;
import com.rey.material.widget.Spinner;
import com.rey.material.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**监考查询页面
 * 
 *
 */
public class ExamInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener{
	
	/**输入日期*/
	@ViewInject(id = R.id.et_time) private TextView et_time;
	/**开始时间*/
	@ViewInject(id = R.id.sp_begin) private Spinner sp_begin;
	/**结束时间*/
	@ViewInject(id = R.id.sp_end) private Spinner sp_end;
	@ViewInject(id = R.id.btn_search) private Button btn_search;
	@ViewInject(id = R.id.lv_exams) private ListView lv_exams;
	
	/**适配器*/
	private ExamInfoAdapter adapter;
	/**
	 * Built once in initActivity and reused by onClick for each new dialog fragment.
	 */
	private Dialog.Builder builder;
	
	/**
	 * Assigned only by the dialog's positive action, in yyyy-MM-dd form, so it stays null until a
	 * date is confirmed.
	 */
	private String date;
	/**
	 * Null while the matching spinner shows its placeholder, otherwise an hour such as 09:00.
	 */
	private String beginTime;
	private String endTime;
	
	@Override
	protected void initActivity() {
		setActionBarTitle("监考查询");
		// With no key listener the field can't be typed into, so the date comes from the picker
		// that onClick opens.
		et_time.setKeyListener(null);
		et_time.setOnClickListener(this);
		
		// Index 0 is the placeholder and indexes 1 to 15 hold 08:00 through 22:00, so position 3
		// maps to 10:00. Both spinners read their chosen value from this list by position.
		timeList = new ArrayList<String>();
		timeList.add("开始时间");
		for (int i = 8; i < 23; i++) {
			timeList.add(String.format("%02d:00", i));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text,timeList);
		sp_begin.setAdapter(adapter);
		
		// Holds the same hour entries as timeList, which is why the end listener can look its
		// value up in timeList.
		List<String> endList = new ArrayList<String>();
		endList.add("结束时间");
		for (int i = 8; i < 23; i++) {
			endList.add(String.format("%02d:00", i));
		}
		ArrayAdapter<String> eadapter = new ArrayAdapter<String>(this, R.layout.spinner_text,endList);
		sp_end.setAdapter(eadapter);
		
		// Stores the end hour before any check, so a later date or begin choice can still complete
		// the query. Without a date it only warns, and it sends nothing until a begin hour is also
		// set.
		sp_end.setOnItemSelectedListener((parent,view,position,id) -> {
			// The placeholder at position 0 is no end time.
			endTime = position == 0 ? null : timeList.get(position);
				if(CommonUtil.isNull(date)){
					CommonUtil.showToast(this, "请选择日期");
					return;
				}
				if(position == 0){
					return;
				}
				if(CommonUtil.isNull(beginTime)){
					return;
				}
				try {
					postPacket(PacketCreator.getExamInfo(date, beginTime, endTime), new SendPacketResultAdapter(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
		});
		// Mirrors the end listener: it stores the begin hour first and sends only when a date and
		// an end hour are both present.
		sp_begin.setOnItemSelectedListener((parent,view,position,id) -> {
			beginTime = position == 0 ? null : timeList.get(position);
				if(CommonUtil.isNull(date)){
					CommonUtil.showToast(this, "请选择日期");
					return;
				}
				if(position == 0){
					return;
				}
				if(CommonUtil.isNull(endTime)){
					return;
				}
				try {
					postPacket(PacketCreator.getExamInfo(date, beginTime, endTime), new SendPacketResultAdapter(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
		});
		//日期选择对话框
		builder = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
				String date = dialog.getFormattedDate(new SimpleDateFormat("yyyy-MM-dd"));
				et_time.setText(date);
				// The local date shadows the field, so the outer instance has to be named to store
				// the value.
				ExamInfoActivity.this.date = date;
				//获取监考信息
				if(!CommonUtil.isNull(beginTime) && !CommonUtil.isNull(endTime)){
					try {
						postPacket(PacketCreator.getExamInfo(date, beginTime, endTime), new SendPacketResultAdapter(ExamInfoActivity.this));
					} catch (Exception e) {}
				}
				super.onPositiveActionClicked(fragment);
			}
		};
		builder.positiveAction("确定")
				.negativeAction("取消");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_info);
	}

	@Override
	public void onEventMainThread(AbstractEvent event) throws Exception {
		super.onEventMainThread(event);
		if(event instanceof ListEvent){
			// Type 0 carries a failure message and leaves the rows already shown unchanged.
			if(event.getType() == 0){
				CommonUtil.showToast(this, event.getMsg());
				return;
			}
			List list = ((ListEvent)event).getList();
			// After this notice the empty or null result still goes on to the adapter below,
			// replacing the old rows.
			if(list == null || list.size() == 0){
				CommonUtil.showToast(this, "当前时间内没有考试安排");
			}
			// The first reply creates the adapter, and later replies swap its list and redraw.
			if(adapter == null){
				adapter = new ExamInfoAdapter(list,this);
				lv_exams.setAdapter(adapter);
			}else{
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each tap shows a new fragment built from the shared builder, and et_time is the only
		// view given this listener.
		DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
	}

	private List<String> timeList;
}
