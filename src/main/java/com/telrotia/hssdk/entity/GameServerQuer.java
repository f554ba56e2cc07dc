/*
 * Wraps the FAQ list; each entry is a GameServerlist with a title and a detail.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：常见问题
 */
public class GameServerQuer {

    public List<GameServerlist> list;

    public List<GameServerlist> getList() {
        return list;
    }

    public void setList(List<GameServerlist> list) {
        this.list = list;
    }
}
