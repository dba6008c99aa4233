/*
 * Requests the exam plan with no parameters as soon as the activity initialises and shows the
 * result in a list. The reply arrives in onEventMainThread as a ListEvent. A failure shows ll_back
 * along with the message. A success hides ll_back and fills or refreshes the adapter.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mivitro.edu.R;
import com.mivitro.edu.adapter.ExamPlanAdapter;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**监考任务页面
 * 
 *
 */
public class ExamPlanActivity extends BaseSwipeBackActivity{
	
	@ViewInject(id = R.id.lv_exams) private ListView lv_exams;
	/**
	 * Made visible only when a reply fails, and hidden again by the next successful reply.
	 */
	@ViewInject(id = R.id.ll_back) private View	ll_back;
	
	/**适配器*/
	private ExamPlanAdapter adapter;
	
	@Override
	protected void initActivity() {
		postPacket(PacketCreator.getTeacherExamPlan(), new SendPacketResultAdapter(this));
		setActionBarTitle("监考任务");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_plan);
	}

	@Override
	public void onEventMainThread(AbstractEvent event) throws Exception {
		super.onEventMainThread(event);
		if(event instanceof ListEvent){
			List list = ((ListEvent)event).getList();
			if(event.getType() == 0){
				ll_back.setVisibility(View.VISIBLE);
				CommonUtil.showToast(this, event.getMsg());
				return;
			}
			ll_back.setVisibility(View.INVISIBLE);
			// The first successful reply creates the adapter, and later ones swap its list and
			// redraw in place.
			if(adapter == null){
				adapter = new ExamPlanAdapter(list,this);
				lv_exams.setAdapter(adapter);
			}else{
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
}
