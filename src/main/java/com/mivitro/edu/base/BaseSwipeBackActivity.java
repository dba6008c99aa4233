/*
 * Adds a helper for hiding the soft keyboard on top of BaseActivity.
 */
package com.mivitro.edu.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 带返回按钮的二级页面基类
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInputView() {
		View view = getCurrentFocus();
		// With no focused view there is nothing to hide; HIDE_NOT_ALWAYS leaves the keyboard open
		// only if it was shown with SHOW_FORCED.
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
