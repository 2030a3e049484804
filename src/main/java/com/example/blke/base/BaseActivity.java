/*
 * Base class for the app's screens, driving setup from setContentView in a fixed order: doConfig,
 * getIntentData, layout inflation, initUi, initListener, initData, then getBundle. doConfig turns
 * on EventBus, so initData registers the screen and onDestroy unregisters it. The
 * onEventMainThread methods handle three error event types posted on that bus; auth-related
 * statuses wipe the stored user and token and send the user to the register or login screen.
 * onResume and onPause report the page to Umeng analytics under TAG. checkDeviceVersion fetches
 * update info and shows an optional or a mandatory upgrade dialog.
 */
package com.example.blke.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.activity.my.LoginActivity;
import com.example.blke.activity.my.RegisterActivityOne;
import com.example.blke.model.JsonHandlerErrorEvent;
import com.example.blke.model.MobileUser;
import com.example.blke.model.NetWorkCodeErrEvent;
import com.example.blke.model.NetWorkErrorEvent;
import com.example.blke.model.UpdateDeviceModel;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserUpdateDeviceApi;
import com.example.blke.util.LogUtil;
import com.example.blke.util.http.NetStatus;
import com.example.blke.util.message.MessageUtil;
import com.example.blke.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

/**
 * BaseActivity
 *
 * @fuction 全局BaseActivity基类
 */
public class BaseActivity extends AppCompatActivity implements BaseActImps {

    /**
     * Replaced in doConfig by the runtime subclass's simple name (a LoginActivity instance reports
     * "LoginActivity"), so Umeng page events name the concrete screen.
     */
    protected String TAG = BaseActivity.class.getSimpleName();

    // 是否启动bus 默认不启动
    protected boolean isUseEventBus = false;

    /**
     * Holds the launching intent's extras, read by getBundle after the rest of setup; null when
     * the intent has no extras.
     */
    protected Bundle bundle;

    protected Toast mToast;
    protected TextView navBackTv;
    protected TextView navTitleTv;
    protected TextView navLeftTv;
    protected TextView navRightBtn;
    protected TextView navRightTv;
    protected RelativeLayout navRadiogroup;

    /**
     * Created in initUi, so showLoadingDialog and dismissLoadingDialog only work after
     * setContentView has run.
     */
    protected LoadingDialog loadingDialog;

    /**
     * Last update response, written by the checkDeviceVersion callback and read later by both
     * upgrade dialogs when they build their message and open the link.
     */
    private UpdateDeviceModel updateDeviceModel;
    private UserUpdateDeviceApi userUpdateDeviceApi;

    /**
     * The layout is inflated in the middle of the sequence on purpose: anything that needs views
     * must run after super.setContentView.
     */
    @Override
    public void setContentView(int layoutResID) {
        PushAgent.getInstance(this).onAppStart();

        // Must come before initData, which reads the isUseEventBus flag this sets.
        doConfig();

        getIntentData();

        // Inflation must precede initUi, because findViewById returns null until the layout
        // exists.
        super.setContentView(layoutResID);

        initUi();
        // Runs after initUi because it attaches a listener to navBackTv without a null check, so
        // every layout using this base needs a view with id nav_back_tv.
        initListener();

        initData();

        // Runs last, so bundleListener overrides can rely on views, listeners and the bus
        // registration already being in place.
        getBundle();
    }

    /* 配置执行 */
    public void doConfig() {
        // Subclasses that override this and skip super keep the base TAG and leave the event bus
        // off.
        TAG = getClass().getSimpleName(); // 获取实际子类的名称
        isUseEventBus = true;
    }

    /* 获取intent数据 */
    @Override
    public void getIntentData() {
    }

    /* 初始化ui */
    @Override
    public void initUi() {
        // Any of these stays null when the layout lacks the matching id.
        navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
        navLeftTv = (TextView) findViewById(R.id.nav_left_tv);
        navBackTv = (TextView) findViewById(R.id.nav_back_tv);
        navRightTv = (TextView) findViewById(R.id.nav_right_tv);
        navRadiogroup = (RelativeLayout) findViewById(R.id.nav_radiogroup);

        loadingDialog = new LoadingDialog(this);
    }

