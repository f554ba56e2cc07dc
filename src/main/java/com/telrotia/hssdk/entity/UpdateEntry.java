/*
 * Holds a version string, an int is_mandatory_update, a url and a summary, each with a getter and
 * setter.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：版本更新
 */
public class UpdateEntry {

    public String version;
    /**
     * An int rather than a boolean; it reads 0 when never set, so an absent value looks the same
     * as an explicit 0.
     */
    public int is_mandatory_update;
    public String url;
    public String summary;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIs_mandatory_update() {
        return is_mandatory_update;
    }

    public void setIs_mandatory_update(int is_mandatory_update) {
        this.is_mandatory_update = is_mandatory_update;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
