/*
 * Key/value holder with no setters. Its toString shows only the key, so the pair can be handed to
 * views that display toString.
 */
package com.fenrabex.util;

import java.io.Serializable;

/**
 * 键值对，显示时为键
 */
public class Pair<K, V> implements Serializable {
    private K key;
    private V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    @Override
    public String toString() {
        // String.valueOf makes a null key show as "null".
        return String.valueOf(key);
    }
}
