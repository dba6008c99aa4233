package com.mivitro.edu.activity;

import com.mivitro.edu.base.BaseActivity;

public class TaskActivity extends BaseActivity {

    @Override
    protected void initActivity() {
    }
}
