package com.dratelor.xunwei.net_alarm.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择: a date picker dialog opened at the given date; callers override onDateSet to take the
 * chosen day (monthOfYear counts from 0).
 */
public class CalendarFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private Date date;

	public CalendarFragment(Date date) {
		this.date = date;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	}
}
