/*
 * Keeps one content view per fragment: setContentView inflates or stores it and runs afinal field
 * injection on it, and onCreateView returns that same view each time.
 */
package com.mivitro.edu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.tsz.afinal.FinalActivity;

public abstract class BaseFragment extends Fragment{
	private View view;
	public void setContentView(int layoutInt){
		view=View.inflate(getActivity(), layoutInt, null);
		FinalActivity.initInjectedView(this, view);
	}
	public void setContentView(View view){
		this.view=view;
		FinalActivity.initInjectedView(this, view);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//由于一个组件只能拥有一个父组件
		ViewGroup parent=(ViewGroup) this.view.getParent();
		if(parent!=null){
			parent.removeAllViewsInLayout();
		}
		return this.view;
	}

}
