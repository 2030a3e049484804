/*
 * Uploads an avatar image file and broadcasts the path the server returns. The login token goes
 * into the URL path rather than an argument map, and the file is supplied through getAvatar under
 * the "image" key. A successful reply is parsed into ResultImage, and its path is posted on the
 * default EventBus as an UpdateUploadData.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.model.UpdateUploadData;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;
import com.google.gson.annotations.Expose;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传头像图
 */
public class UserUploadAvatar extends DortetecHTTPRequest {

    private File mImageFile;

    public UserUploadAvatar(File imageFile) {
        mImageFile = imageFile;
    }


    @Override
    public String getRequestUrl() {
        // For example, with a stored token abc the request goes to user/upload_avatar/token/abc.
        return "user/upload_avatar/token/" + BaseApp.mApp.getKv().getString("token", "");
    }

    @Override
    public Map<String, File> getAvatar() {
        Map<String, File> map = new HashMap<String, File>();
        map.put("image", mImageFile);
        return map;
    }


    @Override
    public void handleResponseResultJSONObject(Object result) {
        if (null == error) {
            super.handleResponseResultJSONObject(result);
            JSONObject json = (JSONObject) result;
            // The result message is shown before parsing, so the user sees it even when the path
            // cannot be read and no event is posted.
            MessageUtil.showMsg(responseResultMsg);
            try {
                ResultImage mResultImage = JsonUtil.parseJsonToBean(json.toString(), ResultImage.class);
                EventBus.getDefault().post(new UpdateUploadData(mResultImage.path));
            } catch (Exception e) {
            }

        } else {
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("", responseResultMsg);
        }
    }

    class ResultImage implements Serializable {
        @Expose
        public String path;
    }


}
