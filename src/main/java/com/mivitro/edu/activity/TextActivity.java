/*
 * Shows a title and a block of text, both read from the launching Intent's "title" and "content"
 * extras; it sends no request and allows no editing.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 显示一段文字：功能介绍、帮助与反馈
 */
public class TextActivity extends BaseSwipeBackActivity {
    @ViewInject(id = R.id.tv_content)
    private TextView tv_content;

    @Override
    protected void initActivity() {
        setActionBarTitle(getIntent().getStringExtra("title"));
        tv_content.setText(getIntent().getStringExtra("content"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
    }
}
