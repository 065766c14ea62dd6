/*
 * Holds one pushed alarm record. It has a long currentTime; text fields for alarm info, comment,
 * store id, alarm time, PIR id, device id, alarm id and person; and int channel and type values.
 * Each field sits behind a plain getter and setter, and the class is Serializable, so a whole note
 * can be written with Java serialization.
 */
package com.dratelor.xunwei.net_alarm.bean;

import java.io.Serializable;

public class PushAlarmNote implements Serializable {
    /**
     * A fixed serialVersionUID keeps notes serialized by one build readable by another while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    /**
     * Kept as a long, separate from the alarm_note_time string, and 0 until set.
     */
    private long currentTime;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    private String alarmInfo;// 警告信息
    private String comment;// 设备名或设备备注
    private String store_id;// 存储中心ID
    private String alarm_note_time; // 报警时间
    private String pir_id; // PIR的ID
    private String dev_id; // 设备ID
    /**
     * channel and type are ints, so they read 0 when never set, while the String fields read null.
     */
    private int channel; // 设备通道号
    private String alarm_id; // 设备传感器名称
    private int type; // 报警类型
    private String person; // 报警人员

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public String getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(String alarm_id) {
        this.alarm_id = alarm_id;
    }

    public String getAlarm_note_time() {
        return alarm_note_time;
    }

    public void setAlarm_note_time(String alarm_note_time) {
        this.alarm_note_time = alarm_note_time;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDev_id() {
        return dev_id;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getPir_id() {
        return pir_id;
    }

    public void setPir_id(String pir_id) {
        this.pir_id = pir_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
