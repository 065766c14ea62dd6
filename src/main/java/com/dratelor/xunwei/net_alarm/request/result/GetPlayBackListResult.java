/*
 * Declares no fields or methods and only keeps two sample response payloads as comments for
 * reference.
 */
package com.dratelor.xunwei.net_alarm.request.result;

public class GetPlayBackListResult {
	//			{"method":"get_record_alarm",
    //			"param":{"record":[{"2026": 
    //			        [ {"alarm":0,"boo_time":1532572719,"end_time":1532572749,"finish":true,"record":true}] } ] }}

	//		{"method":"transit_req",
	//			"param":{"stat":true,
	//					"device":[]}
	//		}

}
