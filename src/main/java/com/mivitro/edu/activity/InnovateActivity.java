/*
 * Requests the creative-score list when the activity initialises and shows the entries in a
 * ListView. onEventMainThread handles the ListEvent reply. Type 0 shows its message, a non-empty
 * list creates or refreshes the adapter, and an empty list shows a short snackbar instead.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.widget.ListView;

import com.mivitro.edu.R;
import com.mivitro.edu.adapter.InnovateAdapter;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**创新学分页面
 * 
 *
 */
public class InnovateActivity extends BaseSwipeBackActivity{
	
	@ViewInject(id = R.id.lv_innovates) private ListView lv_innovates;
	
	/**适配器*/
	private InnovateAdapter adapter;
	
	@Override
	protected void initActivity() {
		setActionBarTitle("创新学分");
		postPacket(PacketCreator.getCreativeScore(), new SendPacketResultAdapter(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_innovate);
	}

	@Override
	public void onEventMainThread(AbstractEvent event) throws Exception {
		super.onEventMainThread(event);
		if(event instanceof ListEvent){
			List list = ((ListEvent)event).getList();
			if(event.getType() == 0){
				CommonUtil.showToast(this, event.getMsg());
				return;
			}
			// Only a non-empty reply touches the adapter, so an empty reply leaves any rows
			// already shown in place.
			if(list.size() > 0){
				if(adapter == null){
					adapter = new InnovateAdapter(list,this);
					lv_innovates.setAdapter(adapter);
				}else{
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}
			}else{
				// The snackbar is anchored to the view with id container in this activity's
				// layout.
				Snackbar.make(findViewById(R.id.container), "暂无创新学分", Snackbar.LENGTH_SHORT).show();
			}
		}
	}
	
}
