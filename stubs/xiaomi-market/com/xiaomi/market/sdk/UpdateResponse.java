/*
 * Stand-in for the app store's update SDK (com.xiaomi.market.sdk), which no registry serves.
 */
package com.xiaomi.market.sdk;

/**
 * What an update check found.
 */
public class UpdateResponse {
    public String updateLog;
}
