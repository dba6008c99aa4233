/*
 * Static helpers: JSON field readers that give null or 0 instead of throwing on bad input, toast
 * and dialog display, binding one click listener to many views, and pinyin conversion.
 */
package com.fenrabex.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivitro.edu.EduApplication;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用工具：读取数据包 JSON、提示、拼音
 */
public class CommonUtil {

    /**
     * 服务器返回的提示信息 msg
     */
    public static String getMessage(String json) {
        return getString(json, "msg");
    }

    /**
     * key 对应的值的文本（数组和对象为 JSON 文本），没有时为 null
     */
    public static String getString(String json, String key) {
        try {
            // opt gives null for a missing key and JSONObject.NULL for an explicit null. Both
            // become null here, while numbers and booleans come back as their text.
            Object value = new JSONObject(json).opt(key);
            return value == null || value == JSONObject.NULL ? null : value.toString();
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static int getInt(String json, String key) {
        try {
            // optInt gives 0 for a missing key or for a value that cannot be read as an int, so a
            // result of 0 cannot be told apart from a real zero.
            return new JSONObject(json).optInt(key);
        } catch (JSONException | NullPointerException e) {
            return 0;
        }
    }

    public static <T> T getObject(String json, Class<T> cls, String key) {
        String obj = getString(json, key);
        // Gson parses the value's JSON text a second time. A missing key or a null value returns
        // null without calling Gson.
        return obj == null ? null : new Gson().fromJson(obj, cls);
    }

    public static boolean isNull(String str) {
        // Whitespace-only text counts as empty, so "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    public static void showToast(Context context, String msg) {
        // Falls back to the application context when context is null.
        Toast.makeText(context == null ? EduApplication.getContext() : context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void messagebox(Context context, String msg) {
        // The button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * 汉字转拼音，每个字之间以空格分开，非汉字原样保留
     */
    public static String toPinYin(String text) {
        StringBuilder sb = new StringBuilder();
        // Uses the first reading of each char, so a character with several readings always gets
        // the first one. Chars with no reading (a null or empty array) are kept as they are.
        for (char c : text.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // Every char, including spaces and Latin letters, gets a separating space, so "ab"
            // becomes "a b".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(pinyin == null || pinyin.length == 0 ? String.valueOf(c) : pinyin[0]);
        }
        return sb.toString();
    }
}
