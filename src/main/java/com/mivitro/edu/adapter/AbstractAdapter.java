/*
 * Base ListView adapter that inflates the subclass's row layout only for new rows, stores the
 * subclass's holder in the row's tag, and passes each position's item to bindData.
 */
package com.mivitro.edu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类给出行布局、ViewHolder 和绑定方法
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {
	protected List<T> list;
	protected Context context;

	public AbstractAdapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public abstract void bindData(Object holder, int position, T item);

	public abstract Object getHolder(View view);

	public abstract int getLayoutResource();

	/**
	 * Swapping the list does not redraw anything; callers still need notifyDataSetChanged.
	 */
	public void setList(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object holder;
		// Recycled rows reuse the holder saved with setTag, so getHolder runs only when a new row
		// is inflated.
		if (convertView == null) {
			convertView = View.inflate(context, getLayoutResource(), null);
			holder = getHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = convertView.getTag();
		}
		bindData(holder, position, list.get(position));
		return convertView;
	}
}
