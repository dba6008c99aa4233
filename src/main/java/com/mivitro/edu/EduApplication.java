/*
 * Runs once when the process starts. It keeps the application Context in a static for code that
 * has none, stores the current college code in Configuration, opens the login database, and sets
 * up the global image loader with default settings. applicationStatus is a public static that is
 * not set here.
 */
package com.mivitro.edu;

import android.app.Application;
import android.content.Context;

import com.mivitro.edu.enumdata.ApplicationStatus;
import com.mivitro.edu.modle.db.LoginDb;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fenrabex.util.Configuration;

/**
 * 应用程序：全局 Context、前后台状态，启动时打开登录数据库和图片加载器
 */
public class EduApplication extends Application {
    private static Context context;
    public static ApplicationStatus applicationStatus;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives any activity, so holding it in a static does not pin a
        // screen in memory.
        context = getApplicationContext();
        Configuration.CURRENT_COLLEGE = Configuration.getCollegeCode(this);
        LoginDb.createDb(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
