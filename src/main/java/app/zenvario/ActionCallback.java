/*
 * Single-method callback run when a dialog step or payment check lets the flow continue.
 */
package app.zenvario;

public interface ActionCallback {
	void onDone();
}
