/*
 * Same shape as ICallBack, but for results handed back to the game.
 */
package com.belvenor.jqgamesdk.result;

/**
 * 返回给游戏的结果回调
 */
public interface IResult<T> {

    void onSuccess(T result);

    void onFail(String msg);
}
