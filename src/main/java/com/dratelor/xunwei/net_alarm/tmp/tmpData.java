/*
 * Holds the app's process-wide login and cache state in one lazily created instance: login name,
 * user guid, shop list, alarm and system message lists and a ResultAliParam. Most values live only
 * in memory, but the session is read from and written to SharedPreferences through SPUtil, so it
 * outlives the process. clearALl resets the login state and empties the shop and alarm lists in
 * place when the user logs out.
 */
package com.dratelor.xunwei.net_alarm.tmp;

import com.dratelor.xunwei.net_alarm.bean.Shop;
import com.dratelor.xunwei.net_alarm.bean.SysMsg;
import com.dratelor.xunwei.net_alarm.request.result.ResultAlarmMsg;
import com.dratelor.xunwei.net_alarm.request.result.ResultAliParam;
import com.dratelor.xunwei.net_alarm.util.Contants;
import com.dratelor.xunwei.net_alarm.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class tmpData
{
	/**
	 * volatile so that the double-checked lock in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile tmpData instance = null;
	
	private String loginName;// 登录用户名
	private boolean loginFlag;// 是否已登录
	
	private String user_guid;
	private ArrayList<Shop> shopList = new ArrayList<Shop>();// 店铺列表
	private boolean logoutFlag;// 是否退出登录
	
	private List<ResultAlarmMsg> msgList = new ArrayList<ResultAlarmMsg>();// 报警消息缓存
	
	private ResultAliParam aliParam;
	
	private List<SysMsg> sysMsgList;
	
	private tmpData()
	{}
	
	public static tmpData getInstance()
	{
		// The first check skips the lock once the instance exists; the second check inside the
		// lock stops two threads that both saw null from creating two instances.
		if (instance == null)
		{
			synchronized (tmpData.class)
			{
				if (instance == null)
				{
					instance = new tmpData();
				}
			}
		}
		return instance;
	}
	
	public synchronized String getLoginName()
	{
		return loginName;
	}
	
	public synchronized void setLoginName(String loginName)
	{
		this.loginName = loginName;
	}
	
	public boolean isLoginFlag()
	{
		return loginFlag;
	}
	
	public void setLoginFlag(boolean loginFlag)
	{
		this.loginFlag = loginFlag;
	}
	
	public static void setInstance(tmpData instance)
	{
		tmpData.instance = instance;
	}
	
	public synchronized String getSession()
	{
		// Returns an empty string, not null, when no session has been stored, since
		// SPUtil.getString falls back to "".
		return SPUtil.getString(Contants.SPKey.SESSION);
	}
	
	public synchronized void setSession(String session)
	{
		SPUtil.putString(Contants.SPKey.SESSION, session);
	}
	
	public synchronized String getUser_guid()
	{
		return user_guid;
	}
	
	public synchronized void setUser_guid(String user_guid)
	{
		this.user_guid = user_guid;
	}
	
	public synchronized ArrayList<Shop> getShopList()
	{
		// Returns the live list, so changes made by callers, and the clear in clearALl, are seen
		// by everyone holding it.
		return shopList;
	}
	
	public synchronized void setShopList(ArrayList<Shop> shopList)
	{
		this.shopList = shopList;
	}
	
	public synchronized boolean isLogoutFlag()
	{
		return logoutFlag;
	}
	
	public synchronized void setLogoutFlag(boolean logoutFlag)
	{
		this.logoutFlag = logoutFlag;
	}
	
	public List<ResultAlarmMsg> getMsgList()
	{
		return msgList;
	}
	
	public void setMsgList(List<ResultAlarmMsg> msgList)
	{
		this.msgList = msgList;
	}
	
	public ResultAliParam getAliParam()
	{
		return aliParam;
	}
	
	public void setAliParam(ResultAliParam aliParam)
	{
		this.aliParam = aliParam;
	}
	
	public List<SysMsg> getSysMsgList()
	{
		return sysMsgList;
	}
	
	public void setSysMsgList(List<SysMsg> sysMsgList)
	{
		this.sysMsgList = sysMsgList;
	}
	
	public void clearALl()
	{
		loginName = null;
		user_guid = null;
		loginFlag = false;
		
		aliParam = null;
		
		// The lists are emptied rather than replaced, so references already handed out also become
		// empty; logoutFlag and sysMsgList are left as they are.
		shopList.clear();
		msgList.clear();
		
		SPUtil.remove(Contants.SPKey.SESSION);
	}
	
}
