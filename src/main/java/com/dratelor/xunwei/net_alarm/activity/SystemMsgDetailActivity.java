/*
 * Shows one system message: the "Title", "Text" and "date" strings from the launching intent's
 * extras go into the title bar and two text views, and a tap on the title bar's back icon closes
 * the screen.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.netalarm.R;

/**
 * @brief 系统消息详情的Activity
 * 
 */
public class SystemMsgDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView msgDetaiTxt;

    private String title;

    private String text;

    private TextView sys_msg_date;

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg_detail);

        // getExtras() must be non-null; launching without extras makes this line throw.
        title = getIntent().getExtras().getString("Title");

        getTitleBarView().updateStatus(R.drawable.activity_back, title, -1, this);

        text = getIntent().getExtras().getString("Text");

        msgDetaiTxt = (TextView) findViewById(R.id.sys_msg_detail);

        msgDetaiTxt.setText(text);

        sys_msg_date = (TextView) findViewById(R.id.sys_msg_date);

        String date = getIntent().getExtras().getString("date");

        sys_msg_date.setText(date);

    }

    @Override
    public void onHandler(int what, int arg1, int arg2, Object obj) {

    }

    /**
     * Registered through the title bar's updateStatus, so any click it reports closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
