/*
 * Holds a video's total and played lengths as ints; progress is their ratio, so 50 of 200 means a
 * quarter has played.
 */
package com.dratelor.xunwei.net_alarm.request.result;

public class ResultRecordInfo {
    private int totalframe;//视频总时长
    private int currframe;//视频已经播放时长

    public int getTotalframe() {
        return totalframe;
    }

    public void setTotalframe(int totalframe) {
        this.totalframe = totalframe;
    }

    public int getCurrframe() {
        return currframe;
    }

    public void setCurrframe(int currframe) {
        this.currframe = currframe;
    }
}
