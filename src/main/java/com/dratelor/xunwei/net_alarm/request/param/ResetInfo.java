package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of push/push_to_device for a factory reset: {session, devId, req}; req is ResetBean.toString().
 */
public class ResetInfo extends RequestPush {
}
