/*
 * One selectable CDK option, pairing a string id with a display name; the id is therefore compared
 * as text.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：CDK选项
 */
public class CDKEntry {

    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
