package com.dratelor.xunwei.net_alarm.request.result;

import java.util.List;

/**
 * Maps only the list under data. total_cnt, errmsg and errcode from the sample have no field here.
 */
public class GetProtectionResult {
    /**
     * Stays null until setList is called, so check it before iterating.
     */
    private List<ProtectionResult> list;

    public List<ProtectionResult> getList() {
        return list;
    }

    public void setList(List<ProtectionResult> list) {
        this.list = list;
    }

///////////////////////////////////////////////////////////////////////////
// 正常数据：
//	{
//	    "errmsg":"success",
//	    "data":
//	    {
//	        "list":
//	        [
//	            {
//	                "is_protected":true,
//					"protect_state": 0,//撤防状态 0.启用 1.密码错误 2.设备不支持 3.禁用
//					"store_id": "xxx"
//	            }
//	        ],
//	        "total_cnt": 1
//	    },
//	    "appid":"xxx",
//	    "errcode":"0"
//	}
///////////////////////////////////////////////////////////////////////////
}
