/*
 * Holds the shared preference key names for the voice and alarm switches and a broadcast action
 * string.
 */
package com.dratelor.xunwei.net_alarm.common;

/**
 * 保存在sharedpreference中的key
 * 
 */
public class MySPKey {
    public static String voiceSwitchKey = "voice_switch_key"; // 声音开关
    public static String alarmSwitchKey = "alarm_switch_key"; // 报警开关

    public static String alarmBroadcastAction = "com.dratelor.alarmswitch"; // 报警广播action
}
