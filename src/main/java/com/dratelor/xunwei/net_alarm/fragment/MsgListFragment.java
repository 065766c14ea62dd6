/*
 * Hosts a two-page message screen: a ViewPager whose adapter creates an alarm-message list at page
 * 0 and a system-message list at page 1, tied to an Indicator strip. The optional "type" argument
 * chooses the page the indicator starts on. The fragment registers itself as the indicator's click
 * listener, and its onItemClick swaps the icon and text colour of the two tab headers. It is also
 * the title bar's listener, so onClick can close the activity.
 */
package com.dratelor.xunwei.net_alarm.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseFragment;
import com.dratelor.xunwei.net_alarm.listener.IndicatorClickListener;
import com.dratelor.xunwei.net_alarm.util.Contants;
import com.dratelor.xunwei.net_alarm.view.Indicator;
import com.dratelor.xunwei.netalarm.R;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class MsgListFragment extends BaseFragment implements
        View.OnClickListener, IndicatorClickListener {

    private ViewPager mViewPager;
    private Indicator mIndicator;
    private List<String> mTitles;

    private LinearLayout alarmTab;
    private ImageView alarmTabImg;
    private TextView alarmTabTitle;
    private LinearLayout sysTab;
    private ImageView sysTabImg;
    private TextView sysTabTitle;

    @SuppressLint("InflateParams")
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msg_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment itself is handed to the title bar as its click listener, so title-bar
        // clicks can reach onClick below.
        getTitleBarView().updateStatus(-1, "消息列表", -1, this);

        // Defaults to the alarm page: without arguments, or with a type matching neither constant,
        // the pager starts at index 0.
        int initIndex = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            int msgType = bundle.getInt("type");
            if (msgType == Contants.Notification.MSG_TYPE_ALARM) {
                initIndex = 0;
            } else if (msgType == Contants.Notification.MSG_TYPE_SYSTEM) {
                initIndex = 1;
            }
        }

        mIndicator = (Indicator) $(view, R.id.msg_indicator);
        mViewPager = (ViewPager) $(view, R.id.msg_container);
        mIndicator.setClickListener(this);
        mIndicator.setVisibleItemCount(2);
        mIndicator.setViewPager(mViewPager, initIndex);

        // With only two pages, a limit of 2 keeps both child list fragments alive while the user
        // swipes between them.
        mViewPager.setOffscreenPageLimit(2);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mViewPager.setAdapter(new FragmentPagerAdapter(
                getChildFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                Fragment f = null;
                // f stays null only for an index outside 0..1, which getCount below excludes.
                if (index == 0) {
                    // 告警消息
                    f = new AlarmMsgListFragment();
                } else if (index == 1) {
                    // 系统消息
                    f = new SystemMsgListFragment();
                }
                return f;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // These four tab-header views are only looked up here, so onItemClick depends on
        // onViewCreated having run first.
        alarmTabImg = (ImageView) $(view, R.id.alarm_msg_img);
        alarmTabTitle = (TextView) $(view, R.id.alarm_msg_title);
        sysTabImg = (ImageView) $(view, R.id.sys_msg_img);
        sysTabTitle = (TextView) $(view, R.id.sys_msg_title);
    }

    @Override
    public void onItemClick(int itemid) {
        // Item 0 highlights the alarm tab and resets the system tab to black, item 1 does the
        // reverse, and any other id leaves both unchanged.
        if (itemid == 0) {
            Drawable alarmIcon = getResources().getDrawable(
                    R.drawable.alarm_msg_tab_focus);
            alarmTabImg.setImageDrawable(alarmIcon);
            alarmTabTitle.setTextColor(Color.parseColor("#00ad80"));
            Drawable sysIcon = getResources()
                    .getDrawable(R.drawable.sys_msg_tab_normal);
            sysTabImg.setImageDrawable(sysIcon);
            sysTabTitle.setTextColor(getResources().getColor(R.color.black));
        } else if (itemid == 1) {

            Drawable alarmIcon = getResources().getDrawable(
                    R.drawable.alarm_msg_tab_normal);
            alarmTabImg.setImageDrawable(alarmIcon);
            alarmTabTitle.setTextColor(getResources().getColor(R.color.black));
            Drawable sysIcon = getResources().getDrawable(
                    R.drawable.sys_msg_tab_focus);
            sysTabImg.setImageDrawable(sysIcon);
            sysTabTitle.setTextColor(Color.parseColor("#00ad80"));

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // Only the left title-bar image is handled; it closes the hosting activity rather than
        // just this fragment.
        case R.id.title_bar_img_left:
            mActivity.finish();
            break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
