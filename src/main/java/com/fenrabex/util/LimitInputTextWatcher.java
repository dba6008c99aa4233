/*
 * Filters an EditText after each change: limit computes the allowed text, and only when that
 * differs is the field rewritten and the cursor moved to the end.
 */
package com.fenrabex.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 成绩输入只保留数字、小数点和开头的负号
 */
public class LimitInputTextWatcher implements TextWatcher {
    private EditText et;

    public LimitInputTextWatcher(EditText et) {
        this.et = et;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        String limited = limit(text);
        // The equality check stops endless recursion. setText fires afterTextChanged again, and
        // the second pass finds the text already limited.
        if (!text.equals(limited)) {
            et.setText(limited);
            et.setSelection(limited.length());
        }
    }

    /**
     * 输入框中应保留的文本
     */
    protected String limit(String text) {
        // Keeps a leading minus and every digit and dot in order, so "-1a.5-" becomes "-1.5".
        // Repeated dots stay.
        return (text.startsWith("-") ? "-" : "") + text.replaceAll("[^0-9.]", "");
    }
}