    /* 初始化data */
    @Override
    public void initData() {
        if (isUseEventBus) {
            registerEventBus();
        }
    }

    /* 初始化listener */
    @Override
    public void initListener() {
        navBackTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                leftBackClick();
            }

        });
    }

    /* 左边返回键点击 */
    public void leftBackClick() {
        this.finish();
    }

    // 信息提示
    protected void showMsg(String msg) {
        MessageUtil.showMsg(msg);
    }

    protected void showMsg(String msg, int duration) {
        MessageUtil.showMsg(msg, duration);
    }

    protected void showDialogMsg(String msg) {
        MessageUtil.showDialogMsg(this, msg);
    }

    protected void showDialogMsg(String msg,
                                 DialogInterface.OnClickListener listener) {
        MessageUtil.showDialogMsg(this, msg, listener);
    }

    /**
     * Non-cancelable, so back cannot close it; the caller must call dismissLoadingDialog.
     */
    protected void showLoadingDialog() {
        loadingDialog.setLoadText("正在加载");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    /**
     * 子类实现 网络状态异常
     *
     * @param netStatus
     */
    protected void netStatusError(String netStatus) {

    }

    /**
     * Statuses matching either NetStatus constant, compared as decimal strings, go to
     * RegisterActivityOne; "changephone" and "changepassword" go to LoginActivity. Every branch
     * clears the saved user and token, and other statuses do nothing.
     */
    public void onEventMainThread(JsonHandlerErrorEvent mJsonHandlerErrorEvent) {
        String netStatus = mJsonHandlerErrorEvent.getNetStatus();

        // 以下状态均清除本地用户信息并跳转
        if (String.valueOf(NetStatus.STATE_TOKEN_E).equals(netStatus)
                || String.valueOf(NetStatus.STATE_LACK).equals(netStatus)) {
            Intent intent = new Intent(this, RegisterActivityOne.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            // Blanking the token also makes checkDeviceVersion skip its request, since it only
            // runs when the stored token is non-empty.
            BaseApp.mApp.getKv().put("mUserBean", "").commit();
            BaseApp.mApp.getKv().put("token", "").commit();
            MobileUser.clearInstance();
        }

        if (netStatus.equals("changephone")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            BaseApp.mApp.getKv().put("mUserBean", "").commit();
            BaseApp.mApp.getKv().put("token", "").commit();
            MobileUser.clearInstance();
        }

        if (netStatus.equals("changepassword")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            BaseApp.mApp.getKv().put("mUserBean", "").commit();
            BaseApp.mApp.getKv().put("token", "").commit();
            MobileUser.clearInstance();
        }

    }

    /**
     * 网络异常事件
     *
     * @param netWorkErrorEventErrorEvent
     */
    public void onEventMainThread(NetWorkErrorEvent netWorkErrorEventErrorEvent) {
        showMsg("网络异常，请连接网络重新加载！");
    }

    /**
     * 网络请求Code异常事件
     *
     * @param netWorkCodeErrEvent
     */
    public void onEventMainThread(NetWorkCodeErrEvent netWorkCodeErrEvent) {
        // Statuses 302, 304 and 306 share one message; any code without a case, such as 403, falls
        // to the generic retry message.
        switch (netWorkCodeErrEvent.getNetStatus()) {
            case 302:
            case 306: {
                showMsg("重定向要完成请求必须进行更进一步的操作");
                break;
            }
            case 304: {
                showMsg("重定向要完成请求必须进行更进一步的操作");
                break;
            }
            case 404: {
                showMsg("请求资源不存在");
                break;
            }
            case 401: {
                showMsg("请求未经授权");
                break;
            }
            case 500: {
                showMsg("服务器发生不可预期的错误");
                break;
            }
            default: {
                showMsg("请求出错了，请稍后重试");
                break;
            }

        }
    }

    /* 友盟统计onResume */
    protected void onUmengResume() {
        // Page start and end use the same TAG, so each onPageStart here is closed by the onPageEnd
        // in onUmengPause.
        MobclickAgent.onPageStart(TAG); // [统计页面]
        MobclickAgent.onResume(this);
    }

    /* 友盟统计onPause */
    protected void onUmengPause() {
        MobclickAgent.onPageEnd(TAG); // (TAG)统计页面，(可选)为了准确统计页面时间，不能遗漏此行代码
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onUmengResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onUmengPause();
    }

    /* 销毁的时候取消eventBUs的注册 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消eventbus的注册
        if (isUseEventBus) {
            // Only screens that enabled the bus were registered in initData, so only they
            // unregister here.
            unregisterEventBus();
        }
    }

    /* 取消eventbus的注册*/
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /* 设置eventbus的注册 */
    private void registerEventBus() {
        // The isRegistered guard keeps an activity registered at most once even if initData runs
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /* 动作监听Bundle */
    protected void getBundle() {
        bundle = getIntent().getExtras();
        // bundleListener is called only when extras exist, so its overrides never see a null
        // bundle.
        if (bundle != null) {
            bundleListener();
        }
    }

    /* 动作监听Bundle */
    public void bundleListener() {

    }

    /**
     * Both error helpers pass 3 as the duration to MessageUtil.
     */
    protected void requestError() {
        MessageUtil.showMsg("请求失败", 3);
    }

    protected void jsonError() {
        MessageUtil.showMsg("数据解析失败", 3);
    }

    //检查更新版本
    protected void checkDeviceVersion(final String isClick) {
        // isClick must be non-null; passing "isClick" marks a user-triggered check, which shows a
        // toast when no update exists, while any other value stays silent.
        userUpdateDeviceApi = new UserUpdateDeviceApi(this);
        // Without a saved token no request is made and no dialog or toast appears.
        if (BaseApp.mApp.getKv().getString("token", "").length() != 0) {
            DortetecHTTPManager.getInstance().updateDevice(new LQBaseHTTPManagerListener() {

                @Override
                public void run(LQBaseRequest lqBaseRequest) {
                    userUpdateDeviceApi = (UserUpdateDeviceApi) lqBaseRequest;
                    updateDeviceModel = userUpdateDeviceApi
                            .getUpdateDeviceModel();

                    // A non-null url means an update exists; update 0 shows the optional dialog, 1
                    // the mandatory one, and any other value shows nothing.
                    if (updateDeviceModel.url != null) {
                        if (updateDeviceModel.update == 0) {
                            showDialog_Update();
                        }

                        if (updateDeviceModel.update == 1) {
                            showDialog_mustUpdate();
                        }

                    } else {
                        if (isClick.equals("isClick")) {
                            showMsg("已是最新版本");
                        }
                        LogUtil.e("进入程序，不需要升级", "进入程序，不需要升级");
                    }
                }
            }, userUpdateDeviceApi);
        }
    }

    /**
     * Optional upgrade: the positive button opens the url in a browser via a VIEW intent and
     * closes this screen, the negative one just dismisses the dialog.
     */
    private void showDialog_Update() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(updateDeviceModel.msg)
                .setPositiveButton("升级",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String url = updateDeviceModel.url;
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                finish();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).create();
        alertDialog.show();
    }

    /**
     * Mandatory variant: non-cancelable with only the upgrade button, so the dialog cannot be left
     * open and skipped with back or an outside tap.
     */
    private void showDialog_mustUpdate() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(updateDeviceModel.msg)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // If starting the intent throws, for example when no app can handle the
                        // url, the exception is ignored and finish is not reached, so the screen
                        // stays open.
                        try {
                            String url = updateDeviceModel.url;
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(url)); //url为你要链接的地址
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                        }
                    }
                }).create();
        alertDialog.show();
    }

}
