package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of oss/get_ali_info: {session}.
 */
public class RequestAliInfo extends RequestCommon {
}
