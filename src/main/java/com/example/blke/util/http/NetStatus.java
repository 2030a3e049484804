/*
 * Lists the integer status codes a response's resultCode can carry, in blocks where codes share
 * their first four digits and differ in the last two. JsonHelper compares resultCode against the
 * decimal text of STATE_LACK and STATE_TOKEN_E to force a re-login; the others are constants for
 * callers to match.
 */
package com.example.blke.util.http;

/**
 * 网络请求返回数据中的状态值
 */
public class NetStatus {
    /**
     * Within this block only STATE_LACK and STATE_TOKEN_E are read by JsonHelper, which matches
     * them as strings such as "100002".
     */
    public static final int state_exception  = 100000;
    public static final int STATE_SUCCESS    = 100001;
    public static final int STATE_LACK       = 100002;//未登录
    public static final int STATE_TOKEN_E    = 100003;//token错误
    public static final int state_no         = 100004;//请求方式错误

    /**
     * Codes 1101xx to 1113xx cover account flows: SMS sending, code checks, registration, login,
     * device update, logout, password reset and change, and phone, username and gender changes.
     */
    public static final int send_code_false                = 110101;//发送短信失败
    public static final int send_code_not_matching         = 110102;//验证码不匹配
    public static final int send_code_false_resend         = 110103;//验证码发送失败重新发送

    public static final int veify_code_false_reward        = 110201;//验证码错误有奖活动
    public static final int veify_code_out_time            = 110202;//验证码已过期
    public static final int veify_code_false               = 110203;//验证码错误

    public static final int register_false                 = 110301;//注册失败
    public static final int register_already               = 110302;//账号已注册
    public static final int register_has_bound_change_device = 110303;//账号已绑定，手机改变
    public static final int register_phone_format_false    = 110304;//手机号格式错误
    public static final int register_invitation_false      = 110305;//邀请码只能填九位数字

    public static final int login_not_register             = 110401;//未注册
    public static final int login_password_false           = 110402;//密码错误
    public static final int login_account_delect           = 110403;//账号被删除
    public static final int login_forbid_used              = 110404;//禁止使用

    public static final int update_device_false_relogin    = 110501;//需要重新登陆

    public static final int quit_false                     = 110601;//退出登录失败，请重试

    public static final int reset_pwd_phone_not_register   = 110701;//该手机号码未注册
    public static final int reset_pwd_false                = 110702;//重置密码失败，请重试

    public static final int update_pwd_old_false           = 110801;//旧密码错误
    public static final int update_pwd_false               = 110802;//修改密码失败

    /**
     * The 1110xx block starts at 111002; no 111001 is defined here.
     */
    public static final int update_tel_already_has         = 111002;//手机已被绑定
    public static final int update_tel_phone_num_false     = 111003;//手机格式不正确

    public static final int update_username_cannot_the_same  = 111201;//用户名不能与原用户名相同
    public static final int update_username_has_been_used    = 111202;//改用户已被其他会员使用，请更换

    public static final int update_sex_cannot_the_same       = 111301;//性别不能与原性别相同

    /**
     * Codes from 12xxxx onward cover the vending side: the nearby list, machine goods info,
     * earning missions, orders, payment, order verification and shipment.
     */
    public static final int near_list_send_false             = 120101;

    public static final int get_goods_info_send_false        = 120301;//获取货道商品信息失败

    public static final int earning_receive_basic_mission_false = 140101;//领取任务失败，请刷新任务列表
    public static final int earning_receive_contact_mission_false = 140102;//您还没有此任务，请重新刷新任务列表

    public static final int my_order_receive_false           = 150201;//领取订单失败，订单已不存在

    /**
     * The three 1504xx order-submission failures differ by cause: machine offline, goods gone, or
     * a failure at payment.
     */
    public static final int new_order_vending_machine_off_line = 150401;//提交订单失败，售货机已离线，请尝试购买其他售货机物品
    public static final int new_order_vending_machine_no_goods = 150402;//提交订单失败，售货机已无此商品，请尝试购买其他售货机物品
    public static final int new_order_send_false             = 150403;//支付失败，售货机已无此商品，请尝试购买其他售货机物品

    public static final int pay_order_num_false              = 150501;//提交订单商品数量错误
    public static final int pay_order_style_not_choose       = 150502;//请选择支付方式
    public static final int pay_order_send_false             = 150503;//支付失败

    public static final int order_status_cannot_check        = 150601;//订单状态不正确，无法核销

    public static final int shipment_has_shipped             = 150701;//该订单已出货
    public static final int shipment_no_googs            = 150702;//售货机已无此商品
}
