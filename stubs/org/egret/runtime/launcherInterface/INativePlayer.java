// Stand-in for the Egret native runtime's INativePlayer (not served by any registry): only its callback interface.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
