/*
 * Object exposed to a WebView page, whose script calls sendToAndroid with a JSON message holding a
 * command name and a data block. The message is parsed into DataFromJs and each cmd string is
 * matched in turn to finish the host activity, show a native dialog, open app screens, record task
 * results in the app's key-value store, open a share popup, open a url or place a phone call.
 * Dialog choices are sent back to the page by loading a javascript: url that calls
 * wjbridge.callJs. The popup offers WeChat sharing only after checking that WeChat is installed
 * and supports the SDK.
 */
package com.example.blke.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.dortetec.dortetec.wxapi.WxInvite;
import com.example.blke.BaseApp;
import com.example.blke.activity.MainActivity;
import com.example.blke.activity.store.NearAutomatListActivity;
import com.example.blke.activity.task.MyTask;
import com.example.blke.model.DataFromJs;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class DemoJavaScriptInterface {

    private Context context;
    private WebView webView;
    private PopupWindow popupWindow;
    private WxInvite wxInvite;


    /**
     * context must be an Activity, because the goback command casts it to one to finish it.
     */
    DemoJavaScriptInterface(Context context, WebView webView) {
        super();
        this.context = context;

        this.webView = webView;

    }

    /**
     * This annotation is required in Jelly Bean and later:
     */
    @JavascriptInterface
    public void sendToAndroid(String json) {

        // cmd and data are read straight from the parsed message; commands that use data fail if
        // the page omits that block.
        DataFromJs dataFromJs = JsonUtil.parseJsonToBean(json,DataFromJs.class);
        LogUtil.e("dataFromsJs", dataFromJs.toString());
        final String cmd = dataFromJs.cmd;
        final DataFromJs.DataJS data = dataFromJs.data;

        // Each command is tested separately rather than with else-if, and a cmd that matches none
        // is ignored.
        if (cmd.equals("goback")) {
            webView.post(new Runnable() {
                             @Override
                             public void run() {
                                 ((Activity) context).finish();
                             }
                         }
            );
        }

        // The title, message and both button labels all come from the page's data block.
        if (cmd.equals("show_msg")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(data.title)
                    .setMessage(data.content)
                    .setCancelable(false)
                    .setPositiveButton(data.right_btn,
                            new DialogInterface.OnClickListener() {

                                // The right button does nothing beyond the dialog's default
                                // dismissal.
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                    .setNegativeButton(data.left_btn, new DialogInterface.OnClickListener() {

                        // The left button reports back to the page with a new message whose cmd is
                        // the page-supplied left_cmd.
                        public void onClick(DialogInterface dialog, int which) {
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Gson gson = new Gson();
                                        DataFromJs dataJs = new DataFromJs();
                                        dataJs.cmd = data.left_cmd;
                                        String json = gson.toJson(dataJs);
                                        // The JSON is spliced inside single quotes, so for
                                        // left_cmd "reload" the page receives
                                        // callJs('{"cmd":"reload"}').
                                        webView.loadUrl("javascript:wjbridge.callJs('" + json + "')");
                                    }
                                });
                        }


                    });

            // The page calls in on the bridge's own thread; the dialog is built on the UI thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    builder.create().show();
                }
            });

        }

        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity and closes the screens above
        // it instead of stacking a new copy.
        if (cmd.equals("home")) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

        if (cmd.equals("task")) {

            LogUtil.e("task", "-----task_finish-------");
            // Resets the stored task state to "0" before returning to MainActivity.
            BaseApp.mApp.getKv().put("finished_task_state", "0").commit();

            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // MainActivity gets an "action" extra: 2 here, 3 for about_me.
            intent.putExtra("action", 2);
            context.startActivity(intent);
        }
        if (cmd.equals("my_task")) {
            Intent intent = new Intent(context, MyTask.class);
            context.startActivity(intent);
        }
        if (cmd.equals("about_me")) {
            LogUtil.e("", "---------------我的界面");
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("action", 3);
            context.startActivity(intent);
        }

        if (cmd.equals("automat")) {
            Intent intent = new Intent(context, NearAutomatListActivity.class);
            context.startActivity(intent);
        }

        if (cmd.equals("share")) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    initPopuWindow(context, webView, data);
                }
            });
        }

        if (cmd.equals("task_finish")) {
            // The stored id is cleared first, so only state "1" leaves an id behind: state "1"
            // with task_id "7" stores "7" and "1", while any other state leaves an empty id and
            // the earlier state unchanged.
            BaseApp.mApp.getKv().put("finished_task_id","").commit();
            String state = data.state;
            String task_id = data.task_id;
            LogUtil.e("task_finish", "-----task_finish-------" + state);
            if (state.equals("1")) {
                BaseApp.mApp.getKv().put("finished_task_id", task_id).commit();
                BaseApp.mApp.getKv().put("finished_task_state", state).commit();
            }

        }

        if (cmd.equals("open_url")) {
            String url = data.url;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            context.startActivity(intent);

        }

        // ACTION_CALL places the call directly instead of opening the dialer, which Android allows
        // only with the CALL_PHONE permission.
        if (cmd.equals("tel")){
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:"+data.number)
            );
            context.startActivity(intent);
        }

    }

    /**
     * Runs on the UI thread via webView.post; the popup is anchored to the WebView and filled from
     * the share fields info, link and title.
     */
    private void initPopuWindow(Context context, View v, DataFromJs.DataJS shareJSData){

        wxInvite = WxInvite.getInstance(context);

        final String info = shareJSData.info;
        final String link = shareJSData.link;
        final String title = shareJSData.title;

        // A fresh content view is inflated on every call, and the three click listeners below are
        // attached to these new views.
        View content = LayoutInflater.from(context).inflate(R.layout.act_sharefriend,null);
        //上部的透明布局
        RelativeLayout mShareTop = (RelativeLayout) content.findViewById(R.id.share_top);
        //分享到朋友圈
        TextView mFriendcircle = (TextView)content.findViewById(R.id.share_friendcircle);
        //分享到微信好友
        TextView mDialogbox = (TextView)content.findViewById(R.id.share_dialogbox);

        // A shown popup stays as it is; otherwise each share gets a popup of its own views.
        if (popupWindow == null || !popupWindow.isShowing()) {
            // The final true makes the popup focusable, so it receives the back key.
            popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框
        Drawable drawable = context.getResources().getDrawable(R.color.transparent);
        popupWindow.setBackgroundDrawable(drawable);

        // 设置好参数之后再show
        if (!popupWindow.isShowing()){
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,0,0);
        }

        // The transparent area above the share buttons closes the popup when tapped.
        mShareTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        mFriendcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("circle","分享到朋友圈");

                // Both share buttons run the same WeChat check; only the target constant passed to
                // ShareWeb differs.
                if (isWXAppInstalledAndSupported()) {
                    wxInvite.ShareWeb(link,title,info, WxInvite.SHARETO_FRIENDCIRCLE);
                } else {
                    MessageUtil.showMsg("当前没有安装微信，请安装微信后尝试。");
                }

            }
        });
        mDialogbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtil.e("box","分享到微信好友");

                if (isWXAppInstalledAndSupported()) {
                    wxInvite.ShareWeb(link,title,info, WxInvite.SHARETO_DIALOGBOX);
                } else {
                    MessageUtil.showMsg("当前没有安装微信，请安装微信后尝试。");
                }

            }
        });

    }

    /**
     * Builds a new WeChat API instance on each call and registers the app id before querying it;
     * true only when WeChat is both installed and supports the SDK's API.
     */
    private boolean isWXAppInstalledAndSupported() {
        // 提示是否安装了微信
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }

}
