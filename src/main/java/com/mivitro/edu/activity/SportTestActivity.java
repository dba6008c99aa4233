/*
 * Entry screen for fitness test scores. Both buttons call input, which opens InputActivity with
 * SelectMode set to "NFC" for the card button and "Stuid" for the other.
 */
package com.mivitro.edu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 体能测试：选择刷学生卡（NFC）或输入学号录入成绩
 */
public class SportTestActivity extends BaseSwipeBackActivity {
    @ViewInject(id = R.id.bt_nfc, click = "input")
    private View bt_nfc;
    @ViewInject(id = R.id.bt_stuid, click = "input")
    private View bt_stuid;

    @Override
    protected void initActivity() {
        setActionBarTitle("体能测试");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_test);
    }

    public void input(View v) {
        Intent intent = new Intent(this, InputActivity.class);
        // The clicked view is compared by identity with the injected field, so any view other than
        // bt_nfc selects "Stuid".
        intent.putExtra("SelectMode", v == bt_nfc ? "NFC" : "Stuid");
        startActivity(intent);
    }
}
