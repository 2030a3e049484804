/*
 * Routes a tapped push notification to the matching screen. Most methods ask isApkRunning whether
 * the app already has a task; if so they start the target activity directly, otherwise they start
 * MainActivity with a PUSHKEY extra naming the destination plus any id or url, leaving
 * MainActivity to forward the user. openTask, openAction and openBillList always take the
 * MainActivity route. Every intent carries FLAG_ACTIVITY_NEW_TASK, which Android requires when
 * starting an activity from a Context that is not an Activity.
 */
package com.example.blke.util.message;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.blke.activity.MainActivity;
import com.example.blke.activity.my.news.NewsDetailActivity;
import com.example.blke.activity.my.news.NewsNoticeFragment;
import com.example.blke.activity.my.order.OrderDetailActivity;
import com.example.blke.activity.task.MyTask;
import com.example.blke.base.AWebActivity;
import com.example.blke.model.NewsInform;

import java.util.List;

public class UmengPush {
	/**
	 * Extra key under which MainActivity receives the destination tag, such as gonews or goorder.
	 */
	public static final String PUSHKEY = "PUSHKEY";

	/** 资讯 */
	public static void openNotice(Context context, String id){
		if (isApkRunning(context)) {
			Intent intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtra("id", id);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra(PUSHKEY, "gonews");
			intent.putExtra("id", id);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 资讯 */
	public static void openNews(Context context,String mNewsId) {
		// Same routing as openNotice; both land on NewsDetailActivity with the id as a String
		// extra.
		if (isApkRunning(context)) {
			Intent intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtra("id", mNewsId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra(PUSHKEY, "gonews");
			intent.putExtra("id", mNewsId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 订单 */
	public static void openOrder(Context context,String mOrderId) {
		if (isApkRunning(context)) {
			Intent intent = new Intent(context, OrderDetailActivity.class);
			// Only a decimal integer id names an order; without one nothing opens.
			try {
				intent.putExtra("id", Integer.valueOf(mOrderId));
			} catch (NumberFormatException e) {
				return;
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra(PUSHKEY, "goorder");
			// Here the id stays an unparsed String, unlike the Integer extra given to
			// OrderDetailActivity, so a non-numeric id still reaches MainActivity.
			intent.putExtra("id", mOrderId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 任务list */
	public static void openTask(Context context) {
		// Always goes through MainActivity, even when the app is already running.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(PUSHKEY, "gototask");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 我的任务 */
	public static void openMyTask(Context context) {
		if (isApkRunning(context)) {
			Intent intent = new Intent(context, MyTask.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra(PUSHKEY, "goMytask");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 网页 */
	public static void openUrl(Context context,String url) {
		if (isApkRunning(context)) {
			Intent intent = new Intent(context, AWebActivity.class);
			// The extra key is mUrl here but url in the MainActivity branch below.
			intent.putExtra("mUrl", url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra(PUSHKEY, "goWeb");
			intent.putExtra("url", url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 公告 */
	public static void openAction(Context context, NewsInform inform) {
		Intent intent = new Intent(context, MainActivity.class);
		Bundle bundle = new Bundle();
		// The whole NewsInform travels as a Serializable under NewsNoticeFragment's key rather
		// than as an id.
		bundle.putSerializable(NewsNoticeFragment.KEY, inform);
		intent.putExtras(bundle);
		intent.putExtra(PUSHKEY, "gotonotice");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 跳转账单 */
	public static void openBillList(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(PUSHKEY, "gotobill");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Reports whether any of up to 100 running tasks has this app's package as its top or base
	 * activity. For example, a task whose base is one of the app's activities but whose top is a
	 * browser still counts as running.
	 */
	public static boolean isApkRunning(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		boolean isAppRunning = false;
		final String MY_PKG_NAME = "com.dortetec.dortetec";
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
					|| info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}

}
