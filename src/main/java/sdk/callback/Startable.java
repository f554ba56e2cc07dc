/*
 * Single-method callback used to start an operation, such as a pay check.
 */
package sdk.callback;

public interface Startable {
    void start() ;
}
