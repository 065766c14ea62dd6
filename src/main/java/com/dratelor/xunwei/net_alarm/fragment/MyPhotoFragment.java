/*
 * Shows a list of local photos full-screen in a dialog, one per ViewPager page, starting on the
 * photo passed in. Tapping a photo toggles the top bar, which holds the close and delete buttons
 * and the current date and time, with a slide animation. Deleting removes the current photo from
 * the same list object the caller passed in, refreshes the pager and deletes the file from disk.
 * On dismissal the registered listener is told, so the caller can refresh its own view of the
 * list.
 */
package com.dratelor.xunwei.net_alarm.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.activity.MyAlbumListActivity;
import com.dratelor.xunwei.net_alarm.bean.Photo;
import com.dratelor.xunwei.net_alarm.listener.OnExListViewRefreshListener;
import com.dratelor.xunwei.net_alarm.listener.OnMyPhotoClickListener;
import com.dratelor.xunwei.net_alarm.util.AnimationUtil;
import com.dratelor.xunwei.net_alarm.util.DateUtil;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.netalarm.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import in.srain.cube.util.LocalDisplay;

import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyPhotoFragment extends DialogFragment implements
		View.OnClickListener, OnMyPhotoClickListener,
		OnExListViewRefreshListener {
	private ImageView mLeftBtn;
	private ImageView mRightBtn;
	private TextView mDate;
	private TextView mTime;

	private List<Photo> mPhotos;
	private Photo mPhoto;

	private ViewPager mViewPager;
	private ViewPagweAdapter mAdapter;

	private View mTopView;

	private BaseActivity mContext;

	private OnDialogFragmentDismissListener mListener;

	/** Used when the system recreates the dialog; it has no photos then, and the close button works. */
	public MyPhotoFragment() {
	}

	public MyPhotoFragment(List<Photo> photos, Photo photo,
			OnDialogFragmentDismissListener listener) {
		this.mPhotos = photos;
		this.mPhoto = photo;
		this.mListener = listener;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A full-screen theme without a title bar makes the dialog cover the whole screen.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = (BaseActivity) getActivity();
		// The enter and exit animation style is set on the dialog's window before the content view
		// is returned.
		getDialog().getWindow().getAttributes().windowAnimations = R.style.AnimationRightEnterRightExit;
		return inflater.inflate(R.layout.fragment_my_photo, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mLeftBtn = (ImageView) view.findViewById(R.id.my_photo_top_left_btn);
		mRightBtn = (ImageView) view.findViewById(R.id.my_photo_top_right_btn);

		mDate = (TextView) view.findViewById(R.id.my_photo_top_date);
		mTime = (TextView) view.findViewById(R.id.my_photo_top_time);

		mTopView = view.findViewById(R.id.my_photo_top);

		// Date and time show the moment the view is built, not when any photo was taken.
		mDate.setText(DateUtil.format(new Date(), "M月d日"));
		mTime.setText(DateUtil.format(new Date(), "aH:m"));

		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);

		mViewPager = (ViewPager) view.findViewById(R.id.my_photo_viewpager);
		mAdapter = new ViewPagweAdapter(mContext, mPhotos, this);
		mViewPager.setAdapter(mAdapter);
		// When the starting photo is not found, -1 is skipped and the pager stays on its first
		// page.
		int i = getCurrentItem();
		if (i >= 0) {
			mViewPager.setCurrentItem(i);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.my_photo_top_left_btn:
			dismiss();
			break;
		case R.id.my_photo_top_right_btn:
			deleteCurrentItem();
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The listener is optional; it comes from the constructor or from setListener, whichever
		// was set last.
		if (mListener != null) {
			mListener.onDialogFragmentDismissed();
		}
	}

	public interface OnDialogFragmentDismissListener {
		public void onDialogFragmentDismissed();
	}

	/**
	 * Pages are plain ImageViews created on demand. The adapter holds the fragment's photo list by
	 * reference, so removals made through getItems change the list the caller owns.
	 */
	private static class ViewPagweAdapter extends PagerAdapter implements
			View.OnClickListener {
		private List<Photo> mPhotos;
		private BaseActivity mContext;
		private OnMyPhotoClickListener mOnMyPhotoClickListener;

		public ViewPagweAdapter(BaseActivity context, List<Photo> photos,
				OnMyPhotoClickListener onMyPhotoClickListener) {
			this.mContext = context;
			this.mOnMyPhotoClickListener = onMyPhotoClickListener;
			update(photos);
		}

		public void update(List<Photo> photos) {
			this.mPhotos = photos;
			notifyDataSetChanged();
		}

		public List<Photo> getItems() {
			return mPhotos;
		}

		@Override
		public int getCount() {
			return mPhotos == null ? 0 : mPhotos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and rebuild every page on
			// notifyDataSetChanged, so after a delete each page shows the photo now at its index
			// instead of a stale one.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = new ImageView(mContext);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Sized to the full screen in pixels so that FIT_CENTER scales each photo to fit the
			// display.
			lp.width = LocalDisplay.SCREEN_WIDTH_PIXELS;
			lp.height = LocalDisplay.SCREEN_HEIGHT_PIXELS;
			view.setLayoutParams(lp);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setOnClickListener(this);

			container.addView(view);

			Photo photo = mPhotos.get(position);
			// The path is wrapped with the file scheme, so each photo is loaded from local
			// storage.
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.FILE.wrap(photo.getPath()), view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void onClick(View v) {
			// Each page forwards taps to the fragment, which toggles the top bar.
			if (mOnMyPhotoClickListener != null) {
				mOnMyPhotoClickListener.onMyPhotoClicked();
			}
		}
	}

	@Override
	public void onMyPhotoClicked() {
		// Visibility is switched first and the animation run afterwards; fill-after keeps the bar
		// at the animation's end state.
		if (mTopView.getVisibility() == View.VISIBLE) {
			mTopView.setVisibility(View.GONE);
			new AnimationUtil(mContext, R.anim.translate_up)
					.setInterpolator(new LinearInterpolator()).setFillAfter(
							true).startAnimation(mTopView);
		} else {
			mTopView.setVisibility(View.VISIBLE);
			new AnimationUtil(mContext, R.anim.translate_down_current)
					.setInterpolator(new LinearInterpolator()).setFillAfter(
							true).startAnimation(mTopView);
		}
	}

	private void deleteCurrentItem() {
		List<Photo> photos = mAdapter.getItems();
		if (photos != null && photos.size() > 0) {
			int pos = mViewPager.getCurrentItem();
			// Example: with 3 photos and pos 2 (the last), removal leaves 2 and the pager moves to
			// index 1; at pos 0 it stays at index 0, now showing what was the second photo.
			boolean isLast = pos == photos.size() - 1 ? true : false;
			Photo photo = photos.remove(pos);
			mAdapter.update(photos);
			if (isLast) {
				mViewPager.setCurrentItem(photos.size() - 1);
			} else {
				mViewPager.setCurrentItem(pos);
			}
			// The list and pager are updated and the toast shown before the file is deleted, using
			// the path of the removed Photo.
			ToastUtils.show(mContext, "删除成功");
			MyAlbumListActivity.deleteFromDisk(photo.getPath());
		}
	}

	private int getCurrentItem() {
		int i = -1;
		if (mPhotos != null && mPhotos.size() > 0) {
			if (mPhoto != null) {
				for (i = 0; i < mPhotos.size(); i++) {
					// Matches by reference, so an equal but distinct Photo object is not found and
					// -1 is returned.
					if (mPhotos.get(i) == mPhoto) {
						return i;
					}
				}
				i = -1;
			}
		}
		return i;
	}

	public void setListener(OnDialogFragmentDismissListener listener) {
		this.mListener = listener;
	}

	@Override
	public void refreshShopExListView() {

	}
}
