/*
 * Static holder for the FinalDb named "login"; getDb returns null until createDb has run.
 */
package com.mivitro.edu.modle.db;

import android.content.Context;

import net.tsz.afinal.FinalDb;

/**
 * 登录记录数据库
 */
public class LoginDb {
    private static FinalDb db;

    public static void createDb(Context context) {
        db = FinalDb.create(context, "login");
    }

    public static FinalDb getDb() {
        return db;
    }
}
