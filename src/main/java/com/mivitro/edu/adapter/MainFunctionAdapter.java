/*
 * Builds the cells of a grid of function entries. Each cell shows either a bundled image or, for a
 * third-party app, an image loaded from a URL by Universal Image Loader, plus a description, and
 * the entry itself handles taps. getHolder sizes each cell from the width and height passed to the
 * constructor. bindData casts its holder back to ViewHolder, so it needs the object that getHolder
 * returned.
 */
package com.mivitro.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.domain.Function;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrabex.util.LogProxy;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MainFunctionAdapter extends AbstractAdapter<Function>{
	private int height ;
	private int width ;

	public MainFunctionAdapter(List<Function> list, Context context,int height,int width) {
		super(list, context);
		this.height = height;
		this.width = width;
	}

	@Override
	public void bindData(Object holder, int position, Function item) {
		try {
			ViewHolder viewHolder = (ViewHolder)holder;
			// Bundled functions use a drawable resource id. Third-party ones are fetched
			// asynchronously by URL into the same ImageView.
			if(!item.isThirdApp()){
				viewHolder.iv_function.setImageResource(item.getImageResource());
			}else {
				ImageLoader.getInstance().displayImage(item.getThirdIconUrl(),viewHolder.iv_function);
			}
			viewHolder.tv_description.setText(item.getDescription());
			// The Function item is the click listener, so the whole cell container reacts to a tap
			// on that entry.
			viewHolder.ll_container.setOnClickListener(item);
		} catch (Exception e) {
			// Any exception while binding, such as a null item, is logged at info level and the
			// cell keeps the content it showed before.
			LogProxy.i("JSON",e.getMessage());
		}
	}
	
	@Override
	public int getLayoutResource() {
		return R.layout.gv_adapter_functions ;
	}

	@Override
	public Object getHolder(View view) {
		// Each cell is half the width by a quarter of the height minus 4 pixels; for example, 1080
		// by 1600 gives 540 by 396, and integer division drops remainders.
		android.widget.AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width/2,height/4-4) ;
		view.setLayoutParams(layoutParams);
		return new ViewHolder(view) ;
	}

	static class ViewHolder {
		@ViewInject(id = R.id.iv_function)
		private ImageView iv_function ;

		@ViewInject(id = R.id.tv_description)
		private TextView tv_description;

		@ViewInject(id = R.id.ll_container)
		View ll_container ;

		public ViewHolder(View view) {
			// Fills the @ViewInject fields by looking up each id inside this row view.
			FinalActivity.initInjectedView(this, view);
		}
	}
}
