/*
 * Holds fixed connection, storage and version constants, plus static getters and setters that keep
 * login and user state in one private SharedPreferences file named by CONFIG_NAME. Each accessor
 * opens that file from the given Context, so any Context of the app sees the same values. The
 * selected college lives both in the static CURRENT_COLLEGE field and in the preferences, and the
 * avatar download flag is keyed by the stored account and college code, so those need to be set
 * before the flag is read or written.
 */
package com.fenrabex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public class Configuration {

    /**
     * 普通保存所需的常量
     * <p/>
     * 保存程可序的所有配置信息和键值对缓存
     */
    public static final String CONFIG_NAME = "edu_profile";

    public static final String DB_NAME = "edu.db";

    public static final String IP_ADDRESS = "203.0.113.78";
    public static final short PORT = 8098;
    /**
     * CURRENT_COLLEGE starts as COLLEGE, one of these three codes.
     */
    public static final short TECHNOLOGY_COLLEGE = 1;//非正式生
    public static final short COLLEGE = 2;//正式生
    public static final short VOCATIONAL_COLLEGE = 3;//中专生

    public static final String TEC_IP_ADDRESS = "203.0.113.72";
    public static final String VOCATIONAL_COLLEGE_IP_ADDRESS = "203.0.113.4";

    /**
     * Mutable and shared by the whole process: setCollegeCode overwrites it, and getCollegeCode
     * falls back to it when nothing is stored.
     */
    public static int CURRENT_COLLEGE = Configuration.COLLEGE;

    public static final String TEST_ACCOUNT = "";
    public static final String TEST_PASSWORD = "";

    public static final String LOG_URL = "http://log.example/log!log";

    /**
     * Evaluated once when the class loads, from the external storage root at that moment.
     */
    public static final String LOG_DIR = Environment.getExternalStorageDirectory() + "/Android/data/com.mivitro.edu/";

    public static final Integer VERSION_CODE = 14;

    /**
     * MODE_PRIVATE limits the file to this app; every accessor below goes through here.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static void setLocalAccount(Context context,
                                       String data) {
        // commit writes synchronously before returning, unlike the apply calls further down.
        getSharedPreferences(context).edit().putString("account", data).commit();
    }

    public static String getLocalAccount(Context context) {
        return getSharedPreferences(context).getString("account", "");
    }

    /**
     * 保存当前选择的学院代码，每次切换登录后，根据上次保存的登录选项，缺省配置默认
     * 的登录状态。
     *
     * @param context
     * @param data
     */
    public static void setCollegeCode(Context context,
                                      int data) {
        // The static field is set first, so code reading CURRENT_COLLEGE directly sees the same
        // code as the stored one.
        CURRENT_COLLEGE = data;
        getSharedPreferences(context).edit().putInt("collegeCode", data).commit();
    }

    public static int getCollegeCode(Context context) {
        // Before any save this returns COLLEGE (2), unless the field was changed earlier in this
        // process.
        return getSharedPreferences(context).getInt("collegeCode", CURRENT_COLLEGE);
    }

    public static void setLocalPassword(Context context,
                                        String data) {
        getSharedPreferences(context).edit().putString("password", data).commit();
    }

    public static String getLocalPassword(Context context) {
        return getSharedPreferences(context).getString("password", "");
    }

    public static void setLocalTechPassword(Context context,
                                            String data) {
        getSharedPreferences(context).edit().putString("tech_password", data).commit();
    }

    public static String getLocalTechPassword(Context context) {
        return getSharedPreferences(context).getString("tech_password", "");
    }


    public static boolean hasLogin(Context context) {
        return getSharedPreferences(context).getBoolean("hasLogin", false);
    }

    public static void setLogin(Context context, boolean login) {
        // apply saves in the background and returns at once; reads through the same preferences
        // see the new value immediately.
        getSharedPreferences(context).edit().putBoolean("hasLogin", login).apply();
    }

    public static void setCollegeMaxId(Context context, int id) {
        getSharedPreferences(context).edit().putInt("collegeMaxId", id).apply();
    }

    public static void setTeacherMaxId(Context context, int id) {
        getSharedPreferences(context).edit().putInt("teacherMaxId", id).apply();
    }

    public static int getCollegeMaxId(Context context) {
        return getSharedPreferences(context).getInt("collegeMaxId", 0);
    }

    public static int getTeacherMaxId(Context context) {
        return getSharedPreferences(context).getInt("teacherMaxId", 0);
    }

    public static boolean isDownloadUserAvater(Context context) {
        // The key joins account and college code: account "s01" with code 2 gives
        // "downloads01and2", so each user and college has its own flag.
        return getSharedPreferences(context).getBoolean("download" + getLocalAccount(context) + "and" + getCollegeCode(context), false);
    }

    public static void setDownloadUserAvater(Context context, boolean result) {
        SharedPreferences sharePreferences = getSharedPreferences(context);
        String account = getLocalAccount(context);
        sharePreferences.edit().putBoolean("download" + account + "and" + getCollegeCode(context), result).apply();
    }

    public static void setUserType(Context context, int type) {
        getSharedPreferences(context).edit().putInt("userType", type).apply();
    }

    public static int getUserType(Context context) {
        // -1 means no user type has been stored yet.
        return getSharedPreferences(context).getInt("userType", -1);
    }


    public static void setAskAgain(Context context, boolean flag) {
        getSharedPreferences(context).edit().putBoolean("askAgain", flag).apply();
    }

    public static boolean isAskAgain(Context context) {
        // Reads true until false has been saved.
        return getSharedPreferences(context).getBoolean("askAgain", true);
    }

    /**
     * Builds a new map on each call from college name to two-digit code string; lookups need the
     * exact Chinese name, and HashMap iteration order is not fixed.
     */
    public static Map<String, String> getCollegeInfos() {
        Map<String, String> map = new HashMap<>();
        map.put("文学与传媒学院", "01");
        map.put("理学院", "02");
        map.put("信息工程学院", "03");
        map.put("化学与环境工程学院", "04");
        map.put("医学院", "05");
        map.put("经济与管理学院", "06");
        map.put("生物科学与技术学院", "07");
        map.put("外国语学院", "08");
        map.put("体育学院", "09");
        map.put("艺术学院", "10");
        map.put("法学院", "11");
        map.put("马克思主义学院", "12");
        map.put("临床医学院", "13");
        map.put("预科教育学院", "15");
        map.put("民族研究院", "16");
        map.put("林学园艺学院", "17");
        map.put("中医药学院", "18");
        map.put("国际学院", "19");
        return map;
    }
}
