/*
 * Turns any object into JSON text with a new default Gson instance.
 */
package com.fenrabex.util;

import com.google.gson.Gson;

/**
 * 对象转 JSON 文本
 */
public class JSONHelper {

    public static String toJSON(Object bean) {
        return new Gson().toJson(bean);
    }
}
