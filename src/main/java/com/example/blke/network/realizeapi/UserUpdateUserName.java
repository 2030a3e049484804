/*
 * Renames the user through user/update_username with the login token and the new name. The reply
 * body is not read. On success, the name given to the constructor is written into the user, saved
 * through UserUtil and broadcast as an UpdateUserEvent on the default EventBus; then the result
 * message is shown.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.model.MobileUser;
import com.example.blke.model.UpdateUserEvent;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;
import com.example.blke.util.UserUtil;
import com.example.blke.util.message.MessageUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class UserUpdateUserName extends DortetecHTTPRequest {
	private String mUserName;
  public UserUpdateUserName(String userName){
	  mUserName = userName;
  }

	@Override
	public String getRequestUrl() {
		return "user/update_username";
	}

	@Override
	public Map<String, String> getRequestArgument() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token",BaseApp.mApp.getKv().getString("token",""));
		map.put("username", mUserName);

		return map;
	}

	@Override
	public void handleResponseResultJSONObject(Object result) {
		if (null == error) {
			super.handleResponseResultJSONObject(result);

			MobileUser mobileUser = UserUtil.initUser();
			mobileUser.setUsername(mUserName);
			// Saving comes before the event is posted, so the save has already run by the time
			// subscribers receive the event.
			UserUtil.setMobileUser(mobileUser);
			EventBus.getDefault().post(new UpdateUserEvent(mobileUser));

			MessageUtil.showMsg(responseResultMsg);

		} else {
			MessageUtil.showMsg(responseResultMsg);
			LogUtil.e("--------------------", error.getMessage());
		}
	}

}
