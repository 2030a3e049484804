/*
 * Gives the app one shared entry point for its server calls: each method takes a listener and a
 * typed request object and hands both to a single LQBaseHTTPManager. The request object decides
 * the URL, the arguments and the HTTP method; the manager sends the call asynchronously and
 * returns at once. When the reply or failure arrives, the outcome is written into that same
 * request object and the listener is run with it, so callers read results from the request they
 * passed in, not from a return value. No method here checks its arguments or keeps any state
 * besides the shared manager.
 */
package com.example.blke.network;

import com.example.blke.network.realizeapi.AutomatInfoApi;
import com.example.blke.network.realizeapi.CommonAdvApi;
import com.example.blke.network.realizeapi.GetGoodsApi;
import com.example.blke.network.realizeapi.GetGoodsInfoApi;
import com.example.blke.network.realizeapi.NearListApi;
import com.example.blke.network.realizeapi.NoticeCenterApi;
import com.example.blke.network.realizeapi.NoticeInfoApi;
import com.example.blke.network.realizeapi.OrderDetailApi;
import com.example.blke.network.realizeapi.OrderListsApi;
import com.example.blke.network.realizeapi.OrderNewOrderApi;
import com.example.blke.network.realizeapi.OrderPayOrderApi;
import com.example.blke.network.realizeapi.OrderRefundApi;
import com.example.blke.network.realizeapi.OrderShipmentApi;
import com.example.blke.network.realizeapi.OrderStatusApi;
import com.example.blke.network.realizeapi.TaskAcceptApi;
import com.example.blke.network.realizeapi.TaskCustomApi;
import com.example.blke.network.realizeapi.TaskGiveupApi;
import com.example.blke.network.realizeapi.TaskListsApi;
import com.example.blke.network.realizeapi.UserBanner;
import com.example.blke.network.realizeapi.UserBindSns;
import com.example.blke.network.realizeapi.UserGetUserInfoApi;
import com.example.blke.network.realizeapi.UserGetUserMoney;
import com.example.blke.network.realizeapi.UserLoginApi;
import com.example.blke.network.realizeapi.UserMyDnaApi;
import com.example.blke.network.realizeapi.UserMyInvite;
import com.example.blke.network.realizeapi.UserQuitApi;
import com.example.blke.network.realizeapi.UserRegisterApi;
import com.example.blke.network.realizeapi.UserResetPwdApi;
import com.example.blke.network.realizeapi.UserSendCodeApi;
import com.example.blke.network.realizeapi.UserUnbindSns;
import com.example.blke.network.realizeapi.UserUpdateDeviceApi;
import com.example.blke.network.realizeapi.UserUpdateDnaApi;
import com.example.blke.network.realizeapi.UserUpdatePwdApi;
import com.example.blke.network.realizeapi.UserUpdateTel;
import com.example.blke.network.realizeapi.UserUpdateUserName;
import com.example.blke.network.realizeapi.UserUploadAvatar;
import com.example.blke.network.realizeapi.UserVersionCodeApi;
import com.example.blke.network.realizeapi.WXGetAccessToken;
import com.example.blke.network.realizeapi.WXGetUserMessage;
import com.example.blke.network.realizeapi.WalletCodeApi;
import com.example.blke.network.realizeapi.WalletExChangeApi;
import com.example.blke.network.realizeapi.WalletRechargeApi;
import com.example.blke.network.realizeapi.WalletTransactionsApi;

