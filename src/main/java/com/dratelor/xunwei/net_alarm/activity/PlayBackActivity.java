/*
 * Shows the playback screen for one shop passed in the intent, limited to that shop's online NVR
 * devices. onCreate records today's date in two places: in the label for display, and as yyyyMMdd
 * in the shared calendarData singleton. It then filters the shop's cameras, and with none left it
 * shows a toast and finishes. Picking a day in the calendar dialog updates the same two places.
 * The pager and tab indicator stay empty until the search icon is pressed, which builds a fresh
 * adapter over the filtered cameras each time.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.Shop;
import com.dratelor.xunwei.net_alarm.fragment.CalendarFragment;
import com.dratelor.xunwei.net_alarm.list.adapter.PlayBackFragmentPagerAdapter;
import com.dratelor.xunwei.net_alarm.tmp.calendarData;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.net_alarm.view.LineTabIndicator;
import com.dratelor.xunwei.netalarm.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlayBackActivity extends BaseActivity implements View.OnClickListener {

	private Shop mShop;
	private List<Camera> onlineCamera;
	private LineTabIndicator lineTabIndicator;
	private ViewPager viewPager;
	private String nowDay;
	private TextView dateText;
	private ImageView calendarIcon;
	private ImageView searchImag;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playback);

		getTitleBarView().updateStatus(R.drawable.activity_back,
				R.string.str_title_play_back, -1, this);

		// getOnlineCameras reads this shop's cameras right afterwards, so the "shop" extra must be
		// present.
		mShop = (Shop) getIntent().getSerializableExtra("shop");

		// Runs before the label is filled because it sets nowDay, which dateText shows below.
		getDate();
		getOnlineCameras();
		lineTabIndicator = (LineTabIndicator) findViewById(R.id.line_tab_indicator);
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		// finish() only schedules closing, so the rest of onCreate still runs and binds the views.
		if (onlineCamera.size() <= 0) {
			ToastUtils.show(this, "店铺下面没有NVR设备，不支持回放");
			finish();
		}
		
		dateText = (TextView) findViewById(R.id.calendar_text);
		dateText.setText(nowDay);
		
		calendarIcon = (ImageView) findViewById(R.id.calendar_icon);
		searchImag = (ImageView) findViewById(R.id.nvr_search);
		
		calendarIcon.setOnClickListener(this);
		dateText.setOnClickListener(this);
		searchImag.setOnClickListener(this);
	}

	private void getOnlineCameras() {
		onlineCamera = new ArrayList<Camera>();

		for (Camera c : mShop.getCameras()) {
			// Keeps only cameras whose status is 1 and whose device type is exactly "nvr". Any
			// other status or type is left out of playback.
			if (c.getStatus() == 1 && c.getDev_type().equals("nvr")) {
				onlineCamera.add(c);
			}
		}
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.title_bar_img_left:
			finish();
			break;

		case R.id.calendar_icon:
		case R.id.calendar_text:
			// show calendar
			showCalendar();
			break;

		case R.id.nvr_search:
			// setting the adapter and tab indicator
			viewPager.setAdapter(new PlayBackFragmentPagerAdapter(this,
					getSupportFragmentManager(), onlineCamera));
			// The indicator is re-attached after each new adapter. Every search replaces the
			// previous adapter and its pages.
			lineTabIndicator.setViewPager(viewPager);
			break;
		}
	}

	private void getDate() {
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		// The label uses yyyy-MM-dd with a zero-padded month and day. The value stored for
		// playback uses the compact yyyyMMdd form, fixed to Locale.US.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		nowDay = sdf.format(date);

		sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
		calendarData.getInstance().setDate(sdf.format(date));
	}

	private void showCalendar() {
		// The dialog always opens on today's date, not on the day chosen earlier.
		DialogFragment calendarFragment = new CalendarFragment(new Date()) {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				super.onDateSet(view, year, monthOfYear, dayOfMonth);

				// monthOfYear is zero-based, hence the +1. The label is not padded, so month index
				// 2 with day 5 shows as 3-5 after the year, while the stored value pads both to
				// 0305.
				String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				dateText.setText(date);
				// same yyyyMMdd form as in getDate()
				String day = String.format(Locale.US, "%d%02d%02d", year, monthOfYear + 1, dayOfMonth);
				calendarData.getInstance().setDate(day);
			}
		};

		// Uses the platform fragment manager because CalendarFragment is shown as an
		// android.app.DialogFragment, unlike the support manager given to the pager adapter.
		calendarFragment.show(getFragmentManager(), "calendarPcker");
	}
}
