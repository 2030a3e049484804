/*
 * Shows the user's invitation page: a reward button, the invite code, two reward explanations and
 * a QR code of the share link, all filled from one network request. initUi sizes the views and
 * starts the refresh spinner. initListener ties pull-to-refresh and the reload button back to
 * initData, which copies the returned MyInviteModel into string fields before setData renders
 * them. The share buttons pass those stored link, title and description fields to WxInvite, so
 * they send nulls until a request has succeeded.
 */
package com.example.blke.activity.my.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.dortetec.dortetec.wxapi.WxInvite;
import com.example.blke.BaseApp;
import com.example.blke.base.AWebActivity;
import com.example.blke.base.BaseActivity;
import com.example.blke.config.Api;
import com.example.blke.model.MyInviteModel;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserMyInvite;
import com.example.blke.util.DensityUtil;
import com.example.blke.util.image.ImageUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tp.lib.view.vi.AutoSwipeRefreshLayout;

import java.io.File;

/**
 * 邀请好友
 */
public class InviteFriends extends BaseActivity implements View.OnClickListener {

    private Button mReward;
    private ImageView mTwoCode;
    private WxInvite wxInvite;
    private TextView mFriendcircle, mDialogbox, mSend, mInviteCode, mMine, mRightTv;
    private String invite_code, share_link, share_title, share_description, reward, sendMoney, mineMoney;
    private Intent intent;
    private View inviteBodyV, reLoadV;
    private MyInviteModel myInviteModel;
    private AutoSwipeRefreshLayout mSwipeLayout;
    /**
     * True once any request has succeeded; after that, a failed refresh keeps the content already
     * shown instead of revealing the reload view.
     */
    private boolean isLoad = false;
    private Button reLoadBtn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_invite_v);
        wxInvite =  WxInvite.getInstance(this);
        intent = new Intent();
    }

    @Override
    public void initUi() {
        super.initUi();
        mSwipeLayout = (AutoSwipeRefreshLayout) findViewById(R.id.invite_swipe);
        mSwipeLayout.setColorSchemeResources(
                R.color.ahedy_pcolor_one, R.color.ahedy_pcolor_two, R.color.ahedy_pcolor_three, R.color.ahedy_pcolor_foure);
        // The top image fills the screen width and takes 7/10 of it as height; the integer
        // division runs first, so a 1080 px screen gives 1080/10*7 = 756 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(this),DensityUtil.getScreenWidth(this)/10*7);
        ((ImageView)findViewById(R.id.invite_top_image)).setLayoutParams(layoutParams);
        mReward = (Button) findViewById(R.id.invite_reward);
        mTwoCode = (ImageView) findViewById(R.id.invite_two_code);
        mSend = (TextView) findViewById(R.id.invite_send_money);
        mInviteCode = (TextView) findViewById(R.id.invite_code_text);
        mMine = (TextView) findViewById(R.id.invite_mine_money);
        navBackTv.setVisibility(View.VISIBLE);
        mRightTv = (TextView) findViewById(R.id.nav_right_tv);
        reLoadV = findViewById(R.id.net_reload_ll);
        reLoadBtn = (Button) findViewById(R.id.net_reload_btn);
        inviteBodyV = findViewById(R.id.invite_body_v);
        mFriendcircle = (TextView) findViewById(R.id.invite_friendcircle);
        mDialogbox = (TextView) findViewById(R.id.invite_dialogbox);

        // Measuring with UNSPECIFIED specs gives the text view's natural width before layout has
        // run, which the margin calculation below needs.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mFriendcircle.measure(w, h);
        int width = mFriendcircle.getMeasuredWidth();
        // Splits the leftover width into three equal gaps around two share buttons as wide as this
        // one; e.g. screen 1080 and width 300 give (1080-600)/3 = 160 px, used as both side
        // margins of the first button only.
        int left = (DensityUtil.getScreenWidth(this) - (width*2))/3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(left, 0, left, 0);
        mFriendcircle.setLayoutParams(lp);

        // Shows the refresh spinner straight away so the first load appears to be in progress.
        mSwipeLayout.autoRefresh();
    }

    @Override
    public void initData() {
        super.initData();
        // The same object is both the request handed to the manager and the holder the callback
        // reads the parsed model from, hence final and shared with the listener.
        final UserMyInvite userMyInvite = new UserMyInvite();
        DortetecHTTPManager.getInstance().myInvite(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                // The spinner is stopped on success and failure alike.
                mSwipeLayout.setRefreshing(false);
                if(lqBaseRequest.getError() == null){
                    isLoad = true;
                    inviteBodyV.setVisibility(View.VISIBLE);

                    // Every value is copied out of the model before setData uses them; the share
                    // buttons read these fields later.
                    myInviteModel = userMyInvite.getMyInviteModel();
                    invite_code = myInviteModel.inviteCode;
                    reward = myInviteModel.reward;
                    share_link = myInviteModel.shareLink;
                    share_title = myInviteModel.shareTitle;
                    share_description = myInviteModel.shareDescription;
                    sendMoney = myInviteModel.regReward;
                    mineMoney = myInviteModel.inviterReward;
                    setData();
                }else {
                    // The reload view appears only when no request has succeeded yet (see isLoad).
                    if(!isLoad){
                        reLoadV.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, userMyInvite);
    }

    @Override
    public void initListener() {
        super.initListener();
        mFriendcircle.setOnClickListener(this);
        mDialogbox.setOnClickListener(this);
        mReward.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        reLoadBtn.setOnClickListener(this);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh re-runs the same request; on success all fields and views are
                // overwritten.
                initData();
            }
        });
    }

    @Override
    public void leftBackClick() {
        super.leftBackClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite_reward:
                intent.setClass(this, AWebActivity.class);
                // The stored token, or an empty string if none is saved, is appended to the page
                // address opened in AWebActivity; the intent field is reused, so this extra
                // replaces the one from any earlier tap.
                intent.putExtra("mUrl", Api.INVITE_LOG + BaseApp.mApp.getKv().getString("token",""));
                startActivity(intent);
                break;
            case R.id.invite_friendcircle:
                // Each share tap checks WeChat availability before handing the stored fields to
                // WxInvite.
                if (isWXAppInstalledAndSupported()) {
                    wxInvite.ShareWeb(share_link, share_title, share_description, WxInvite.SHARETO_FRIENDCIRCLE);
                } else {
                    showMsg("当前没有安装微信，请安装微信后尝试。");
                }
                break;
            case R.id.invite_dialogbox:
                if (isWXAppInstalledAndSupported()) {
                    wxInvite.ShareWeb(share_link, share_title, share_description, WxInvite.SHARETO_DIALOGBOX);
                } else {
                    showMsg("当前没有安装微信，请安装微信后尝试。");
                }
                break;
            case R.id.net_reload_btn:
                // Hides the error view and shows the spinner here because initData only turns the
                // spinner off.
                reLoadV.setVisibility(View.GONE);
                mSwipeLayout.setRefreshing(true);
                initData();
                break;
            case R.id.nav_right_tv:
                intent.setClass(this, AWebActivity.class);
                intent.putExtra("mUrl", Api.INVITE_DESCRIPTION + BaseApp.mApp.getKv().getString("token",""));
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private boolean isWXAppInstalledAndSupported() {
        // Builds a fresh API object on each call; the result is true only when WeChat is installed
        // and supports the API.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }



    /**
     * 设置数据
     */
    private void setData(){
        // reward, sendMoney and mineMoney must be numeric strings, since parseDouble throws on
        // null or other text. A zero reward disables the button, so the reward log can't be
        // opened.
        if(Double.parseDouble(reward) == 0){
            mReward.setText("还没有获得补贴");
            mReward.setClickable(false);
        }else {
            // Printing the parsed double adds a decimal, so a reward of "5" shows as 5.0.
            mReward.setText("已获得"+Double.parseDouble(reward)+"元补贴");
            mReward.setClickable(true);
        }
        mInviteCode.setText(invite_code);
        // Html.fromHtml renders the heading part in bold, followed by the plain explanation with
        // the same amount.
        mSend.setText(Html.fromHtml("<b>• 送给好友"+Double.parseDouble(sendMoney)+"元消费补贴："+"</b>"+"向好友分享你的邀请码，好友下载APP后，在注册时填写您的邀请码，即可得到"+Double.parseDouble(sendMoney)+"元消费补贴。"));
        mMine.setText(Html.fromHtml("<b>• 自己得到"+Double.parseDouble(mineMoney)+"元消费补贴："+"</b>"+"好友首次购买成功后，您可以得到"+Double.parseDouble(mineMoney)+"元消费补贴，奖励无上限！"));

        navTitleTv.setText("邀请好友");
        navRightTv.setText("邀请说明");
        final Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        try {
            // The timestamp gives each load its own QR file instead of overwriting the previous
            // one.
            final String filePath = getFileRoot(this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // QR generation and file writing run off the UI thread, encoding share_link at
                    // 800x800 with the app icon as logo.
                    boolean success = ImageUtils.createQRImage(InviteFriends.this, share_link, 800, 800, logo, filePath);
                    if(success) {
                        InviteFriends.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Decoding and setting the bitmap go back to the UI thread; if
                                // creation fails, the view keeps its previous image.
                                mTwoCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private String getFileRoot(Context context) {
        // Prefers the app-specific external directory when storage is mounted and the directory is
        // available, otherwise the internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
