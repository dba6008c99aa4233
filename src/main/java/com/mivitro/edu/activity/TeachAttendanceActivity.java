package com.mivitro.edu.activity;

import com.mivitro.edu.base.BaseActivity;

public class TeachAttendanceActivity extends BaseActivity {

    @Override
    protected void initActivity() {
    }
}
