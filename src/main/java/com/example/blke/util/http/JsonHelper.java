/*
 * Parses JSON responses into JsonHolder objects with one Gson created on first use and reused. The
 * JSONObject and String single-type overloads retry as JsonHolder<ResultModel> when the requested
 * type fails to parse, and return null when both fail. Only the JSONObject overload then checks
 * resultCode and starts a re-login for a token or not-logged-in status. The list overload tries
 * every type in turn.
 */
package com.example.blke.util.http;

import com.example.blke.model.JsonHolder;
import com.example.blke.model.ResultModel;
import com.example.blke.util.LogUtil;
import com.example.blke.util.UserUtil;
import com.example.blke.util.message.MessageUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * JsonHelper 解析类
 */
public class JsonHelper {
    public static final String TAG = "JsonHelper";
    private static Gson gson;

    private static void initGson(){
        if(gson == null) gson = new Gson();
    }
    public static JsonHolder<?> response(JSONObject response, TypeToken typeToken) {
        initGson();
        JsonHolder<?> jsonHolder= null;
        try {
            jsonHolder = gson.fromJson(response.toString(), typeToken.getType());
        }catch (JsonSyntaxException e){
            LogUtil.i(TAG,"json解析失败");
            try{
                jsonHolder = gson.fromJson(response.toString(), new TypeToken<JsonHolder<ResultModel>>(){}.getType());

            }catch (JsonSyntaxException e2){
                return jsonHolder;
            }
        }
        // resultCode is compared with the decimal text of the status, e.g. "100003" for
        // STATE_TOKEN_E; both branches show a message and pass the code to UserUtil.userReLogin.
        if(String.valueOf(NetStatus.STATE_TOKEN_E).equals(jsonHolder.resultCode)){
            LogUtil.i(TAG,"-------token错误，重新登录");
            MessageUtil.showMsg("token错误，请重新登录");
            UserUtil.userReLogin(jsonHolder.resultCode);
        }else if(String.valueOf(NetStatus.STATE_LACK).equals(jsonHolder.resultCode)){
            MessageUtil.showMsg("请重新登录");
            UserUtil.userReLogin(jsonHolder.resultCode);
        }
        LogUtil.i(TAG,"jsonhelder:"+jsonHolder);
        return jsonHolder;
    }

    public static JsonHolder<?> response(JSONObject response, List<TypeToken> typeTokenList ) {
        initGson();
        JsonHolder<?> jsonHolder= null;
        // The loop never stops early, so the last type that parses wins: with tokens [A, B] both
        // matching, B's result is returned; an empty list gives null.
        for (int i=0;i<typeTokenList.size();i++){
            try {
                jsonHolder = gson.fromJson(response.toString(), typeTokenList.get(i).getType());
            }catch (JsonSyntaxException e){

            }
        }
        return jsonHolder;
    }

    public static JsonHolder<?> response(String response, TypeToken typeToken) {
        initGson();
        JsonHolder<?> jsonHolder= null;
        try {
            jsonHolder = gson.fromJson(response, typeToken.getType());
        }catch (JsonSyntaxException e){
            LogUtil.e(TAG,"json解析失败");
            try{
                jsonHolder = gson.fromJson(response, new TypeToken<JsonHolder<ResultModel>>(){}.getType());

            }catch (JsonSyntaxException e2){
                return jsonHolder;
            }
        }
        return jsonHolder;
    }
}
