package com.mivitro.edu.activity;

import com.mivitro.edu.base.BaseActivity;

public class TeacherAttendanceCreateTimeActivity extends BaseActivity {

    @Override
    protected void initActivity() {
    }
}
