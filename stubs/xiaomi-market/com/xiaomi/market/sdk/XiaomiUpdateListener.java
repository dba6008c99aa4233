/*
 * Stand-in for the app store's update SDK (com.xiaomi.market.sdk), which no registry serves.
 */
package com.xiaomi.market.sdk;

/**
 * Told the result of an update check: code 0 means a new version is there.
 */
public interface XiaomiUpdateListener {
    void onUpdateReturned(int updateCode, UpdateResponse response);
}
