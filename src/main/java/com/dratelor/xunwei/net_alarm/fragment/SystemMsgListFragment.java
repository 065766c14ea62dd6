/*
 * Shows system messages in a list backed by the SysMsgDao database. When the view is created, the
 * messages held in WakeLockService.msgs are first written to the database as unread rows. A
 * background AsyncTask then reads one page of ten rows and merges it into the adapter, whose
 * merged list becomes mList and is published on tmpData. Tapping a row marks it read, saves it,
 * starts another query and opens SystemMsgDetailActivity with the message. Pull refresh and pull
 * load start disabled, and resetListView turns pull load on only while more rows remain.
 */
package com.dratelor.xunwei.net_alarm.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.BaseFragment;
import com.dratelor.xunwei.net_alarm.activity.SystemMsgDetailActivity;
import com.dratelor.xunwei.net_alarm.bean.Page;
import com.dratelor.xunwei.net_alarm.bean.SysMsg;
import com.dratelor.xunwei.net_alarm.bean.SystemMsg;
import com.dratelor.xunwei.net_alarm.db.SysMsgDao;
import com.dratelor.xunwei.net_alarm.list.adapter.ListViewDataAdapter;
import com.dratelor.xunwei.net_alarm.list.viewholder.SystemMsgListHolder;
import com.dratelor.xunwei.net_alarm.listener.MsgListItemClickListener;
import com.dratelor.xunwei.net_alarm.pullrefresh.XListView;
import com.dratelor.xunwei.net_alarm.service.WakeLockService;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.DateUtil;
import com.dratelor.xunwei.net_alarm.util.MergeUtil;
import com.dratelor.xunwei.netalarm.R;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgListFragment extends BaseFragment implements
		XListView.IXListViewListener, MsgListItemClickListener {

	private BaseActivity mActivity;
	private XListView mListView;
	private ListViewDataAdapter<SysMsg> mAdapter;
	private SysMsgDao mDao;
	private List<SysMsg> mList = new ArrayList<SysMsg>();
	/**
	 * Kept so that onDestroyView can cancel a load that is still running.
	 */
	private AsyncTask<Integer, Integer, Page<SysMsg>> mLoadTask;

	@SuppressLint("InflateParams")
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sys_msg_list, null);
		mActivity = (BaseActivity) getActivity();
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mDao = new SysMsgDao(mActivity);
		mListView = (XListView) $(view, R.id.sys_msg_listview);
		// This must run after mDao is created, because insertData writes through it.
		insertData(WakeLockService.msgs);
		// mList is still empty here; rows only reach the adapter through queryDataFromServer.
		mAdapter = new ListViewDataAdapter<SysMsg>(mList);
		mAdapter.setViewHolderClass(null, SystemMsgListHolder.class, this,
				this);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(false);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Ids come from the position in msgs, so the first message gets id 0 and the third gets id 2.
	 * Every entry is stored as unread with its own time and content, and an empty list writes
	 * nothing.
	 */
	private void insertData(ArrayList<SystemMsg> msgs) {
		for (int i = 0; i < msgs.size(); i++) {
			SysMsg msg = new SysMsg();
			SystemMsg m = msgs.get(i);
			msg.setId(i);
			msg.setDate(m.getCurrentTime());
			msg.setContent(m.getContent());
			msg.setRead(false);
			mDao.insertMsg(msg);
		}
	}

	/**
	 * hasNext means the database holds more rows than are shown. For example, 25 in total against
	 * 20 shown enables pull load, while 20 against 20 disables it.
	 */
	private void resetListView(boolean succ, boolean hasNext) {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		if (succ) {
			mListView.setRefreshTime(DateUtil.now());
		}
		if (hasNext) {
			mListView.setPullLoadEnable(true);
		} else {
			mListView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mLoadTask != null) {
			mLoadTask.cancel(true);
		}
	}

	/**
	 * Asks for a query only when nothing is shown yet, and that includes the case where the
	 * adapter does not exist.
	 */
	@Override
	protected boolean triggerQuery() {
		if (mAdapter == null || mAdapter.getCount() <= 0) {
			return true;
		}
		return false;
	}

	@Override
	protected void queryDataFromServer() {
		// Each call replaces mLoadTask, so onDestroyView cancels only the latest task.
		mLoadTask = new AsyncTask<Integer, Integer, Page<SysMsg>>() {

			@Override
			protected Page<SysMsg> doInBackground(Integer... params) {
				// params[0] is the page number worked out by getNextPage, and the page size is ten
				// rows.
				int totalCount = mDao.getTotalCount();
				List<SysMsg> list = mDao.readPage(params[0], 10);
				return new Page<SysMsg>(totalCount, list);
			}

			@Override
			protected void onPostExecute(Page<SysMsg> result) {
				super.onPostExecute(result);
				mAdapter.accumulate(result.getList(),
						new MergeUtil.Equable<SysMsg>() {

							@Override
							public boolean equal(SysMsg t1, SysMsg t2) {
								return t1.getId() == t2.getId();
							}
						});
				// mList is the merged list the adapter shows, so itemClickCallBack and the row
				// holders index into the rows on screen.
				mList = mAdapter.getDataList();
				tmpData.getInstance().setSysMsgList(mList);
				resetListView(true, result.getTotalCount() > mAdapter.getCount());
			}

		};
		mLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				getNextPage());
	}

	/**
	 * Works out the next page from the rows already shown, at ten per page. With 0 rows the result
	 * is page 1, and with 20 rows it is page 3. With 23 rows it is also page 3, because integer
	 * division drops the remainder.
	 */
	private int getNextPage() {
		int count = mAdapter.getCount();
		return (count / 10) + 1;
	}

	@Override
	protected boolean showTitleBar() {
		return false;
	}

	/**
	 * i indexes mList, the merged list on screen. The read flag is written to the database before
	 * the query runs again. The detail screen gets a fixed title, the content and the date
	 * formatted by DateUtil.getDateTime.
	 */
	@Override
	public void itemClickCallBack(int i) {
		SysMsg msg = mList.get(i);
		msg.setRead(true);
		mDao.update(msg);
		queryDataFromServer();
		final Intent intent = new Intent(getActivity(),
				SystemMsgDetailActivity.class);
		intent.putExtra("Title", "温馨提示");
		intent.putExtra("Text", msg.getContent());
		intent.putExtra("date",
				String.valueOf(DateUtil.getDateTime(msg.getDate())));
		startActivity(intent);
	}

}
