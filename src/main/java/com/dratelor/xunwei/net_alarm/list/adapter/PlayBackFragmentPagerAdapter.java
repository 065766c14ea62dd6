/*
 * Pages playback views by camera. The page count is the camera list's size, each page's fragment
 * is made from the activity and the camera at that position, and each tab title is the camera's
 * device name.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.fragment.PlayBackFragment;

import java.util.List;

/**
 * One PlayBackFragment per camera; the page title is the camera's name.
 */
public class PlayBackFragmentPagerAdapter extends FragmentPagerAdapter {

	private BaseActivity mContext;
	private List<Camera> mCameras;

	public PlayBackFragmentPagerAdapter(BaseActivity context, FragmentManager fm, List<Camera> cameras) {
		super(fm);
		mContext = context;
		mCameras = cameras;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment for the position exists yet, so an
		// existing page keeps the camera it was made with.
		return PlayBackFragment.newInstance(mContext, mCameras.get(position));
	}

	@Override
	public int getCount() {
		return mCameras.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mCameras.get(position).getDev_name();
	}
}
