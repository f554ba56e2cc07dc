/*
 * Holds three int totals and one String total, each with a getter and setter.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：钱包
 */
public class WalletInfo {

    public int integralTotal;
    public int voucherCount;
    public int coinTotal;
    /**
     * A String while the other three totals are ints, so it must be parsed before any arithmetic
     * with them; when unset it is null, not 0.
     */
    public String changwuanTotal;

    public int getIntegralTotal() {
        return integralTotal;
    }

    public void setIntegralTotal(int integralTotal) {
        this.integralTotal = integralTotal;
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
    }

    public int getCoinTotal() {
        return coinTotal;
    }

    public void setCoinTotal(int coinTotal) {
        this.coinTotal = coinTotal;
    }

    public String getChangwuanTotal() {
        return changwuanTotal;
    }

    public void setChangwuanTotal(String changwuanTotal) {
        this.changwuanTotal = changwuanTotal;
    }
}
