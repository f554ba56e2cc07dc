/*
 * Shares one lazily created Handler. release cancels its pending work and drops it, so the next
 * getHandler call makes a new one.
 */
package app.zenvario;

import android.os.Handler;

public class HandlerHolder {

    public static MainHandler handler;

    public static MainHandler getHandler(){
        if(handler == null){
            // The no-argument Handler binds to the calling thread's Looper, so the thread of the
            // first call runs all posted work.
            handler = new MainHandler();
        }
        return handler;
    }

    public static void release(){
        if(handler == null) return;
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public static class MainHandler extends Handler{}
}
