/*
 * SDK-internal callback: a typed result on success, only a message on failure.
 */
package com.belvenor.jqgamesdk.result;

/**
 * sdk内部结果回调
 */
public interface ICallBack<T> {

    void onSuccess(T result);

    void onFail(String msg);
}
