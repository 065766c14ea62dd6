/*
 * Shows the image files in the app's capture directory as a grid, where the user can check photos,
 * select or clear all of them, open one in a dialog fragment, and delete the checked ones.
 * onCreate attaches a MyAlbumListAdapter to the grid and starts loadData. The background task in
 * loadData lists the files, sorts them by name and hands them to the adapter on the main thread.
 * The grid's first layout pass supplies the column width the adapter needs for its cells. Deletion
 * first removes the checked Photo entries from the adapter's list, then deletes the files on a
 * thread-pool task.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.bean.Photo;
import com.dratelor.xunwei.net_alarm.fragment.MyPhotoFragment;
import com.dratelor.xunwei.net_alarm.list.adapter.MyAlbumListAdapter;
import com.dratelor.xunwei.net_alarm.list.viewholder.MyAlbumListHolder;
import com.dratelor.xunwei.net_alarm.util.AppCacheManager;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.netalarm.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyAlbumListActivity extends BaseActivity implements
		View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
		MyAlbumListHolder.OnImageClickListener,
		MyPhotoFragment.OnDialogFragmentDismissListener {

	/**
	 * Created empty in onCreate and filled only when the load task finishes; its item list is the
	 * one doDelete edits and the photo dialog receives.
	 */
	private MyAlbumListAdapter mAdapter;
	private Button mSelectAll;
	private Button mCancelAll;
	private View mBottomView;
	private GridView mAlbumList;
	/**
	 * Kept so onDestroy can cancel a load that is still running.
	 */
	private AsyncTask<Integer, Integer, List<Photo>> mLoadTask;
	/**
	 * Grid column width in pixels, measured once in onGlobalLayout.
	 */
	private int mImageWidth;
	/**
	 * The photo dialog last shown, replaced on each image click.
	 */
	private MyPhotoFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_album_list);
		// The activity is passed as the click listener, so title bar taps arrive in onClick with
		// the title bar image ids.
		getTitleBarView().updateStatus(R.drawable.activity_back,
				getString(R.string.str_title_bar_album), -1,
				this);
		this.mAlbumList = (GridView) this
				.findViewById(R.id.my_album_list);
		this.mAdapter = new MyAlbumListAdapter(null);
		mAlbumList.setAdapter(this.mAdapter);
		this.mBottomView = this.findViewById(R.id.my_album_bottom_view);
		this.mSelectAll = (Button) this.mBottomView
				.findViewById(R.id.my_album_select_all);
		this.mCancelAll = (Button) this.mBottomView
				.findViewById(R.id.my_album_select_cancel);
		this.mSelectAll.setOnClickListener(this);
		this.mCancelAll.setOnClickListener(this);
		// The column width is known only after the grid has been laid out, so it is read in
		// onGlobalLayout rather than here.
		this.mAlbumList.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// The grid stays empty until the background load posts its result.
		loadData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.my_album_select_all:
			selectAll();
			break;
		case R.id.my_album_select_cancel:
			cancelAll();
			break;
		case R.id.title_bar_img_left:
			finish();
			break;
		case R.id.title_bar_img_right:
			doDelete();
			break;

		default:
			break;
		}
	}

	@Override
	public void onGlobalLayout() {
		// Only the first measurement is applied; a non-zero width already on the adapter is kept.
		if (this.mAdapter.getItemWidth() == 0) {
			mImageWidth = getColumnWidth(mAlbumList);
			this.mAdapter.setItemWidth(mImageWidth);
		}

		// Removing the listener makes this a one-shot callback; otherwise every later layout pass
		// would call back here.
		this.mAlbumList.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
	}

	@Override
	public void onImageClicked(ImageView mImg, CheckBox mIndicator, Photo photo) {
		if (mAdapter != null) {
			// Dismissing the previous dialog first keeps at most one dialog open through
			// mFragment.
			if (mFragment != null) {
				mFragment.dismiss();
			}
			// The dialog gets the adapter's whole list and the clicked photo, and this activity as
			// its dismiss listener, so the grid is redrawn when it closes.
			mFragment = new MyPhotoFragment(mAdapter.getItemList(), photo, this) ;
			mFragment.show(getSupportFragmentManager(), "MyPhotoFragment");
		}
	}

	@Override
	public void onImageChecked(ImageView mImg, CheckBox mIndicator, Photo photo) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// AsyncTask does not run onPostExecute for a cancelled task, so a pending load cannot
		// deliver into the destroyed activity.
		if (this.mLoadTask != null) {
			this.mLoadTask.cancel(true);
		}
	}

	/**
	 * With no photos loaded it does nothing and shows no message.
	 */
	public void doDelete() {
		List<Photo> photos = mAdapter.getItemList();
		if (photos != null && photos.size() > 0) {
			List<String> deleteList = new ArrayList<String>();
			// Entries are removed in place, and i steps back after each removal so the entry that
			// slides into slot i is still examined; e.g. with slots 1 and 2 checked, removing slot
			// 1 moves the old slot 2 down, i drops to 0, and the next pass reads slot 1 again.
			for (int i = 0; i < photos.size(); i++) {
				Photo photo = mAdapter.getItem(i);
				if (photo.isChecked()) {
					deleteList.add(photo.getPath());
					photos.remove(i);
					i--;
				}
			}
			// deleteList is never null here; the size test separates "something checked" from
			// "nothing checked".
			if (deleteList != null && deleteList.size() > 0) {
				mAdapter.notifyDataSetChanged();
				hideBottomView();
				// The files are removed in the background, so the grid refresh and the toast
				// happen without waiting for the deletion to finish.
				deleteFromDisk(deleteList.toArray(new String[0]));
				ToastUtils.show(MyAlbumListActivity.this, "删除成功");
			} else {
				ToastUtils.show(MyAlbumListActivity.this, "请选择至少一张照片");
			}
		}
	}

	/**
	 * The flag is set on every adapter item, but only rows currently on screen have CheckBox
	 * views, which checkAll updates.
	 */
	public void selectAll() {
		int count = this.mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			Photo photo = this.mAdapter.getItem(i);
			photo.setChecked(true);
		}
		checkAll(true);
	}

	public void cancelAll() {
		int count = this.mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			Photo photo = this.mAdapter.getItem(i);
			photo.setChecked(false);
		}
		checkAll(false);
	}

	/**
	 * Precondition: each grid child is a FrameLayout whose second child is a CheckBox, or the
	 * casts fail.
	 */
	private void checkAll(boolean check) {
		int first = this.mAlbumList.getFirstVisiblePosition();
		int last = this.mAlbumList.getLastVisiblePosition();
		for (int i = first; i <= last; i++) {
			// child views are indexed relative to the first visible position
			FrameLayout frameLayout = (FrameLayout) this.mAlbumList
					.getChildAt(i - first);
			CheckBox checkbox = (CheckBox) frameLayout.getChildAt(1);
			checkbox.setChecked(check);
		}
	}

	@Override
	public void onDialogFragmentDismissed() {
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
	}

	private void showBottomView() {
		if (this.mBottomView != null && this.mBottomView.getVisibility() != View.VISIBLE) {
			this.mBottomView.setVisibility(View.VISIBLE);
		}
	}

	private void hideBottomView() {
		if (this.mBottomView != null && this.mBottomView.getVisibility() == View.VISIBLE) {
			this.mBottomView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sorted ascending by DATE_ADDED and read from the last row back to the first, so the list
	 * comes out newest first; images of 10240 bytes or less are skipped, and an empty list rather
	 * than null is returned when nothing is found.
	 */
	public List<Photo> getMediaStorePhotos() {
		List<Photo> photos = null;
		Cursor mCursor = getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA,
								MediaStore.Images.Media.DATE_ADDED,
								MediaStore.Images.Media.SIZE }, null, null,
						MediaStore.Images.Media.DATE_ADDED);
		// moveToNext only checks that at least one row exists before the jump to the last row.
		if (mCursor != null && mCursor.moveToNext()) {
			photos = new ArrayList<Photo>();
			mCursor.moveToLast();
			do {
				long size = mCursor.getLong(mCursor
						.getColumnIndex(MediaStore.Images.Media.SIZE));
				if (size > 10 * 1024) {
					Photo photo = new Photo();
					photo.setPath(mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA)));
					photo.setCreateTime(mCursor.getLong(
							mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)));
					photos.add(photo);
				}
			} while (mCursor.moveToPrevious());
		}
		if (mCursor != null) {
			mCursor.close();
		}
		if (photos == null) {
			photos = new ArrayList<Photo>();
		}
		return photos;
	}

	private void loadData() {
		// The Integer argument passed at execution is not read; doInBackground only calls
		// getPhotos.
		mLoadTask = new AsyncTask<Integer, Integer, List<Photo>>() {

			@Override
			protected List<Photo> doInBackground(Integer... params) {
				return getPhotos();
			}

			@Override
			protected void onPostExecute(List<Photo> photoList) {
				super.onPostExecute(photoList);
				mAdapter.setViewHolderClass(null, MyAlbumListHolder.class, MyAlbumListActivity.this, MyAlbumListActivity.this, mAdapter);
				mAdapter.update(photoList);
			}
		};
		// THREAD_POOL_EXECUTOR runs this in parallel instead of queueing it behind other
		// AsyncTasks on the serial executor.
		mLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
	}

	/**
	 * Static, so it holds no reference to the activity and keeps running after it is gone; paths
	 * that do not exist are skipped, and the task returns 0 in every case.
	 */
	public static void deleteFromDisk(final String... deleteList) {
		AsyncTask<String, Integer, Integer> task = new AsyncTask<String, Integer, Integer>() {

			@Override
			protected Integer doInBackground(String... params) {
				if (params != null && params.length > 0) {
					for (int i = 0; i < params.length; i++) {
						String path = params[i];
						File f = new File(path);
						if (f.exists()) {
							f.delete();
						}
					}
					return 0;
				} else {
					return 0;
				}
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deleteList);
	}

	/**
	 * Uses the public getter from API 16 on and the private mColumnWidth field through reflection
	 * before that; a missing or inaccessible field is rethrown as RuntimeException.
	 */
	@SuppressLint("NewApi")
	public int getColumnWidth(GridView gridview) {
		int mColumnWidth = 0;
		// get the instance of column width
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			mColumnWidth = gridview.getColumnWidth();
		} else {
			try {
				Field mColumnWidthField = GridView.class
						.getDeclaredField("mColumnWidth");
				mColumnWidthField.setAccessible(true);
				mColumnWidth = (Integer) mColumnWidthField.get(gridview);
				mColumnWidthField.setAccessible(false);

			} catch (NoSuchFieldException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return mColumnWidth;
	}
	
	private List<Photo> getPhotos() {
		List<Photo> photos = new ArrayList<Photo>();
		// If listFiles returns null, as for a missing directory, or an empty array, the result is
		// an empty list.
		File dir = AppCacheManager.image_capture_dir;
		File[] files = dir.listFiles();
		if(files != null && files.length > 0) {
			for(File f : files) {
				Photo photo = new Photo();
				photo.setPath(f.getAbsolutePath());
				// createTime comes from the file's modification time, but the order is set by name
				// in sortPhotos.
				photo.setCreateTime(f.lastModified());
				photo.setName(f.getName());
				photos.add(photo);
			}
			sortPhotos(photos);
		}
		return photos;
	}

	private void sortPhotos(List<Photo> photos) {
		if (photos != null && photos.size() > 0) {
			// Names are compared character by character in reverse, e.g. "IMG_2.jpg" sorts before
			// "IMG_10.jpg" because '2' is greater than '1'.
			Collections.sort(photos, new Comparator<Photo>() {

				@Override
				public int compare(Photo p1, Photo p2) {
					return p2.getName().compareTo(p1.getName());// 降序排序
				}
			});
		}
	}
}
