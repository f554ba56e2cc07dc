/*
 * Holds balance and giftCurrency as strings exactly as received; callers must parse them before
 * doing arithmetic.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 平台币余额的请求结果
 */
public class ResultGetPlatformBalanceBody {

    public String balance;
    public String giftCurrency;

    public String getBalance() {
        return balance;
    }

    public String getGiftCurrency() {
        return giftCurrency;
    }
}
