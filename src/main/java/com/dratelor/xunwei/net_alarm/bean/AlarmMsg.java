package com.dratelor.xunwei.net_alarm.bean;

/**
 * Row type of AlarmMsgListHolder, a holder that shows nothing of it; the alarm list itself uses
 * request.result.ResultAlarmMsg.
 */
public class AlarmMsg {
}
