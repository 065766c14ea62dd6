package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of device_state/get_channel_state: {session}.
 */
public class RequestChanel extends RequestCommon {
}
