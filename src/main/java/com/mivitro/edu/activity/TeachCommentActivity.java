package com.mivitro.edu.activity;

import com.mivitro.edu.base.BaseActivity;

public class TeachCommentActivity extends BaseActivity {

    @Override
    protected void initActivity() {
    }
}
