/*
 * Static holder for one FinalDb: createDb opens or replaces it by name, and getDb returns null
 * until then.
 */
package com.mivitro.edu.modle.db;

import android.content.Context;

import net.tsz.afinal.FinalDb;

/**
 * 数据库
 */
public class AttendanceDb {
    private static FinalDb db;

    public static void createDb(Context context, String dbName) {
        db = FinalDb.create(context, dbName);
    }

    public static FinalDb getDb() {
        return db;
    }
}
