package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of push/push_to_device for a reboot: {session, devId, req}; req is RestartBean.toString().
 */
public class RestartInfo extends RequestPush {
}
