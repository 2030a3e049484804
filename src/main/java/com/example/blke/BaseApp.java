/*
 * Application subclass that, on creation, publishes itself as the static mApp. It then starts
 * analytics settings, the thread manager, Fresco, the location service binding and Universal Image
 * Loader, and installs a Umeng push-click handler. Location goes through a bound MyLocationService
 * whose binder arrives asynchronously in conn. Until it arrives, the location methods do nothing
 * or return null or 0. quickRequestLocation stores a Handler that SimpleLocationListener forwards
 * results to. pauseLocation and stopLocation drop that handler, and stopLocation also unbinds. KV
 * storage and a Toast are created on first use and shared afterwards.
 */
package com.example.blke;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.example.blke.activity.StartActivity;
import com.example.blke.model.PushModel;
import com.example.blke.service.MyLocationService;
import com.example.blke.util.IsApkDebugable;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.data.KV;
import com.example.blke.util.message.MessageUtil;
import com.example.blke.util.message.UmengPush;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tp.lib.util.thread.GlobalThreadManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class BaseApp extends Application {
    public final static boolean DEBUG = true;
    public static BaseApp mApp;
    private Toast mToast;
    private KV mKv;
    private MyLocationService.MyLocationBinder locationBinder;
    private Handler handler;
    public boolean isStarted;
    // 开发者模式选择的服务器: 1001 测试, 1002 正式
    public static int serverType;
    public static final String TAG = BaseApp.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();
        // initData runs first so that mApp, which the push handler and getKv rely on, is assigned
        // before anything else.
        initData();
        initPush();
    }

    private void initData() {
        mApp = this;
        MobclickAgent.openActivityDurationTrack(false);
        GlobalThreadManager.init(this);
        Fresco.initialize(this);
        // Binding is asynchronous, so locationBinder stays null until onServiceConnected fires.
        initLocation();
        initImageLoader(getApplicationContext());
    }

    private void initPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                PushModel model = JsonUtil.parseJsonToBean(uMessage.custom, PushModel.class);
                String type = JsonUtil.getFieldValue(uMessage.custom, "type");
                String id = JsonUtil.getFieldValue(uMessage.custom, "id");
                // The URL is built for every message. A url field "p" with stored token "t" gives
                // "p/token/t".
                String url = JsonUtil.getFieldValue(uMessage.custom, "url") + "/token/" + mApp.getKv().getString("token", "");
                LogUtil.e("uMessage===", "type:" + type + "----id:" + id);
                // With no stored token, the notification opens StartActivity instead of the
                // requested screen. Type values other than 1 to 6 open nothing.
                if (mApp.getKv().getString("token", "").length() != 0) {
                    switch (type) {
                        case "1":
                            UmengPush.openNotice(context, id);
                            break;
                        case "2":
                            UmengPush.openNews(context, id);
                            break;
                        case "3":
                            UmengPush.openOrder(context, id);
                            break;
                        case "4":
                            UmengPush.openTask(context);
                            break;
                        case "5":
                            UmengPush.openMyTask(context);
                            break;
                        case "6":
                            UmengPush.openUrl(context, url);
                            break;
                    }
                } else {
                    Intent intent = new Intent(context, StartActivity.class);
                    // Android requires NEW_TASK when an activity is started from a context that
                    // may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    public void showMsg(String msg) {
        MessageUtil.showMsg(msg);
    }

    public Toast getToast() {
        if (mToast == null) {
            mToast = new Toast(this);
        }
        return mToast;
    }

    /**
     * Built over mApp, so it depends on initData having already run.
     */
    public KV getKv() {
        if (mKv == null) {
            mKv = new KV(mApp);
        }
        return mKv;
    }

    public boolean isApkDebugable() {
        return IsApkDebugable.isApkDebugable(mApp);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        Intent intent = new Intent(this, MyLocationService.class);
        bindService(intent, this.conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stops updates and drops the handler but keeps the service bound, unlike stopLocation.
     */
    public void pauseLocation() {
        if (locationBinder != null) {
            clearLocationData();
        }
    }

    private void clearLocationData() {
        locationBinder.binderStopLocation();
        locationBinder.binderRemoveLocationListener();
        // Clearing handler makes SimpleLocationListener drop any results that arrive late.
        handler = null;
    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored, which leaves locationBinder null and location
            // calls inactive.
            if (service instanceof MyLocationService.MyLocationBinder) {
                locationBinder = (MyLocationService.MyLocationBinder) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * If the service is not yet connected, the request is dropped. A null handler still triggers
     * the request but clears the stored handler, so the results go nowhere.
     */
    public void quickRequestLocation(Handler handler, int requestSrc) {
        LogUtil.i(TAG, "----quickRequestLocation");
        if (locationBinder != null) {
            LogUtil.i(TAG, "-----locationBinder!=null");
            this.handler = handler;
            locationBinder.binderQuickRequestLocation(requestSrc);
            if (handler != null) {
                // A new listener is set on each call with a non-null handler.
                locationBinder.binderSetLocationListener(new SimpleLocationListener());
            }
        }
    }

    /**
     * Reads the outer handler field when each result arrives, so results go to the most recently
     * set handler and stop after it is cleared.
     */
    private class SimpleLocationListener implements MyLocationService.MyLocationListener {

        @Override
        public void sendLocationMsg(int requestSrc) {
            if (handler != null) {
                // requestSrc becomes the message's what value, which lets the receiver tell which
                // request is being answered.
                handler.sendEmptyMessage(requestSrc);
            }
        }

        @Override
        public void sendLocationMsg(Message msg) {
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    public AMapLocation getLastLocation() {
        return locationBinder != null ? locationBinder.getLastLocation() : null;
    }

    /**
     * Returns 0 while the service is not bound.
     */
    public byte getStarCount() {
        return locationBinder != null ? locationBinder.getStarCount() : 0;
    }

    /**
     * Does nothing if the binder never connected; otherwise it stops updates, then unbinds conn.
     */
    public void stopLocation() {
        if (locationBinder != null) {
            clearLocationData();
            unbindService(conn);
        }
    }

    /**
     * 初始化ImageLoader
     */
    public static void initImageLoader(Context context) {
        // Lowers loader thread priority, keeps one size per image in memory and names disk files
        // by MD5 within a 52,428,800-byte (50 MB) cache. LIFO order loads the newest requests
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .build();
        ImageLoader.getInstance().init(config);
    }
}
