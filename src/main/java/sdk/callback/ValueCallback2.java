/*
 * Generic single-method callback that receives one value of type T.
 */
package sdk.callback;

public interface ValueCallback2<T> {

    void accept(T t);
}
