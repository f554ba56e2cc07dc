/*
 * Holds a red-packet activity's state: status, icon, rule text, two totals, a countdown and three
 * record lists that share one row type.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：红包活动
 */
public class RedPacketEntry {

    /**
     * A string, so status checks compare text rather than numbers.
     */
    public String activityStatus;
    public String iconUrl;
    public String rule;
    /**
     * total is a double while coinTotal is a string; the two fields are separate, and nothing here
     * converts between them.
     */
    public double total;
    public String coinTotal;
    /**
     * A long whose unit this class does not fix; it reads 0 when never set.
     */
    public long countDown;
    /**
     * coinList, txList and awardList all use ListBean, so each row carries every field, and the
     * ones a list leaves unset stay null or 0. Each list is null until set.
     */
    public List<ListBean> coinList;
    public List<ListBean> txList;
    public List<ListBean> awardList;

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getCoinTotal() {
        return coinTotal;
    }

    public void setCoinTotal(String coinTotal) {
        this.coinTotal = coinTotal;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public List<ListBean> getCoinList() {
        return coinList;
    }

    public void setCoinList(List<ListBean> coinList) {
        this.coinList = coinList;
    }

    public List<ListBean> getTxList() {
        return txList;
    }

    public void setTxList(List<ListBean> txList) {
        this.txList = txList;
    }

    public List<ListBean> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<ListBean> awardList) {
        this.awardList = awardList;
    }

    /**
     * One row of any of the three lists. ints and the float default to 0, and strings default to
     * null.
     */
    public static class ListBean {
        public int id;
        public int num;
        /**
         * A float, which holds about seven significant digits, while coin and pay_coin are kept as
         * strings.
         */
        public float money;
        public String coin;
        public String pay_coin;
        /**
         * cdk and cdk_type are strings, so both the code and its type arrive as text.
         */
        public String cdk;
        public String cdk_type;
        public String award_type;
        public String remark;
        public String name;
        /**
         * An integer status that reads 0 when unset; its values are not interpreted here.
         */
        public int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public float getMoney() {
            return money;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getPay_coin() {
            return pay_coin;
        }

        public void setPay_coin(String pay_coin) {
            this.pay_coin = pay_coin;
        }

        public String getCdk() {
            return cdk;
        }

        public void setCdk(String cdk) {
            this.cdk = cdk;
        }

        public String getCdk_type() {
            return cdk_type;
        }

        public void setCdk_type(String cdk_type) {
            this.cdk_type = cdk_type;
        }

        public String getAward_type() {
            return award_type;
        }

        public void setAward_type(String award_type) {
            this.award_type = award_type;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
