/*
 * Generic single-method callback that hands one value of type T back to its caller.
 */
package com.belvenor.jqgamesdk.base;

public interface ResultCallback<T> {

    void onResult(T newT);

}
