package com.example.blke.config;

public class OrderConfig {
    /**
     * 枚举中的交易状态
     */
    //未付款
    public static final int PAY_STATUS_NO = 0;
    //已付款
    public static final int PAY_STATUS_OK = 1;
    //已退款
    public static final int PAY_STATUS_REFUND = 2;

    //未领取
    public static final int PICKUP_IN = 0;
    //已领取
    public static final int PICKUP_OUT = 1;
    //等待发货
    public static final int PICKUP_WAITING = 2;
    //已退货
    public static final int PICKUP_FALSE = 3;

    //用于区分交易类型
    //充值
    public static final int ORDER_RECHARGE = 1;
    //任务赚取
    public static final int ORDER_TASK = 2;
    //消费
    public static final int ORDER_CONSUME = 3;

    /**
     * 支付方式:1=支付宝,2=微信,3=翼支付, 4->BLK
     */
    //支付宝
    public static final int ALI_PAY = 1;
    //微信
    public static final int WECHAT_PAY = 2;
    //翼支付
    public static final int BEST_PAY = 3;
    //blk支付
    public static final int BLK_PAY = 4;


    //DNA报告需要的RadioButton标记为
    public static final int DNA_RADIOBUTTON_BG = 1;
}