public class DortetecHTTPManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares this one instance and its one LQBaseHTTPManager.
     */
    private static DortetecHTTPManager ourInstance = new DortetecHTTPManager();
    /**
     * Reused by every call; its handleRequest overwrites its own url and params fields for each
     * request before sending.
     */
    LQBaseHTTPManager httpManager;

    /**
     * Private so that ourInstance stays the only instance; the LQBaseHTTPManager constructor is
     * package-private, which this class can reach because both are in the same package.
     */
    private DortetecHTTPManager() {
        httpManager = new LQBaseHTTPManager();
    }

    public static DortetecHTTPManager getInstance() {
        return ourInstance;
    }

    /**
     * Returns before any reply; the listener later runs with userLoginApis as its argument,
     * whether the call succeeds or fails.
     */
    public void login(LQBaseHTTPManagerListener listener, UserLoginApi userLoginApis) {
        httpManager.handleRequest(userLoginApis, listener);
    }

    /**
     * Response state is written into updateDeviceApis itself, so if one object is used for two
     * calls in flight, the second reply overwrites the first.
     */
    public void updateDevice(LQBaseHTTPManagerListener listener, UserUpdateDeviceApi updateDeviceApis) {
        httpManager.handleRequest(updateDeviceApis, listener);
    }

    /**
     * Whether the call went through is read from the request's getError() inside the listener; a
     * null listener throws when the reply arrives, since handleSuccess and handleFailure call run
     * without a check.
     */
    public void sendCode(LQBaseHTTPManagerListener listener, UserSendCodeApi sendCodeApis) {
        httpManager.handleRequest(sendCodeApis, listener);
    }

    /**
     * Unless the request's URL starts with http: or https:, it is appended to getBaseUrl(), so api
     * classes give only the path.
     */
    public void versionCode(LQBaseHTTPManagerListener listener, UserVersionCodeApi versionCodeApis) {
        httpManager.handleRequest(versionCodeApis, listener);
    }

    public void register(LQBaseHTTPManagerListener listener, UserRegisterApi registerApis) {
        httpManager.handleRequest(registerApis, listener);
    }

    /**
     * Sent as POST unless UserQuitApi or a class it extends overrides getRequestMethod; the chosen
     * method picks the matching AsyncHttpClient call.
     */
    public void quit(LQBaseHTTPManagerListener listener, UserQuitApi quitApis) {
        httpManager.handleRequest(quitApis, listener);
    }

    /**
     * The map from getRequestArgument goes out as a JSON body, not as form fields, because
     * handleRequest turns on the JSON streamer for every request except the avatar upload.
     */
    public void resetPwd(LQBaseHTTPManagerListener listener, UserResetPwdApi resetPwdApis) {
        httpManager.handleRequest(resetPwdApis, listener);
    }

    /**
     * Depending on which failure callback fires, a failure may also post a NetWorkErrorEvent, or,
     * for status 300 and above, a NetWorkCodeErrEvent on the default EventBus, besides running the
     * listener.
     */
    public void updatePwd(LQBaseHTTPManagerListener listener, UserUpdatePwdApi updatePwdApis) {
        httpManager.handleRequest(updatePwdApis, listener);
    }

    /**
     * The listener also runs on failure, so check getError() before reading results. For
     * DortetecHTTPRequest subclasses, a result_code other than 100001 also leaves getError()
     * non-null.
     */
    public void getUserInfo(LQBaseHTTPManagerListener listener, UserGetUserInfoApi getUserInfoApis) {
        // For DortetecHTTPRequest subclasses, a reply whose result_code is 100003 also posts a
        // JsonHandlerErrorEvent, and this happens before the listener runs.
        httpManager.handleRequest(getUserInfoApis, listener);
    }

    /**
     * Each finished call, whether it succeeds or fails, also appends an HttpRecord with the URL,
     * the arguments, the status and the reply or error text to LogUtil.httpRecords.
     */
    public void updateTel(LQBaseHTTPManagerListener listener, UserUpdateTel updateTelApis) {
        httpManager.handleRequest(updateTelApis, listener);
    }
    public void UpdateUserName(LQBaseHTTPManagerListener listener, UserUpdateUserName updateUserNameApis) {
        httpManager.handleRequest(updateUserNameApis, listener);
    }

    public void getUserMoney(LQBaseHTTPManagerListener listener, UserGetUserMoney userGetUserMoney) {
        httpManager.handleRequest(userGetUserMoney, listener);
    }

    public void banner(LQBaseHTTPManagerListener listener, UserBanner userBanner) {
        httpManager.handleRequest(userBanner, listener);
    }

    /**
     * Sent as multipart only if the request's URL equals user/upload_avatar/token/ followed by the
     * token stored under the key token in the app's key-value store. In that case the file is read
     * from getAvatar() under the key image. Any other URL sends the request as a JSON body like
     * the rest.
     */
    public void uploadAvatar(LQBaseHTTPManagerListener listener, UserUploadAvatar userUploadAvatar) {
        httpManager.handleRequest(userUploadAvatar, listener);
    }

    public void bindSns(LQBaseHTTPManagerListener listener, UserBindSns userBindSns) {
        httpManager.handleRequest(userBindSns, listener);
    }

    public void unbindSns(LQBaseHTTPManagerListener listener, UserUnbindSns userUnbindSns) {
        httpManager.handleRequest(userUnbindSns, listener);
    }

    public void wxGetAccessToken(LQBaseHTTPManagerListener listener, WXGetAccessToken wxGetAccessToken) {
        httpManager.handleRequest(wxGetAccessToken, listener);
    }

    public void wxGetUserMessage(LQBaseHTTPManagerListener listener, WXGetUserMessage wxGetUserMessage) {
        httpManager.handleRequest(wxGetUserMessage, listener);
    }

    public void myInvite(LQBaseHTTPManagerListener listener, UserMyInvite myInvite) {
        httpManager.handleRequest(myInvite, listener);
    }

    public void myDna(LQBaseHTTPManagerListener listener, UserMyDnaApi userDnaApi) {
        httpManager.handleRequest(userDnaApi, listener);
    }

    public void updateDna(LQBaseHTTPManagerListener listener,UserUpdateDnaApi updateDna) {
        httpManager.handleRequest(updateDna, listener);
    }

    public void nearList(LQBaseHTTPManagerListener listener,NearListApi nearListApi) {
        httpManager.handleRequest(nearListApi, listener);
    }

    public void getGoods(LQBaseHTTPManagerListener listener,GetGoodsApi getGoodsApi) {
        httpManager.handleRequest(getGoodsApi, listener);
    }

    public void getGoodsInfo(LQBaseHTTPManagerListener listener,GetGoodsInfoApi getGoodsInfoApi) {
        httpManager.handleRequest(getGoodsInfoApi, listener);
    }

    /**
     * Named get like the methods below, but the HTTP method comes from the request object, not
     * from this name.
     */
    public void getWalletRecharge(LQBaseHTTPManagerListener listener,WalletRechargeApi walletRechargeApi) {
        httpManager.handleRequest(walletRechargeApi, listener);
    }

    public void getWalletCode(LQBaseHTTPManagerListener listener,WalletCodeApi walletCodeApi) {
        httpManager.handleRequest(walletCodeApi, listener);
    }

    public void getWalletExchange(LQBaseHTTPManagerListener listener,WalletExChangeApi walletExChangeApi) {
        httpManager.handleRequest(walletExChangeApi, listener);
    }

    public void getWalletTransactions(LQBaseHTTPManagerListener listener,WalletTransactionsApi walletTransactionsApi) {
        httpManager.handleRequest(walletTransactionsApi, listener);
    }

    public void getTaskLists(LQBaseHTTPManagerListener listener,TaskListsApi taskListsApi) {
        httpManager.handleRequest(taskListsApi, listener);
    }

    public void getTaskAccept(LQBaseHTTPManagerListener listener,TaskAcceptApi taskAcceptApi) {
        httpManager.handleRequest(taskAcceptApi, listener);
    }

    public void getOrderLists(LQBaseHTTPManagerListener listener,OrderListsApi orderListsApi) {
        httpManager.handleRequest(orderListsApi, listener);
    }
    public void getOrderDetail(LQBaseHTTPManagerListener listener,OrderDetailApi orderDetailApi) {
        httpManager.handleRequest(orderDetailApi, listener);
    }
    public void getOrderNewOrder(LQBaseHTTPManagerListener listener,OrderNewOrderApi orderNewOrderApi) {
        httpManager.handleRequest(orderNewOrderApi, listener);
    }

    public void getOrderPayOrder(LQBaseHTTPManagerListener listener,OrderPayOrderApi orderPayOrderApi) {
        httpManager.handleRequest(orderPayOrderApi, listener);
    }

    public void getOrderStatus(LQBaseHTTPManagerListener listener,OrderStatusApi orderStatusApi) {
        httpManager.handleRequest(orderStatusApi, listener);
    }

    public void getOrderShipment(LQBaseHTTPManagerListener listener,OrderShipmentApi orderShipmentApi) {
        httpManager.handleRequest(orderShipmentApi, listener);
    }

    public void getOrderRefund(LQBaseHTTPManagerListener listener,OrderRefundApi orderRefundApi) {
        httpManager.handleRequest(orderRefundApi, listener);
    }

    public void getCommonAdv(LQBaseHTTPManagerListener listener,CommonAdvApi commonAdvApi) {
        httpManager.handleRequest(commonAdvApi, listener);
    }


    public void getGiveupTask(LQBaseHTTPManagerListener listener,TaskGiveupApi taskGiveupApi) {
        httpManager.handleRequest(taskGiveupApi, listener);
    }

    public void AutomatInfo(LQBaseHTTPManagerListener listener,AutomatInfoApi automatInfoApi) {
        httpManager.handleRequest(automatInfoApi, listener);
    }

    public void getTaskCustom(LQBaseHTTPManagerListener listener,TaskCustomApi taskCustomApi) {
        httpManager.handleRequest(taskCustomApi, listener);
    }

    /**
     * Takes a NoticeCenterApi; the parameter type, not the method name, picks the endpoint.
     */
    public void getNewsInfo(LQBaseHTTPManagerListener listener,NoticeCenterApi noticeCenterApi) {
        httpManager.handleRequest(noticeCenterApi, listener);
    }

    public void getNoticeInfo(LQBaseHTTPManagerListener listener,NoticeInfoApi noticeInfoApi) {
        httpManager.handleRequest(noticeInfoApi, listener);
    }

    /**
     * Any request, for the screens that name no api method of their own.
     */
    public void send(LQBaseHTTPManagerListener listener, LQBaseRequest request) {
        // The request must override getRequestUrl, because handleRequest calls startsWith on it
        // and LQBaseRequest's default returns null.
        httpManager.handleRequest(request, listener);
    }

}
