/*
 * Carries a float balance and returns it as a string formatted by StringUtil.userMoneyFormat,
 * logging each formatted value.
 */
package com.example.blke.model;

import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;

public class UpdateUserMoneyEvent {
    private float  money;

    public UpdateUserMoneyEvent(float  money) {
        this.money = money;
    }
    public String getMoney(){
        String m= StringUtil.userMoneyFormat(money);
        LogUtil.e("money","------------"+m);
        return m;
    }


}
