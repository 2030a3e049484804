/*
 * Carries out commands sent from a web page shown in a WebView. Each private handler takes a
 * JsParams and does one of four things: starts an activity, steps the WebView back, shows a
 * dialog, or writes task state to BaseApp.preferences. getJsCmdMap links each command name to its
 * handler's method name, which is how the private handlers are reached. getTask and getTaskFinish
 * share the finished_task_state and finished_task_id keys.
 */
package com.example.blke.util.webandjs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.example.blke.BaseApp;
import com.example.blke.activity.MainActivity;
import com.example.blke.activity.store.NearAutomatListActivity;
import com.example.blke.activity.task.MyTask;
import com.example.blke.activity.task.TaskActivity;
import com.example.blke.model.JsParams;
import com.example.blke.util.Logger;
import com.tp.lib.view.vi.ShareHelper;

import java.util.HashMap;
import java.util.Map;

public class JsInstantiation {

	/**
	 * getGoback navigates this WebView and getShare passes it on; the context starts every
	 * activity and builds the dialog.
	 */
	WebView webView;
	Context context;

	public JsInstantiation(WebView webView, Context context) {
		this.webView = webView;
		this.context = context;
	}

	private void getHome(JsParams jsParams) {
		Intent intent = new Intent(context, MainActivity.class);
		// With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
		// finished and it is brought forward instead of being stacked again.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private void getGoback(JsParams jsParams) {
		// WebView methods must run on its UI thread, so posting moves both the check and the step
		// there, whatever thread the command arrives on.
		webView.post(new Runnable() {
			@Override
			public void run() {
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
	}

	private void getAutomat(JsParams jsParams) {
		Intent intent = new Intent(context, NearAutomatListActivity.class);
		context.startActivity(intent);
	}

	private void getTask(JsParams jsParams) {
		// Resetting the state to "0" before the task screen opens keeps an earlier task_finish
		// success from carrying over.
		BaseApp.preferences.edit().put("finished_task_state", (Object) "0").commit();
		Intent intent = new Intent(context, TaskActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private void getShare(JsParams jsParams) {
		// 分享
		ShareHelper.share(context, webView, jsParams);
	}

	private void getMyTask(JsParams jsParams) {
		Intent intent = new Intent(context, MyTask.class);
		context.startActivity(intent);
	}

	private void getAboutMe(JsParams jsParams) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// This takes the same route as getHome, but adds an action extra of 3 for MainActivity to
		// read.
		intent.putExtra("action", 3);
		context.startActivity(intent);
	}

	private void getTaskFinish(JsParams jsParams) {
		// Clearing the id first means any state other than "1" leaves finished_task_id empty and
		// finished_task_state unchanged; for example, state "0" stores "".
		BaseApp.preferences.edit().put("finished_task_id", (Object) "").commit();
		String state = jsParams.state;  //  1 成功
		String task_id = jsParams.task_id;
		Logger.log("task_finish", "-----task_finish-------" + state);
		if (state.equals("1")) {
			BaseApp.preferences.edit().put("finished_task_id", (Object) task_id).commit();
			BaseApp.preferences.edit().put("finished_task_state", (Object) state).commit();
		}
	}

	private void getShowMsg(final JsParams jsParams) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Both listeners are empty, so either button just dismisses the dialog, and
		// setCancelable(false) blocks the back key from closing it.
		AlertDialog alertDialog = builder
				.setTitle(jsParams.title)
				.setMessage(jsParams.content)
				.setCancelable(false)
				.setPositiveButton(jsParams.right_btn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setNegativeButton(jsParams.left_btn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		alertDialog.show();
	}

	private void getOpenUrl(JsParams jsParams) {
		String url = jsParams.url;
		// ACTION_VIEW lets the system choose an app for the URI, for example a browser for an http
		// link.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	private void getTel(JsParams jsParams) {
		// ACTION_DIAL opens the dialer with the number filled in but places no call.
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.fromParts("tel", jsParams.number, null));
		context.startActivity(intent);
	}

	// JS 命令名 -> 处理方法名（按名称查找调用）
	public Map<String, String> getJsCmdMap() {
		// A new map is built on every call, so a caller may change it without affecting later
		// calls.
		Map<String, String> cmd_map = new HashMap<String, String>();
		cmd_map.put("goback", "getGoback"); // goback 返回上一层
		cmd_map.put("task", "getTask"); // 执行任务
		cmd_map.put("show_msg", "getShowMsg");// 显示提示窗
		cmd_map.put("home", "getHome");// 主页
		cmd_map.put("my_task", "getMyTask");// 我的任务
		cmd_map.put("about_me", "getAboutMe");// 关于我
		cmd_map.put("automat", "getAutomat"); // 附近售货机列表
		cmd_map.put("task_finish", "getTaskFinish");// 任务完成 成功 或 失败
		cmd_map.put("open_url", "getOpenUrl");// 打开链接
		cmd_map.put("tel", "getTel");// 拨打电话
		cmd_map.put("share", "getShare");// 分享
		return cmd_map;
	}

}
