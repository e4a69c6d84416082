/*
 * Serializable holder for a retry's parent URL, video quality and record id, filled either by the
 * three-argument constructor or by the setters.
 */
package com.liulishuo.filedownloader.vo;

import java.io.Serializable;

public class RetryObj implements Serializable {
    private String fatherUrl;
    private int videoQuality;
    private long recordId;

    public RetryObj() {
    }

    public RetryObj(String fatherUrl, int videoQuality, long recordId) {
        this.setFatherUrl(fatherUrl);
        this.setVideoQuality(videoQuality);
        this.setRecordId(recordId);
    }

    /**
     * Both thresholds are fixed constants returned by static methods; they are not stored in any
     * instance or serialized with it.
     */
    public static int getDontRetryNumber() {
        return 10000;
    }

    public static int getRestPauseNumber() {
        return 1000;
    }

    public String getFatherUrl() {
        return fatherUrl;
    }

    public long getRecordId() {
        return recordId;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void setFatherUrl(String fatherUrl) {
        this.fatherUrl = fatherUrl;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }
}
