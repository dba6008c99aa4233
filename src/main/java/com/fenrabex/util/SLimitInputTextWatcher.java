/*
 * Narrows the parent filter to at most two digits, with no sign or dot.
 */
package com.fenrabex.util;

import android.widget.EditText;

/**
 * 分、秒输入只保留两位数字
 */
public class SLimitInputTextWatcher extends LimitInputTextWatcher {

    public SLimitInputTextWatcher(EditText et) {
        super(et);
    }

    @Override
    protected String limit(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        // Extra digits are cut from the end: "123" becomes "12".
        return digits.length() > 2 ? digits.substring(0, 2) : digits;
    }
}
