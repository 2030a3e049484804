/*
 * Keeps the logged-in user in memory through MobileUser, and in the app's key-value store as a
 * token plus a Gson string under mUserBean. initUser loads that string on first use and caches it,
 * and isLogin and convertUser depend on it. setMobileUser writes both stores, and passing null
 * clears the token. quitAction and userReLogin post EventBus events from a thread pool, so
 * subscribers learn of a logout or a failed server check.
 */
package com.example.blke.util;

import android.content.Context;
import android.content.Intent;

import com.example.blke.BaseApp;
import com.example.blke.activity.my.LoginActivity;
import com.example.blke.model.JsonHandlerErrorEvent;
import com.example.blke.model.MobileUser;
import com.example.blke.model.UpdateUserEvent;
import com.example.blke.model.UserModel;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserGetUserMoney;
import com.example.blke.network.realizeapi.UserLoginApi;
import com.example.blke.util.data.GsonUtil;
import com.tp.lib.util.thread.GlobalThreadManager;

import de.greenrobot.event.EventBus;

public class UserUtil {

	public static final String TAG = UserUtil.class.getSimpleName();
	private static Context mContext;
	private static UserLoginApi userLoginApi;

	
	public static void getUserMoney() {
		UserGetUserMoney userGetUserMoney = new UserGetUserMoney();
		DortetecHTTPManager.getInstance().getUserMoney(new LQBaseHTTPManagerListener() {
			
			@Override
			public void run(LQBaseRequest request) {
					// Only successful responses are logged; when there is an error, nothing
					// happens.
					if (null == request.getError()) {
						LogUtil.e(TAG, request.getResponseString());
					}
				
			}
		},userGetUserMoney);
		
	}

	/**
	 * 判断是否已登陆，未登录时打开登录页
	 * 
	 * @return true:已登录 false：未登录
	 */
	public static boolean isLogin(Context context) {
		if (isLogin()) {
			return true;
		} else {
			// Side effect: a check that finds no logged-in user also opens the login screen.
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
		return false;
	}

	/**
	 * 判断是否已登陆
	 * 
	 * @return true:已登录 false：未登录
	 */
	public static boolean isLogin() {
		return initUser() != null;
	}

	/**
	 * 获得本地保存的token
	 * 
	 * @return token，BaseApp未初始化时返回null
	 */
	public static String getToken() {
		return BaseApp.mApp != null ? BaseApp.mApp.getKv().getString("token", "") : null;
	}

	
	public static void quitAction() {
		GlobalThreadManager.runInThreadPool(new Runnable() {

			@Override
			public void run() {
				try {
					// Logout happens after a 500 ms pause; the finally block clears the user and
					// posts the event even if the sleep is interrupted.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					UserUtil.setMobileUser(null);
					EventBus.getDefault().post(new UpdateUserEvent());
				}
			}
		});
		
	}

	
	/**
	 * 当后台判断失败是 用户重登陆
	 */

	public static void userReLogin(final String netStatus) {
		// The error event is posted only once the app has started.
		if (BaseApp.mApp.isStarted) {
			GlobalThreadManager.runInThreadPool(new Runnable() {

				@Override
				public void run() {
					EventBus.getDefault().post(new JsonHandlerErrorEvent(netStatus));
				}
			});
		}
	}

	public synchronized static void setMobileUser(MobileUser mMobileUser) {
		if (mMobileUser == null) {
			// A null user clears the token, while a user with a blank token leaves the stored
			// token as it was.
			BaseApp.mApp.getKv().put("token", "").commit();
		}
		if (mMobileUser != null && StringUtil.isNotEmpty(mMobileUser.getToken())) {
			BaseApp.mApp.getKv().put("token", mMobileUser.getToken()).commit();
		}
		MobileUser.setMobileUser(mMobileUser);
		BaseApp.mApp.getKv().put("mUserBean",GsonUtil.objectToJson(mMobileUser)).commit();
	}

	public static MobileUser initUser() {
		MobileUser mUser = null;
		// Only the first call parses the stored JSON; later calls return the cached instance. When
		// nothing is stored, both stay null, so isLogin returns false.
		if (MobileUser.getInstance() == null) {
			String userGson = BaseApp.mApp.getKv().getString("mUserBean", "");
			if (StringUtil.isNotEmpty(userGson)) {
				mUser = (MobileUser) GsonUtil.json2Object(userGson, MobileUser.class);
				MobileUser.setMobileUser(mUser);
			}
		} else {
			mUser = MobileUser.getInstance();
		}
		return mUser;
	}
	
	public synchronized static MobileUser convertUser(UserModel mUserModel){
			// Fields from the model overwrite the current user's fields in place, and the same
			// instance is returned; nothing is saved to the store here.
			MobileUser user = initUser();
			if (mUserModel != null) {
				user.setUsername(mUserModel.username);
				user.setId(mUserModel.id);
				user.setTel(mUserModel.tel);
				user.setSex(mUserModel.sex);
				user.setAvatar(mUserModel.avatar);
				user.setOauth(mUserModel.oauth);
			}
			return user;
	}
}
