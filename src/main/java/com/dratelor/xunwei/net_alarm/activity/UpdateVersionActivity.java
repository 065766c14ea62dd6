/*
 * Lists three rows (check for updates, version name, app introduction) and acts on taps. initList
 * builds the rows in index order 0 to 2. The adapter is given this activity as its
 * UpdateVersionCallBack, and callBack's switch uses the same indexes: 0 runs Updater's version
 * check, 1 shows the installed version name in a toast, and 2 does nothing. Reordering the rows in
 * initList needs the same change in callBack.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.bean.UpdateVerListBean;
import com.dratelor.xunwei.net_alarm.list.adapter.UpdateVersionListAdapter;
import com.dratelor.xunwei.net_alarm.listener.UpdateVersionCallBack;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.net_alarm.util.Updater;
import com.dratelor.xunwei.netalarm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 更新版本的列表展示页
 * 
 */
public class UpdateVersionActivity extends BaseActivity implements View.OnClickListener, UpdateVersionCallBack {
    private List<UpdateVerListBean> mList;
    private BaseActivity mActivity;
    private UpdateVersionListAdapter mAdapter;
    private ListView updateVerListView;
    private Updater update;

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_version);

        getTitleBarView().updateStatus(R.drawable.activity_back, R.string.str_title_bar_update_ver, -1, this);

        mActivity = this;

        // One Updater, bound to this activity, is reused for every check.
        update = new Updater(this);

        initList();

        initUI();
    }

    private void initList() {

        mList = new ArrayList<UpdateVerListBean>();
        // Each row's position in mList equals the i that picked its icon and name, which is the
        // numbering callBack's switch relies on.
        for (int i = 0; i < 3; i++) {
            UpdateVerListBean bean = new UpdateVerListBean();
            switch (i) {
            case 0:
                bean.setLeftImg(R.drawable.update_ver_check);
                bean.setName("检查更新");
                break;
            case 1:
                bean.setLeftImg(R.drawable.update_ver_evaluation);
                bean.setName("版本名称");
                break;
            case 2:
                bean.setLeftImg(R.drawable.update_ver_introduction);
                bean.setName("应用介绍");
                break;

            default:
                break;
            }
            mList.add(bean);
        }
    }

    private void initUI() {
        updateVerListView = $(R.id.update_ver_list);
        mAdapter = new UpdateVersionListAdapter(this, mList, this);
        updateVerListView.setAdapter(mAdapter);
    }

    @Override
    public void onHandler(int what, int arg1, int arg2, Object obj) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // Only the back icon is handled; clicks with any other id are ignored.
        case R.id.title_bar_img_left:// 点击返回
            finish();
            break;

        }
    }

    @Override
    public void callBack(int itemIndex) {

        switch (itemIndex) {
        case 0:
            // Updater looks up the latest available version (not silent: shows the loading dialog).
            update.checkNewVersion(false);
            break;
        case 1:
            ToastUtils.show(mActivity, "版本名: " + getVersionName(this));
            break;
        case 2:

            break;
        }
    }

    /**
     * 获取版本名称
     * 
     * @param context
     *            上下文
     * @return 版本名称
     */
    public String getVersionName(Context context) {
        // The result is dereferenced directly, so this relies on getPackageInfo finding the app's
        // own package.
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取版本号
     * 
     * @param context
     *            上下文
     * @return 版本号
     */
    public int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Looks up the running app's own package. Any exception is printed and yields null.
     */
    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
}
