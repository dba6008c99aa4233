/*
 * Builds list rows for notices showing title, content and creation date. The adapter is also the
 * list's item-click listener, which opens NoticeDetailActivity with the tapped notice. A click
 * indexes the same list that backs the rows, so the click position must match the list order.
 */
package com.mivitro.edu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.activity.NoticeDetailActivity;
import com.mivitro.edu.domain.Notice;

import java.text.SimpleDateFormat;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class NoticeAdapter extends AbstractAdapter<Notice> implements AdapterView.OnItemClickListener{

	public NoticeAdapter(List<Notice> list, Context context) {
		super(list, context);
	}

	@SuppressLint("SimpleDateFormat") @Override
	public void bindData(Object holder, int position, Notice item) {
		ViewHolder viewHolder = (ViewHolder)holder ;
		viewHolder.tv_content.setText(item.getContent());
		
		// The pattern keeps only year, month and day, dropping the time of day. A new formatter is
		// built on each bind.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd") ;
		if(item.getCreateDate() != null){
			viewHolder.tv_date.setText(simpleDateFormat.format(item.getCreateDate()));
		} else {
			// A notice with no creation date clears the field, so a recycled row does not keep the
			// previous notice's date.
			viewHolder.tv_date.setText("");
		}
		viewHolder.tv_title.setText(item.getTitle());
	}
	
	@Override
	public int getLayoutResource() {
		return R.layout.lv_adapter_notice;
	}

	@Override
	public Object getHolder(View view) {
		return new ViewHolder(view);
	}
	
	static class ViewHolder{
		@ViewInject(id=R.id.tv_content)
		TextView tv_content ;
		@ViewInject(id=R.id.tv_date)
		TextView tv_date ;
		@ViewInject(id=R.id.tv_title)
		TextView tv_title ;
		
		public ViewHolder(View view) {
			FinalActivity.initInjectedView(this, view);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, NoticeDetailActivity.class) ;
		// The Notice object itself is passed as the "notice" extra, so Notice must be storable in
		// an Intent.
		intent.putExtra("notice", list.get(position));
		// Starts the detail screen from the adapter's context.
		context.startActivity(intent);
	}

}
