/*
 * Describes one stored recording. It ties a file path and time to the device, channel, store and
 * alarm the recording belongs to, and records where the file is kept and what kind it is. Each
 * field has one plain getter and setter. Strings that are never set stay null, and ints stay 0.
 */
package com.dratelor.xunwei.net_alarm.request.result;

public class ResultM3u8Path {

    private int recordFileId;
    private int chn_num;
    private String path;
    private String time;
    private String device_id;
    private String store_id;
    private String alarm_id; 	// 报警记录id
    private String aliBucket;   // 阿里云
    /**
     * The comment gives msgRecord as the tag for message-centre files; as a String it must be
     * tested with equals, not ==.
     */
    private String fileType;    // 区分 消息中心和一直录像fileType = 'msgRecord'
    public int getRecordFileId() {
        return recordFileId;
    }

    public void setRecordFileId(int recordFileId) {
        this.recordFileId = recordFileId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(String alarm_id) {
        this.alarm_id = alarm_id;
    }

    public String getAliBucket() {
        return aliBucket;
    }

    public void setAliBucket(String aliBucket) {
        this.aliBucket = aliBucket;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getChn_num() {
        return chn_num;
    }

    public void setChn_num(int chn_num) {
        this.chn_num = chn_num;
    }
}
