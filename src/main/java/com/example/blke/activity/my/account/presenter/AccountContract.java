package com.example.blke.activity.my.account.presenter;

/**
 * 充值页的操作
 */
public interface AccountContract {
    /** 请求余额（结果以 UpdateUserMoneyEvent 到达） */
    void loadData();

    /** 是否从支付页进入：充值成功后回到支付页 */
    void setPayActivity(boolean payActivity);

    void openExchange();

    void openDetail();

    /** 检查金额（index 为选中的预设金额，-1 为自填），通过后记下金额 */
    boolean checkAmount(String amount, int index);

    /** 支付方式：1 支付宝，2 微信 */
    void setPayWay(int payWay);

    void pay();

    /** 充值已支付 */
    void paySuccess();
}
