/*
 * Models one ListBean holding four lists: payment methods, vouchers, voucherNewListBean items and
 * welfare stamps. Each item type is a static nested class with public fields and pass-through
 * getters and setters. PaymentMethodListBean, VoucherListBean and WelfareStampsListBean also carry
 * a boolean set through setChecked. Data is reached from Payment.list to ListBean and then to each
 * list, and no field is initialised, so every step needs a null check.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：支付方式查询
 */
public class Payment {

    /**
     * Despite its name, list holds a single ListBean rather than a collection, and it is null
     * until setList is called or the field is assigned.
     */
    public ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * The four lists are independent, and any may be null or empty. Their items are different
         * types with no shared parent, so code that sums amounts across them must handle each type
         * separately.
         */
        public List<PaymentMethodListBean> paymentMethodList;
        public List<VoucherListBean> voucherList;
        public List<voucherNewListBean> voucherNewList;
        public List<WelfareStampsListBean> welfareStampsList;

        public List<PaymentMethodListBean> getPaymentMethodList() {
            return paymentMethodList;
        }

        public List<VoucherListBean> getVoucherList() {
            return voucherList;
        }

        public List<voucherNewListBean> getVoucherNewList() {
            return voucherNewList;
        }

        public List<WelfareStampsListBean> getWelfareStampsList() {
            return welfareStampsList;
        }

        public void setPaymentMethodList(List<PaymentMethodListBean> paymentMethodList) {
            this.paymentMethodList = paymentMethodList;
        }

        public void setVoucherList(List<VoucherListBean> voucherList) {
            this.voucherList = voucherList;
        }

        public void setVoucherNewList(List<voucherNewListBean> voucherNewList) {
            this.voucherNewList = voucherNewList;
        }

        public void setWelfareStampsList(List<WelfareStampsListBean> welfareStampsList) {
            this.welfareStampsList = welfareStampsList;
        }

        /**
         * Describes one payment method with an int id, two logo strings, a name, a total string
         * and an int rec, plus a selection flag.
         */
        public static class PaymentMethodListBean {

            public int id;
            public String logo;
            /**
             * logo and logoLocal are separate strings, and neither accessor falls back to the
             * other when one is null.
             */
            public String logoLocal;
            public String name;
            /**
             * total is a String while rec is an int, so total must be parsed before any
             * arithmetic.
             */
            public String total;
            public int rec;
            /**
             * The field is named isChecked, but its accessors are isChecked() and
             * setChecked(boolean). JavaBeans introspection therefore sees a property called
             * checked, while code that reads fields directly sees isChecked, so a serializer may
             * use either name depending on which it inspects.
             */
            public boolean isChecked;

            public int getId() {
                return id;
            }

            public String getLogo() {
                return logo;
            }

            public String getLogoLocal() {
                return logoLocal;
            }

            public String getName() {
                return name;
            }

            public int getRec() {
                return rec;
            }

            public String getTotal() {
                return total;
            }

            /**
             * Returns the isChecked field as is; it starts false because the field is never
             * initialised.
             */
            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setLogoLocal(String logoLocal) {
                this.logoLocal = logoLocal;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRec(int rec) {
                this.rec = rec;
            }

            public void setTotal(String total) {
                this.total = total;
            }
        }

        public static class VoucherListBean {

            public int id;
            public String logo;
            /**
             * endTime is an int, unlike the long time fields of voucherNewListBean, so values
             * above Integer.MAX_VALUE (2147483647) cannot be stored here.
             */
            public int endTime;
            /**
             * money and useMoney are separate ints, and nothing here relates one to the other.
             */
            public int money;
            public String name;
            public int status;
            public int useMoney;
            public int useType;
            /**
             * checked is a plain boolean that starts false; isChecked and setChecked read and
             * write it directly.
             */
            public boolean checked;

            public int getEndTime() {
                return endTime;
            }

            public int getId() {
                return id;
            }

