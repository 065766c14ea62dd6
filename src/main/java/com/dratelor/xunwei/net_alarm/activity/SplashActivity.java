/*
 * Shows a splash image for about two seconds, then routes the user onward. onCreate reads whether
 * the app was opened from a push and, if so, the pushed alarm message. initAll copies that into
 * shared preferences and starts WakeLockService. A background task decodes the cached splash
 * image, or falls back to a bundled drawable. JumpTask, posted 2000 ms later, matches the pushed
 * device against tmpData's shop list to open ShopDetailActivity, otherwise opens LoginActivity,
 * and then finishes the splash.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.PushAlarmMsg;
import com.dratelor.xunwei.net_alarm.bean.Shop;
import com.dratelor.xunwei.net_alarm.common.MySPKey;
import com.dratelor.xunwei.net_alarm.common.MySharedPreference;
import com.dratelor.xunwei.net_alarm.service.WakeLockService;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.AppCacheManager;
import com.dratelor.xunwei.net_alarm.util.AudioUtils;
import com.dratelor.xunwei.net_alarm.util.BitmapUtil;
import com.dratelor.xunwei.net_alarm.util.FileUtil;
import com.dratelor.xunwei.net_alarm.util.SimpleImageLoader;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.util.LocalDisplay;

import java.io.File;
import java.util.ArrayList;

public class SplashActivity extends BaseActivity {

    private ImageView mWelcomeImage;
    private Boolean fromNotification;// 是否从推送启动的
    /**
     * Static, so it outlives this instance. It is only assigned on a notification launch, so on a
     * normal launch it keeps whatever an earlier notification launch stored, or null; JumpTask
     * reads it only on a notification launch.
     */
    private static PushAlarmMsg msg;
    /**
     * Kept so onDestroy can cancel the decode if the activity goes away first.
     */
    private LoadLocalSplashImageTask mLocalLoadTask;
    private Boolean fromNotificationAlarmNote;// 是否从Notification启动的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_splash);
        // 添加是不是从notification启动的判断
        fromNotification = getIntent().getBooleanExtra("from_notification", false);
        // msg has to be read here, before initAll runs, because initAll copies the message's
        // device id and channel into preferences.
        if (fromNotification) {
            msg = (PushAlarmMsg) getIntent().getSerializableExtra("alarm_msg");
        }
        mWelcomeImage = (ImageView) findViewById(R.id.iv_welcome);
        initAll();

        // 优先显示本地缓存的图片，没有就显示资源中的图片
        File splashImage = getSplashImage();
        mLocalLoadTask = new LoadLocalSplashImageTask(mWelcomeImage);
        // THREAD_POOL_EXECUTOR runs the decode in parallel rather than queuing it behind other
        // AsyncTasks on the default serial executor.
        mLocalLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, splashImage);

        // The delay gives the image time to show; JumpTask holds this activity until it runs.
        mHandler.postDelayed(new JumpTask(this), 2000);
    }

    /**
     * MySharedPreference.init must come first, since every read and write below goes through it.
     */
    private void initAll() {
        MySharedPreference.init(getApplicationContext());
        // The voice switch starts on: true is stored when nothing is stored yet; a stored false stays.
        if (MySharedPreference.getBoolean(MySPKey.voiceSwitchKey, true)) {
            MySharedPreference.putBoolean(MySPKey.voiceSwitchKey, true);
        }

        if (fromNotification) {
            MySharedPreference.putBoolean("from_alarm_notification", true);
            MySharedPreference.putString("alarm_notification_devid", msg.getDev_id());
            MySharedPreference.putInt("alarm_notification_channel", msg.getChannel());
        } else {
            MySharedPreference.putBoolean("from_alarm_notification", false);
            MySharedPreference.putString("alarm_notification_devid", "");
            MySharedPreference.putInt("alarm_notification_channel", -1);
        }

        // The service is told it is online, and alarm_switch mirrors the stored alarm switch, so
        // the service can start arming only when the user left it on.
        Intent intent = new Intent(this, WakeLockService.class);
        intent.putExtra("on_line", true);
        if (MySharedPreference.getBoolean(MySPKey.alarmSwitchKey)) {// 如果开关是开的，需要开启设防
            intent.putExtra("alarm_switch", true);
        } else {
            intent.putExtra("alarm_switch", false);
        }
        intent.setAction("com.servicestart");
        startService(intent);
    }

    /**
     * Inner (non-static) class, so mContext.fromNotification and msg are read from this same
     * activity at the moment the delay expires.
     */
    private class JumpTask implements Runnable {

        private SplashActivity mContext;

        public JumpTask(SplashActivity context) {
            mContext = context;
        }

        @Override
        public void run() {
            // A logged-in user started from a push opens ShopDetailActivity only when the push's
            // device matches a known shop or camera; otherwise the user goes to login.
            if (tmpData.getInstance().isLoginFlag() && mContext.fromNotification) { // 已登录
                // The two lookups are independent: the shop match needs only the device id, the
                // camera match needs the device id and the channel. For a push with device "A" on
                // channel 2, where the shop holds camera "A" only on channel 1, shop is found and
                // camera is null, and the detail screen still opens with a null camera.
                Shop shop = getShopByMsg(msg);
                Camera camera = getCameraByMsg(msg);
                if (shop == null && camera == null) {
                    // 登录
                    Intent i = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(i);
                } else {
                    // 跳转到详情
                    Intent i = new Intent(mContext, ShopDetailActivity.class);
                    i.putExtra("from_notification", true);
                    Bundle extras = new Bundle();
                    extras.putSerializable("shop", shop);
                    extras.putSerializable("camera", camera);
                    i.putExtras(extras);
                    mContext.startActivity(i);
                }

            } else { // 未登录
                // 登录
                Intent i = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(i);
            }
            // Runs on every path, so the splash never stays in the back stack.
            mContext.finish();
        }

    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops any sound played through AudioUtils whenever the splash comes to the foreground.
        AudioUtils.stopMusic();
    }

    /**
     * Static, holding only the ImageView, so the task keeps no reference to the activity. It
     * decodes the file scaled to the screen's pixel size.
     */
    private static class LoadLocalSplashImageTask extends AsyncTask<File, Integer, Bitmap> {

        private ImageView mWelcomeImage;

        public LoadLocalSplashImageTask(ImageView welcomeImage) {
            mWelcomeImage = welcomeImage;
        }

        @Override
        protected Bitmap doInBackground(File... params) {
            File splashImage = params[0];
            Bitmap bitmap = null;
            // A null, missing or zero-length file gives null, which onPostExecute turns into
            // welcome_default.
            if (splashImage != null && splashImage.exists() && splashImage.length() > 0) {
                bitmap = BitmapUtil.decodeBitmapFromFile(splashImage.getAbsolutePath(), LocalDisplay.SCREEN_WIDTH_PIXELS,
                        LocalDisplay.SCREEN_HEIGHT_PIXELS);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                mWelcomeImage.setImageResource(R.drawable.welcome_default);
            } else {
                mWelcomeImage.setImageBitmap(result);
            }
        }

    }

    /**
     * Fetches an image by URL and saves it through saveSplashImage, so the next launch's
     * getSplashImage finds it. On an empty URL or a failed fetch it returns null and leaves the
     * current image in place.
     */
    private static class LoadRemoteSplashImageTask extends AsyncTask<String, Integer, Bitmap> {

        private ImageView mWelcomeImage;

        public LoadRemoteSplashImageTask(ImageView welcomeImage) {
            mWelcomeImage = welcomeImage;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String imageUrl = params[0];
            Bitmap bitmap = null;
            if (TextUtils.isEmpty(imageUrl)) {
                return null;
            }

            bitmap = SimpleImageLoader.getImage(imageUrl);
            if (bitmap != null) {
                saveSplashImage(bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                mWelcomeImage.setImageBitmap(result);
            }
        }

    }

    /**
     * Returns the first shop, in list order, that has any camera with the pushed device id; the
     * channel is ignored. Returns null when the list is null or empty, or when nothing matches.
     */
    private Shop getShopByMsg(PushAlarmMsg msg) {
        ArrayList<Shop> list = tmpData.getInstance().getShopList();
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (Shop shop : list) {
            boolean find = false;
            for (Camera camera : shop.getCameras()) {
                if (camera.getDev_id().equals(msg.getDev_id())) {
                    find = true;
                    break;
                }
            }
            if (find) {
                return shop;
            }
        }
        return null;
    }

    /**
     * The channel is compared as text: a push channel of 3 becomes "3" and must equal
     * getDev_chn_no exactly. Returns the first match across all shops, or null.
     */
    private Camera getCameraByMsg(PushAlarmMsg msg) {
        ArrayList<Shop> list = tmpData.getInstance().getShopList();
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (Shop shop : list) {
            for (Camera camera : shop.getCameras()) {
                if (camera.getDev_id().equals(msg.getDev_id()) && camera.getDev_chn_no().equals(msg.getChannel() + "")) {
                    return camera;
                }
            }
        }
        return null;
    }

    /**
     * Prefers an existing "<splash>.tmp" over the main file. The returned file may not exist,
     * which LoadLocalSplashImageTask handles by showing the default drawable.
     */
    private static File getSplashImage() {
        File tmpFile = new File(AppCacheManager.cache_splash_file.getAbsolutePath() + ".tmp");
        File splashFile = AppCacheManager.cache_splash_file;
        if (tmpFile != null && tmpFile.exists()) {
            return tmpFile;
        }
        return splashFile;
    }

    /**
     * Writes to "<splash>.tmp" first, then renames it over the splash file. If saving fails, the
     * temp file is removed and the old splash file stays.
     */
    private static void saveSplashImage(Bitmap bitmap) {
        if (bitmap != null) {
            File tmpFile = new File(AppCacheManager.cache_splash_file.getAbsolutePath() + ".tmp");
            File splashFile = AppCacheManager.cache_splash_file;
            if (!FileUtil.saveImage(tmpFile, bitmap)) {
                tmpFile.delete();
                return;
            }
            // The old file is removed first because File.renameTo can fail when the target already
            // exists on some filesystems.
            if (splashFile.exists()) {
                splashFile.delete();
            }
            tmpFile.renameTo(splashFile);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a late
        // result is not set on this destroyed activity's view.
        mLocalLoadTask.cancel(true);
    }

    @Override
    public void onHandler(int what, int arg1, int arg2, Object obj) {
    }

}
