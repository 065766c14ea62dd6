/*
 * Row holder for an album grid of local photos. Each cell shows the photo loaded from its file
 * path and a checkbox whose state is mirrored into the Photo's checked flag. The image gets a gray
 * multiply tint while the photo is checked. Checkbox changes and image taps are reported to an
 * OnImageClickListener, and the cell height is kept equal to the adapter's item width.
 */
package com.dratelor.xunwei.net_alarm.list.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratelor.xunwei.net_alarm.activity.MyAlbumListActivity;
import com.dratelor.xunwei.net_alarm.bean.Photo;
import com.dratelor.xunwei.net_alarm.list.adapter.MyAlbumListAdapter;
import com.dratelor.xunwei.net_alarm.list.adapter.ViewHolderBase;
import com.dratelor.xunwei.netalarm.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class MyAlbumListHolder extends ViewHolderBase<Photo> {

	private Context mContext;
	private ImageView mImg;
	private CheckBox mIndicator;

	/**
	 * Each holder has one params object, created to match the parent and later given the adapter's
	 * item width as its height.
	 */
	private android.widget.FrameLayout.LayoutParams mImageViewLayoutParams;

	private OnImageClickListener mListener;
	private MyAlbumListAdapter mAdapter;

	public MyAlbumListHolder(MyAlbumListActivity context,
			MyAlbumListActivity listener, MyAlbumListAdapter adapter) {
		this.mContext = context;
		this.mListener = listener;
		this.mAdapter = adapter;
		mImageViewLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

	}

	@SuppressLint("InflateParams")
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View mItemView = LayoutInflater.from(mContext).inflate(
				R.layout.my_album_item, null);
		mImg = (ImageView) mItemView.findViewById(R.id.my_album_image);
		mIndicator = (CheckBox) mItemView.findViewById(R.id.my_album_image_select);
		mImg.setLayoutParams(mImageViewLayoutParams);
		return mItemView;
	}

	@Override
	public void showData(final int position, final Photo photo) {
		// Tint and checkbox are set on every bind because a reused cell still shows the previous
		// photo's state. The previous photo's listener is dropped first, so it is not told.
		mIndicator.setOnCheckedChangeListener(null);
		if (photo.isChecked()) {
			mIndicator.setChecked(true);
			mImg.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		} else {
			mIndicator.setChecked(false);
			mImg.clearColorFilter();
		}
		final int itemWidth = mAdapter.getItemWidth();

		// Params are reapplied only when the height differs. A fresh cell has MATCH_PARENT (-1),
		// so an item width of 240 sets the height to 240 once, and later binds skip this step.
		if (mImg.getLayoutParams().height != itemWidth) {
			mImageViewLayoutParams.height = itemWidth;
			mImg.setLayoutParams(mImageViewLayoutParams);
		}

		// The path is wrapped as a file URI so the image loader reads the photo from local
		// storage.
		ImageLoader.getInstance().displayImage(
				ImageDownloader.Scheme.FILE.wrap(photo.getPath()), mImg);

		mIndicator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The Photo keeps the checked state, so a rebind after scrolling restores the
				// checkbox and tint.
				photo.setChecked(isChecked);
				if (isChecked) {
					mImg.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
				} else {
					mImg.clearColorFilter();
				}
				if (mListener != null) {
					mListener.onImageChecked(mImg, mIndicator, photo);
				}
			}
		});

		// A tap on the image does not change the checkbox; what the tap means is left to the
		// listener.
		mImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				if (mListener != null) {
					mListener.onImageClicked(mImg, mIndicator, photo);
				}
			}
		});
	}

	/**
	 * Replaces the listener passed to the constructor.
	 */
	public void setListener(OnImageClickListener listener) {
		this.mListener = listener;
	}

	public interface OnImageClickListener {
		public void onImageClicked(ImageView imageView,
				CheckBox indicatorCheck, Photo photo);

		public void onImageChecked(ImageView imageView,
				CheckBox indicatorCheck, Photo photo);
	}
}
