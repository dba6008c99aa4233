/*
 * Serializable attendance state for one teaching task. It holds the session times, a bitmask of
 * uploaded sessions, a version and the last sync time, along with several client-side flags and
 * the per-student records. The upload mask is read against SYNCS, which has one bit per session
 * for ten sessions. All members are plain fields with accessors.
 */
package com.mivitro.edu.domain.attendance;

import java.io.Serializable;
import java.util.List;

/**
 * 一个教学任务的十次点名：时间、上传标志位、版本和最后同步时间
 */
public class Times implements Serializable {
    private int id;
    private int tcId;
    private String allTime;
    /**
     * Bitmask of uploaded sessions: session i counts as uploaded when upload & SYNCS[i] is
     * non-zero. For example, upload 5 has the bits 1 and 4 set, which marks sessions 0 and 2.
     */
    private int upload;
    private int version;
    private String lasttime;
    /**
     * sync, needDownload, needUpdate and hasSendDownloadOrUpdate are independent booleans with
     * their own setters. Nothing here keeps them consistent with upload or version.
     */
    private boolean sync;
    private boolean needDownload;
    private boolean needUpdate;
    private boolean hasSendDownloadOrUpdate;
    /**
     * Held by reference, so whoever set this list shares it with this object.
     */
    private List<Record> records;
    /**
     * 第 i 次点名的上传标志位
     */
    public static final int[] SYNCS = {1, 1 << 1, 1 << 2, 1 << 3, 1 << 4, 1 << 5, 1 << 6, 1 << 7, 1 << 8, 1 << 9};

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTcId() {
        return tcId;
    }

    public void setTcId(int tcId) {
        this.tcId = tcId;
    }

    public String getAllTime() {
        return allTime;
    }

    public void setAllTime(String allTime) {
        this.allTime = allTime;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isHasSendDownloadOrUpdate() {
        return hasSendDownloadOrUpdate;
    }

    public void setHasSendDownloadOrUpdate(boolean hasSendDownloadOrUpdate) {
        this.hasSendDownloadOrUpdate = hasSendDownloadOrUpdate;
    }

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }
}
