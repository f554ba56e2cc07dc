/*
 * Single-method callback that signals some work has finished, carrying no result.
 */
package com.belvenor.jqgamesdk.base;

public interface CompleteListener {

    void onComplete();
}