            public String getLogo() {
                return logo;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public int getUseMoney() {
                return useMoney;
            }

            public int getUseType() {
                return useType;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public void setEndTime(int endTime) {
                this.endTime = endTime;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUseMoney(int useMoney) {
                this.useMoney = useMoney;
            }

            public void setUseType(int useType) {
                this.useType = useType;
            }
        }

        /**
         * Several times come in pairs, a string such as add_date beside a long such as add_time,
         * and each pair is kept separately. Setting add_time leaves add_date unchanged, and the
         * reverse also holds.
         */
        public static class voucherNewListBean {

            /**
             * add_date, expire_date and start_date have getters but no setters, so they can only
             * be written through the public fields.
             */
            public String add_date;
            public long add_time;
            /**
             * code is a String, and source is an int stored beside source_name; no lookup links
             * source to source_name.
             */
            public String code;
            public String expire_date;
            public long expire_time;
            public int gid;
            public int id;
            public String img;
            /**
             * money and use_money use snake_case names, unlike VoucherListBean's money and
             * useMoney, so any mapping by field name must follow each class's own spelling.
             */
            public int money;
            public String remark;
            public int source;
            public String source_name;
            public String start_date;
            public long start_time;
            public int status;
            public String title;
            public int type;
            public int uid;
            public long update_time;
            public int use_money;
            public int version;

            public String getAdd_date() {
                return add_date;
            }

            public long getAdd_time() {
                return add_time;
            }

            public String getCode() {
                return code;
            }

            public String getExpire_date() {
                return expire_date;
            }

            public long getExpire_time() {
                return expire_time;
            }

            public int getGid() {
                return gid;
            }

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public int getMoney() {
                return money;
            }

            public String getRemark() {
                return remark;
            }

            public int getSource() {
                return source;
            }

            public String getSource_name() {
                return source_name;
            }

            public String getStart_date() {
                return start_date;
            }

            public long getStart_time() {
                return start_time;
            }

            public int getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public int getUid() {
                return uid;
            }

            public long getUpdate_time() {
                return update_time;
            }

            public int getUse_money() {
                return use_money;
            }

            public int getVersion() {
                return version;
            }

            public void setAdd_time(long add_time) {
                this.add_time = add_time;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setExpire_time(long expire_time) {
                this.expire_time = expire_time;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setSource(int source) {
                this.source = source;
            }

            public void setSource_name(String source_name) {
                this.source_name = source_name;
            }

            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUpdate_time(long update_time) {
                this.update_time = update_time;
            }

            public void setUse_money(int use_money) {
                this.use_money = use_money;
            }

            public void setVersion(int version) {
                this.version = version;
            }
        }

        /**
         * Repeats VoucherListBean's id, name, logo, endTime, money, status, useMoney, useType and
         * checked fields, and adds remark and three date strings. The two types share no parent,
         * so code that handles both must treat them separately.
         */
        public static class WelfareStampsListBean {

            public int id;
            public String name;
            public String logo;
            /**
             * endTime is an int as in VoucherListBean, while start_date, expire_date and add_date
             * are strings; neither form is derived from the other.
             */
            public int endTime;
            public int money;
            public int status;
            public int useMoney;
            public int useType;
            public String remark;
            public String start_date;
            public String expire_date;
            public String add_date;
            public boolean checked;

            public String getAdd_date() {
                return add_date;
            }

            public int getEndTime() {
                return endTime;
            }

            public String getExpire_date() {
                return expire_date;
            }

            public int getId() {
                return id;
            }

            public String getLogo() {
                return logo;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public String getRemark() {
                return remark;
            }

            public String getStart_date() {
                return start_date;
            }

            public int getStatus() {
                return status;
            }

            public int getUseMoney() {
                return useMoney;
            }

            public int getUseType() {
                return useType;
            }

            /**
             * Here the field and the accessors both use the name checked, so field-based and
             * getter-based views agree on it, unlike in PaymentMethodListBean.
             */
            public boolean isChecked() {
                return checked;
            }

            public void setAdd_date(String add_date) {
                this.add_date = add_date;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public void setEndTime(int endTime) {
                this.endTime = endTime;
            }

            public void setExpire_date(String expire_date) {
                this.expire_date = expire_date;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUseMoney(int useMoney) {
                this.useMoney = useMoney;
            }

            public void setUseType(int useType) {
                this.useType = useType;
            }
        }
    }
}
