/*
 * Shows one web page: the "title" extra becomes the bar title and the "url" extra is loaded into
 * the WebView.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 第三方应用网页
 */
public class WebActivity extends BaseSwipeBackActivity {
    @ViewInject(id = R.id.wv_content)
    private WebView wv_content;

    @Override
    protected void initActivity() {
        setActionBarTitle(getIntent().getStringExtra("title"));
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // passing it to an external browser.
        wv_content.setWebViewClient(new WebViewClient());
        wv_content.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }
}
