/*
 * Builds and sends calls to the SDK's game server with OkHttp and turns each reply into callbacks
 * on a ResponseHandler. A request is created with a url, gains form fields through addParam, and
 * is sent by post2 or get2. Both rewrite the url with route and hand the OkHttp request to
 * enqueue2. post2 merges the login token, uid and a fixed set of app and device fields into the
 * shared params map before building the form body, while get2 sends no fields. On HTTP 200
 * enqueue2 parses a JSON envelope of status, msg and data and dispatches results through
 * MainThreadUtil.post, unless the getRequest or cacheOnly flag makes it pass the raw body on
 * instead.
 */
package c.g.a.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import lib.sdk.core.AppHolder;
import sdk.game.core.util.AppInfo;
import com.belvenor.jqgamesdk.utils.DeviceInfo;
import app.zenvario.SdkLogger;
import com.gamesdk.core.util.MainThreadUtil;
import sdk.game.core.util.PrefsStore;
import com.telrotia.hssdk.notproguard.HSUtil;
import app.zenvario.SdkUtils;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.ShowDialogDia;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
    /**
     * Optional extra line that logRequest prints after the parameters; it is never sent to the
     * server.
     */
    public String logExtra;
    public String url;
    /**
     * Form fields for post2. Keys are unique, so a later put replaces an earlier value. The map is
     * logged by logRequest, but get2 does not transmit it.
     */
    public Map<String, String> params = new HashMap<>();
    /**
     * Set by get2 before sending; enqueue2 then gives the raw body to onSuccess without JSON
     * parsing.
     */
    public boolean getRequest = false;
    /**
     * When true, a 200 reply is passed raw to onSuccess and the status envelope is not read;
     * nothing in this class sets it.
     */
    public boolean cacheOnly = false;

    public HttpRequest(String url) {
        this.url = url;
        // Every request starts with these two fields, so post2 always sends them unless a caller
        // overwrites them with addParam.
        this.params.put("format", "0");
        this.params.put("shouyou", "1");
    }

    /**
     * Static readers of the instance flags; enqueue2's anonymous Callback reads the first two
     * through HttpRequest.this.
     */
    public static boolean isGetRequest(HttpRequest httpRequest) {
        return httpRequest.getRequest;
    }

    public static boolean isCacheOnly(HttpRequest httpRequest) {
        return httpRequest.cacheOnly;
    }

    public static String getUrl(HttpRequest httpRequest) {
        return httpRequest.url;
    }

    /**
     * Factory that allows chaining, e.g. create(url).addParam("uid", 7).post2(handler).
     */
    public static HttpRequest create(String url) {
        return new HttpRequest(url);
    }

    /**
     * Every request goes to the server named by string res server_base_url, whatever host the url
     * names; path and query stay (a relative url is resolved against it).
     */
    public static String route(String url) {
        // The base url is a string resource looked up by name at run time; getIdentifier returns 0
        // when it is absent, and getString then throws Resources.NotFoundException.
        Context context = HSSDK.getActivity();
        okhttp3.HttpUrl base = okhttp3.HttpUrl.get(context.getString(context.getResources().getIdentifier("server_base_url", "string", context.getPackageName())));
        // A url beginning with "/" is resolved against the base, e.g. "/mobile/appGame/thirdLogin"
        // keeps that path. Anything else must be an absolute url, or HttpUrl.get throws
        // IllegalArgumentException.
        okhttp3.HttpUrl u = url.startsWith("/") ? base.resolve(url) : okhttp3.HttpUrl.get(url);
        // Only scheme, host and port are taken from the base, so the path, query and fragment of
        // an absolute url survive.
        return u.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    /** The part of the url that names the call, e.g. "/mobile/appGame/thirdLogin". */
    public String path() {
        // A relative url gets a placeholder host prepended only so that HttpUrl can parse it.
        // encodedPath drops the query, so a url ending in "?a=1" still matches the fixed call
        // paths compared in post2 and enqueue2.
        return okhttp3.HttpUrl.get(url.startsWith("/") ? "http://localhost" + url : url).encodedPath();
    }

    public void post2(final ResponseHandler handler) {
        FormBody.Builder fb = new FormBody.Builder();
        // Token and uid are attached only for a logged-in user, and never to the third-party login
        // path.
        if (HSUserInfo.isLogin() && !path().equals("/mobile/appGame/thirdLogin")) {
            SharedPreferences prefs = HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);
            // The token is read from the "HSSDK" preferences, the same file ResponseHandler clears
            // on status 201 and 203; a missing token reads as empty.
            fb.add("token", prefs.getString("token", ""));
            params.put("token", prefs.getString("token", ""));
            // An empty token shows a non-cancelable dialog but does not stop the request, which
            // still goes out with an empty token.
            if (prefs.getString("token", "").length() <= 0) {
                ShowDialogDia dialogDia = new ShowDialogDia();
                dialogDia.setCancelable(false);
                dialogDia.setData("\u8d26\u53f7\u5f02\u5e38", "\u8d26\u53f7\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55", 2);
                dialogDia.setStyle(1, 0);
                dialogDia.showAllowingStateLoss(HSSDK.getA().getFragmentManager(), "");
            }
            // A uid the caller set through addParam wins; otherwise the stored one is used.
            if (!params.containsKey("uid")) {
                fb.add("uid", prefs.getString("uid", ""));
                params.put("uid", prefs.getString("uid", ""));
            }
        }
        // These puts run after the caller's addParam calls, so any same-named caller value is
        // replaced, e.g. addParam("gid", 5) is sent as HSSDK.getGame_id(). The map keeps them, so
        // a second post2 on the same object sends them again.
        params.put("package", HSSDK.getMyPackageName());
        params.put("app_name", AppInfo.getAppName());
        params.put("ext_add", HSSDK.getExtAdd());
        params.put("imei", DeviceInfo.getImei());
        params.put("oaid", PrefsStore.getInstance().getString("oaid"));
        params.put("android_id", DeviceInfo.getAndroidId());
        params.put("mac", DeviceInfo.getMac());
        params.put("oaid_ad", PrefsStore.getInstance().getString("oaid_toutiao"));
        params.put("pid", AppHolder.personId);
        params.put("mtid", AppHolder.memberType);
        params.put("mttid", AppHolder.memberTopType);
        params.put("mid", HSSDK.getMid());
        params.put("appid", HSSDK.getAppid());
        params.put("gameid", HSSDK.getGame_id());
        params.put("gid", HSSDK.getGame_id());
        params.put("tt_channel_id", AppHolder.ttChannelId);
        params.put("gu_channel_type", AppHolder.guChannelType);
        params.put("gu_channel_id", AppHolder.guChannelId);
        params.put("screen", HSUtil.getScreenWidth() + "*" + HSUtil.getScreenHeight());
        params.put("sdk_game_version", HSSDK.getVer());
        params.put("sdk_version", "4.0.9");
        params.put("device_name", DeviceInfo.getDeviceName());
        params.put("device_type", PrefsStore.getInstance().getString("device_type", ""));
        params.put("android_version", DeviceInfo.getAndroidVersion());
        params.put("network_type", SdkUtils.getNetworkType());

        // Null values become empty strings because FormBody.Builder.add rejects null, so a device
        // getter that returns null is sent as an empty field.
        for (String key : params.keySet()) {
            //添加请求参数uid token ...
            fb.add(key, params.get(key) == null ? "" : params.get(key));
        }
        // route replaces the host, so whatever host the caller put in url is not the one
        // contacted.
        Request request = new Request.Builder().url(route(url)).post(fb.build()).build();

        enqueue2(request, handler);
    }

    public HttpRequest addParam(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public HttpRequest addParam(String key, int value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public void get2(final ResponseHandler handler) {
        // The flag must be set before enqueue2, because the callback reads it later on the network
        // thread. Any query parameters must already be in url, since params is not sent on GET.
        getRequest = true;
        Request request = new Request.Builder().url(route(url)).get().build();
        enqueue2(request, handler);
    }

    public final void logRequest() {
        Log.d("HttpUtil", "---------------------------------------------");
        Log.d("HttpUtil", "| " + url);

        if (params != null) {
            for (String key : params.keySet()) {
                // token不输出到日志
                Log.d("HttpUtil", "|" + key + ":" + ("token".equals(key) ? "******" : params.get(key)));
            }
        }

        if (logExtra != null) {
            Log.d("HttpUtil", "|" + logExtra);
        }
    }

    /**
     * 发送请求，并在主线程把结果分发给回调
     */
    public final void enqueue2(final Request request, final ResponseHandler handler) {
        logRequest();
        // A new client is built for each call. enqueue runs the call off the calling thread and
        // invokes the Callback on an OkHttp worker thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            // Transport failures such as no connection, DNS or timeout report status "0" with the
            // exception text. ResponseHandler's default branch matches that text, e.g. a message
            // containing "timeout" shows the timeout toast.
            public void onFailure(Call call, final IOException e) {
                MainThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.handleResultCode("0", e.getMessage(), "");
                    }
                });
            }

            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read once, before any branch, because an OkHttp response body can be
                // consumed only once and every later path needs the text.
                final String body = response.body().string();
                Log.d("HttpUtil", request.url().toString() + " -- " + body);

                Headers headers = response.headers();

                //部分HTTP错误码交给回调处理
                final int code = response.code();
                // HTTP errors are translated to codes that match no explicit case in
                // ResponseHandler (2001, 2002, 1). An HTTP 404 therefore lands in the default
                // branch and not in the server-level "404" case. Code 200 and unlisted codes post
                // nothing here.
                MainThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 404) {
                            handler.handleResultCode("2001", "404 " + response.message(), "");
                        } else if (code == 500) {
                            handler.handleResultCode("2002", "500 " + response.message(), "");
                        } else if (code == 302) {
                            handler.handleResultCode("1", "302 " + response.message(), "");
                        } else if (code == 400) {
                            handler.handleResultCode("1", "400 " + response.message(), "");
                        } else if (code == 403) {
                            handler.handleResultCode("1", "403 " + response.message(), "");
                        }
                    }
                });

                // Only HTTP 200 goes on to success handling; every other code ends here after the
                // translation above.
                if (code != 200) return;


                // When the server's Date header is present, each successful reply stores it as
                // epoch milliseconds in AppHolder.serverTime.
                Date date = headers.getDate("Date");
                if (date != null) AppHolder.serverTime = date.getTime();
                // GET replies bypass the status envelope and hand the whole body to onSuccess with
                // an empty msg.
                if (HttpRequest.isGetRequest(HttpRequest.this)) {
                    MainThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(body, "");
                        }
                    });
                    return;
                }

                if (HttpRequest.isCacheOnly(HttpRequest.this)) {
                    MainThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(body, "");
                        }
                    });

                    return;
                }
                try {
                    SdkLogger.logDebug("http\u8bf7\u6c42\u8fd4\u56de\u53c2\u6570\uff1a"+body);
                    JSONObject json = new JSONObject(body);//返回的body 转为json对象来处理
                    // status is required: a body without it, or one that is not JSON, throws
                    // JSONException and is reported as status "1". Numeric and string statuses
                    // both become text, so 200 and "200" compare equal below.
                    final String status = json.get("status").toString();//再转为string对象  得到一个具体的返回状态
                    final String msg = json.has("msg") ? json.getString("msg") : "";  //消息体
                    // data is passed on as text. An object or array arrives as its JSON string,
                    // and an absent key arrives as empty.
                    final String data = json.has("data") ? String.valueOf(json.get("data")) : ""; //data

                    //拿到等待时间，给予展示
                    int time = 0;
                    if (json.has("time")) {
                        // getInt throws when time is not numeric, which also ends in the JSON
                        // error path.
                        time = json.getInt("time");
                    }
                    //拿到返回 不同  status 处理不同的业务
                    if ("200".equals(status)) {
                        // The wait time is posted only for the login-info call, and it is posted
                        // before onSuccess, so the handler receives it first.
                        if (time != 0 && path().equals("/mobile/appGame/getGameLoginInfo")){
                            final int waitTime = time;
                            MainThreadUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.onWaitTime(waitTime);
                                }
                            });
                        }
                        MainThreadUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onSuccess(data, msg);
                            }
                        });
                        /**
                         * 登录请求的处理
                         * */
                        if ((path().equals("/mobile/appGame/oneClickLogin")
                                || path().equals("/mobile/appGame/thirdLogin")
                                || path().equals("/mobile/appGame/mobileReg")
                                || path().equals("/mobile/appGame/mobileLogin")
                                || path().equals("/mobile/login/anyLogin")
                                || path().equals("/mobile/appGame/sdkMobileLogin")
                                || path().equals("/mobile/appGame/mobileLogin")
                                || path().equals("/mobile/AppUser/regByName"))
                                && json.has("sdkLoginInfo")) {
                            // For the listed login paths, sdkLoginInfo is mapped with Gson onto
                            // HSLoginInfo and posted after onSuccess.
                            final HSLoginInfo sdkLoginInfo = new Gson().fromJson(json.get("sdkLoginInfo").toString(), HSLoginInfo.class);
                            MainThreadUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.onSdkLoginInfo(sdkLoginInfo);
                                }
                            });
                        }
                    } else {
                        // Any other server status goes to handleResultCode with msg and data,
                        // where ResponseHandler chooses logout, dialogs or toasts.
                        MainThreadUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.handleResultCode(status, msg, data);
                            }
                        });
                    }
                } catch (JSONException e) {
                    MainThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.handleResultCode("1", "Json\u89e3\u6790\u9519\u8bef", "");
                        }
                    });
                    e.printStackTrace();
                }
                Log.d("HttpUtil", "---------------------------------------------");
            }
        });
    }
}
