// Stand-in for ByteDance AppLog's OAID observer (the shape HSSDK uses; the SDK is not served by any registry).
package lib.applog.track;

public interface OaidObserver {
    void onOaidChanged(Result result);

    class Result {
        public final String oaid;

        public Result(String oaid) {
            this.oaid = oaid;
        }
    }
}
