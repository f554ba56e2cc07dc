/*
 * Wraps a page of notices: an int total and a list of ListBean items, each with ids, several time
 * strings, an image, content and a url. The outer class only stores and returns these two values.
 * ListBean is a static nested class, so items can be created on their own without a NoticeEntry.
 * ListBean.toString renders every one of its sixteen fields.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：公告信息
 */
public class NoticeEntry {

    /**
     * total is stored separately from list, so nothing ties it to list.size(); a caller that needs
     * them to agree must check this itself.
     */
    public int total;
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean {
        /**
         * Builds the text by plain concatenation: String fields are wrapped in single quotes and
         * int fields are not, and a null String prints as 'null' inside the quotes. With title
         * "Sale", id 7 and every other field at its default, the output begins
         * ListBean{title='Sale', shouyou_id='null', recipient_id=0 and ends with , status=0,
         * id=7}.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "title='" + title + '\'' +
                    ", shouyou_id='" + shouyou_id + '\'' +
                    ", recipient_id=" + recipient_id +
                    ", message_id=" + message_id +
                    ", add_time='" + add_time + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", releaseTime='" + releaseTime + '\'' +
                    ", image_text_content='" + image_text_content + '\'' +
                    ", show_time='" + show_time + '\'' +
                    ", hours='" + hours + '\'' +
                    ", image='" + image + '\'' +
                    ", content='" + content + '\'' +
                    ", url='" + url + '\'' +
                    ", status=" + status +
                    ", id=" + id +
                    '}';
        }

        /**
         * All fields are public and default to null or 0. The time fields add_time, start_time,
         * end_time, releaseTime, show_time and hours are kept as raw strings, with no parsing or
         * format check.
         */
        public String title;
        public String shouyou_id;
        public int recipient_id;
        /**
         * recipient_id, message_id, status and id are ints, while shouyou_id is a String, so
         * shouyou_id must be compared with equals rather than ==.
         */
        public int message_id;
        public String add_time;
        public String start_time;
        public String end_time;
        public String releaseTime;
        public String image_text_content;
        public String show_time;
        public String hours;
        public String image;
        public String content;
        public String url;
        public int status;
        public int id;

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getHours() {
            return hours;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getImage_text_content() {
            return image_text_content;
        }

        public int getMessage_id() {
            return message_id;
        }

        public int getRecipient_id() {
            return recipient_id;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public String getShouyou_id() {
            return shouyou_id;
        }

        public String getShow_time() {
            return show_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImage_text_content(String image_text_content) {
            this.image_text_content = image_text_content;
        }

        public void setMessage_id(int message_id) {
            this.message_id = message_id;
        }

        public void setRecipient_id(int recipient_id) {
            this.recipient_id = recipient_id;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public void setShouyou_id(String shouyou_id) {
            this.shouyou_id = shouyou_id;
        }

        public void setShow_time(String show_time) {
            this.show_time = show_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
