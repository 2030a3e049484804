/*
 * Holds every server endpoint URL as a string constant, grouped by area: user account, store and
 * machines, wallet, tasks, orders, service pages, shared uploads and ads. Most are built from
 * host, the /api base, and TASK_DETAIL is the one built from domain instead. host and domain are
 * not final, so these URLs are not compile-time constants; each is concatenated once, when the
 * class initializes, in textual order. That means host must stay declared above every constant
 * that uses it, and changing host later does not change any URL already built. Endings differ:
 * most URLs end with a slash, several end with "/token/", and some, such as ORDER_SHIPMENT and
 * ABOUT_FEEDBACK, have no trailing slash, so code that appends parameters has to match each form.
 */
package com.example.blke.config;

/**
 * 所有接口地址
 */
public class Api {
    /**
     * //域名
     */
    private static String host = "https://app.service.example/api";
    /**
     * Used only by TASK_DETAIL, which lies outside the /api prefix that host adds.
     */
    private static String domain = "https://app.service.example";

    /**
     * 发送验证码
     */
    public static final String USER_SEND_CODE = host + "/User/send_code/";

    /**
     * 检测验证码
     */
    public static final String USER_CHECK_CODE = host + "/User/verify_code/";

    /**
     * 注册
     */
    public static final String USER_REGISTER = host + "/User/register/";

    /**
     * 登陆
     */
    public static final String LOGIN = host + "/User/login/";

    /**
     * 修改设备token
     */
    public static final String USER_UPDATE_DEVICE = host + "/User/update_device/";

    /**
     * 退出登陆
     */
    public static final String USER_QUIT = host + "/User/quit/";

    /**
     * 重置密码
     */
    public static final String USER_RESET_PWD = host + "/User/reset_pwd/";

    /**
     * 我的 - 修改密码
     */
    public static final String USER_MODIFY_PWD = host + "/User/update_pwd/";
    /**
     * 我的 -获取用户信息
     */
    public static final String USER_GET_INFO = host + "/User/get_user_info/";
    /**
     * 我的 - 修改手机号码
     */
    public static final String USER_MODIFY_PHONE = host + "/User/update_tel/";
    /**
     * 我的 - 修改用户头像
     */
    public static final String USER_MODIFY_AVATAR = host + "/User/update_avatar/";
    /**
     * 我的 - 修改用户名
     */
    public static final String USER_MODIFY_NAME = host + "/User/update_username/";
    /**
     * 我的 - 修改性别
     */
    public static final String USER_MODIFY_SEX = host + "/User/update_sex/";

    /**
     * 我的 - 更新个人金额
     */
    public static final String USER_GET_MONEY = host + "/User/get_user_money/";

    /**
     * 用户Banner
     */
    public static final String USER_GET_BANNER = host + "/User/banner/";
    /**
     * 个人中心头像上传
     */
    public static final String USER_UPLOAD_AVATAR = host + "/User/upload_avatar/";

    /**
     * 个人中心 - 签到
     */
    public static final String USER_SIGN_IN = host + "/User/sign_in/";
    /**
     * 用户--绑定第三方账号
     */
    public static final String USER_BIND_SNS = host + "/User/bind_sns/";
    /**
     * 用户--解绑第三方账号
     */
    public static final String USER_UNBIND_SNS = host + "/User/unbind_sns/";
    /**
     * Store - 获取用户附近的店列表
     */
    public static final String AUTOMAT_PLACE_LIST = host + "/Automat/near_list/";
    /**
     * Store - 商品列表
     */
    public static final String AUTOMAT_GOODS_LIST = host + "/Automat/get_goods/";

    /**
     * Store - 单个商品详情
     */
    public static final String AUTOMAT_GET_GOODS_INFO = host + "/Automat/get_goods_info/";
    /**
     * 充值
     */
    public static final String WALLET_RECHARGE = host + "/Wallet/recharge/";
    /**
     * 兑换码
     */
    public static final String WALLET_CODE = host + "/Wallet/code/";

    /**
     * 交易记录
     */
    public static final String WALLET_LIST = host + "/Wallet/transactions/";

    /**
     * 购物商城 - 任务列表
     */
    public static final String TASK_LIST = host + "/Task/lists/";

    /**
     * 我的 - 获取头部未完成任务
     */
    public static final String TASK_UN_FINISH = host + "/Task/unfinish/";

    /**
     * 任务详情
     */
    public static final String TASK_DETAIL = domain + "/task/task/detail/";

    /**
     * 购物商城 - 订单列表
     */

    public static final String ORDER_LIST = host + "/Order/lists/";

    /**
     * 购物商城 - 订单详情
     */
    public static final String ORDER_DETAIL = host + "/Order/detail/";
    /**
     * 购物商城 - 下单
     */
    public static final String ORDER_NEW=host+"/Order/new_order/";
    /**
     * 购物商城 - 支付
     */
    public static final String ORDER_PAY=host+"/Order/pay_order/";
    /**
     * 修改订单状态
     */
    public static final String ORDER_STATUS=host+"/Order/order_status/";
    /**
     * 物流接口
     */
    public static final String ORDER_SHIPMENT = host + "/Order/shipment";
    /**
     * 售后反馈
     */
    public static final String ORDER_FEEDBACK = host + "/order/feed";
    /**
     * 服务首页
     */
    public static final String ABOUT_INDEX = host + "/Service/index/token/";

    /**
     * 关于我们
     */
    public static final String ABOUT_ABOUTUS = host + "/Service/aboutus";

    /**
     * 意见反馈
     */
    public static final String ABOUT_FEEDBACK = host + "/Service/feedback";
    /**
     * 用户协议
     */
    public static final String ABOUT_AGREEMENT = host + "/Service/agreement/token/";
    /**
     * 公共图片上传
     */
    public static final String COMMON_UPLOAD_PIC = host + "/Common/upload_picture/";
    /**
     * 获取广告接口
     */
    public static final String COMMON_GET_ADV = host + "/Common/adv/";
    /**
     * 用户DNA接口
     */
    public static final String DNA_URL = host + "/user/user_dna/token/";
    /**
     * 合作商务
     */
    public static final String BUSINESS_URL = host + "/Service/cooperation/token/";
    /**
     * 我的邀请列表
     */
    public static final String INVITE_LOG = host + "/user/invite_log/token/";
    /**
     * 我的邀请规则
     */
    public static final String INVITE_DESCRIPTION = host + "/user/invite_description/token/";
    /**
     * App Disclaimer
     */
     public static final String SERVICE_DISCLAIMER= host + "/service/disclaimer/token/";
}
