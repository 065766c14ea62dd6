/*
 * Single-method callback contract; implementers receive the clicked item's position index.
 */
package com.dratelor.xunwei.net_alarm.listener;

/**
 * listView应项的点击回调
 *
 */
public interface AlarmMsgListItemClickListener {
    void itemClickCallBack(int position);


}
