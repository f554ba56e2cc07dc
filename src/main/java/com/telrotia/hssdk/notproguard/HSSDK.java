/*
 * Static entry point of a game SDK that holds all shared state in static fields and drives login,
 * role reporting, payment, tracking-library setup, activity pop-ups and feedback forms. init must
 * run first with an Application context: it stores the context and appid, reads manifest meta-data
 * through initMid, creates the dialog and order maps, decides which tracking libraries start, and
 * returns lifecycle callbacks for the host to forward. login or sdkLogin then store the Activity
 * and the login callback, which the UI methods read through activity or getA. reportUserInfo is
 * the hub once a role enters the game: its success with upType "0" or "1" fetches activity
 * pop-ups, replays stored unreported orders and opens forced activity dialogs. Server calls go
 * through HttpRequest with a ResponseHandler, and their effects happen inside its onSuccess.
 */
package com.telrotia.hssdk.notproguard;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.applog.channel.apk.ChannelHelper;
import lib.applog.track.OaidObserver;
import com.bytedance.applog.GameReportHelper;
import com.liulishuo.filedownloader.FileDownloader;
import lib.gism.event.GismSetup;
import lib.gism.event.GismTracker;
import lib.kuaishou.turbo.track.KuaishouConfig;
import lib.kuaishou.turbo.track.KuaishouTracker;
import lib.sdk.core.AppHolder;
import app.zenvario.AdLogger;
import app.zenvario.ZenvaRioManager;
import client.game.core.ui.ToastHelper;
import app.zenvario.HandlerHolder;
import app.zenvario.OaidHelper;
import app.zenvario.ResourceIds;
import app.zenvario.SdkLogger;
import app.zenvario.SdkUtils;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import com.belvenor.jqgamesdk.utils.DeviceInfo;
import sdk.game.core.util.PrefsStore;
import sdk.game.core.util.ToastUtil;
import app.ui.dialog.FixedWidthDialog;

import cn.jpush.android.api.JPushInterface;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.blankj.Utils;
import com.telrotia.hssdk.entity.AF;
import com.telrotia.hssdk.entity.Alipay;
import com.telrotia.hssdk.entity.Game;
import com.telrotia.hssdk.entity.GameData;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.KFGW;
import com.telrotia.hssdk.entity.LoginIcon;
import com.telrotia.hssdk.entity.OrderInfo;
import com.telrotia.hssdk.entity.Payment;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.entity.Server;
import com.telrotia.hssdk.entity.TTEntry;
import com.telrotia.hssdk.entity.TimeFloat;
import com.telrotia.hssdk.entity.TimeFloatMore;
import com.telrotia.hssdk.entity.UpdateEntry;
import com.telrotia.hssdk.util.MyUtil;
import com.telrotia.hssdk.view.ActivityFloat;
import com.telrotia.hssdk.view.GameDialogFragment;
import com.telrotia.hssdk.view.KeFuGWPage;
import com.telrotia.hssdk.view.LoginDialogFra;
import com.telrotia.hssdk.view.LoginPageFragment;
import com.telrotia.hssdk.view.MyDialogWebView;
import com.telrotia.hssdk.view.MyDialogWebViewMore;
import com.telrotia.hssdk.view.PayActivity;
import com.telrotia.hssdk.view.PictureDiaFra;
import com.telrotia.hssdk.view.ShowDialogUpdate;
import com.telrotia.hssdk.view.SuspendedWin;
import com.telrotia.hssdk.view.TestDialogFra;
import com.telrotia.hssdk.view.TimeDialogFra;
import com.telrotia.hssdk.view.TimeDialogFraRepNew;
import com.telrotia.hssdk.view.login.LoginDiagFragmentWin;
import com.telrotia.hssdk.view.pay.PayDiagFragmen;
import com.qq.gdt.action.GDTAction;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HSSDK {
    /**
     * Filled by initMid from the meta-data keys "game_id", "ext_add", "version" and "mid" and from
     * getPackageName; they stay null until init has run, and a missing key leaves the string "1".
     */
    public static String game_id;
    public static String extAdd;
    public static String packageName;
    public static String version;
    public static String mid;

    /**
     * Possible values of orientation, which init parses from the "orientation_hs" meta-data; a
     * missing key yields "1" from getMetaData and so PROTRAIT.
     */
    public static final int LANDSCAPE = 0;
    public static final int PROTRAIT = 1;
    /**
     * Set by login, sdkLogin, addDragFloatButtin and by the first onResume that finds it null; the
     * dialog and pop-up methods read it and need it non-null.
     */
    public static Activity activity;
    /**
     * The appid passed to init; most requests send it as the "appId" parameter.
     */
    public static String appid;
    /**
     * Stored by login and sdkLogin; getLoginInfo hands it the HSLoginInfo parsed from the server
     * response, and skips the call when it is null.
     */
    public static HSLoginCallBack hsLoginCallBack;

    /**
     * Keyed by activity_id: every activity pop-up getMoreActivityNew has shown since init, so
     * later fetches skip ids already present.
     */
    public static Map<String, TimeFloatMore.ActivityData> dialogMap;
    /**
     * Activities with enforce_open_level or enforce_open_time above zero; reportUserInfo with
     * upType "1" opens the level-gated ones once the role reaches the level.
     */
    public static Map<String, TimeFloatMore.ActivityData> dialogMapForce;
    /**
     * Entries with activity_type 2 and isAlert 0; reportUserInfo with upType "1" shows their
     * picture after alert_time seconds.
     */
    public static Map<String, TimeFloatMore.ActivityData> dialogMapForceLX;
    /**
     * Replaced as a whole by each successful getServerList; null until the first one succeeds.
     */
    public static List<Server> servers;

    //入口游戏弹窗
    public static GameDialogFragment gameDialogFragment;
    /**
     * Created lazily on first use and reused by showActDialog and showActDialogMore, so one
     * instance serves every call.
     */
    public static MyDialogWebView myDialogWebView;
    public static MyDialogWebViewMore myDialogWebViewMore;
    /**
     * Rebuilt by each showPayDialog and reset to null by its cancel listener; the close button
     * checks it for null before cancelling.
     */
    public static FixedWidthDialog payDialog;

    /**
     * Returns the Context stored by init, which init casts to Application, so this is not an
     * Activity; getA returns the Activity.
     */
    public static Context getActivity() {
        return context;
    }

    /**
     * Returns the Activity stored by login, sdkLogin, addDragFloatButtin or the first onResume;
     * null before any of them ran.
     */
    public static Activity getA() {
        return activity;
    }

    public static String getExtAdd() {
        return extAdd;
    }

    public static String getGame_id() {
        return game_id;
    }

    public static HSLoginCallBack getHsLoginCallBack() {
        return hsLoginCallBack;
    }

    /**
     * 读取 AndroidManifest 中的 meta-data，取不到时返回 "1"
     */
    public static String getMetaData(Context context, String key) {
        // A value of any type is turned into text with toString, so an integer meta-data 5 gives
        // "5". The fallback "1" is also the value ifTouTiaoAct and reportUserInfo treat as "not
        // configured", so a missing key switches that feature off.
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all; the resulting
            // NullPointerException falls into the generic catch and the method still returns "1".
            if (applicationInfo.metaData.get(key) != null) {
                return applicationInfo.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1";
    }

    /**
     * 获取客服顾问信息并显示悬浮窗
     */
    public static void getCustomerFloat() {
        // Sends appId and, on success, shows the consultant float only when allow_show_window is 1
        // and a consultant with a non-empty name is present. getLoginInfo calls this before
        // requesting the login info.
        HttpRequest httpRequest = HttpRequest.create("https://www.sdkhost.example/mobile/Consultant/check");
        httpRequest.addParam("appId", appid);
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                KFGW kfgw = new Gson().fromJson(s, KFGW.class);
                if (kfgw.getAllow_show_window() == 1) {
                    if (kfgw.getConsultant() != null && !kfgw.getConsultant().getName().equals("")) {
                        // The previous float instance is reset first so the page is built again
                        // with the values from this response.
                        KeFuGWPage.resetInstance();
                        KeFuGWPage.showKeFu(HSSDK.getA().getFragmentManager(),kfgw.getConsultant().getName(),kfgw.getLb(),kfgw.getIcon(),kfgw.getConsultant().getImage(),kfgw.getShow_window_time(),kfgw.getConsultant().getWx());
                    }
                }
            }
        });

    }
    public static void getActivityFloat() {
        // Shows the ActivityFloat only when is_promotion is 1 and the data holds both a non-empty
        // icon and a non-empty image; other responses show nothing.
        HttpRequest httpRequest = HttpRequest.create("https://www.sdkhost.example/mobile/appGame/getNewRegActIconTips");
        httpRequest.addParam("appId", appid);
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                AF af = new Gson().fromJson(s, AF.class);
                if (af.getIs_promotion() == 1) {
                    if (af.getData() != null && !af.getData().getIcon().equals("") && !af.getData().getImage().equals("")) {
                        ActivityFloat.showFloat(HSSDK.getA().getFragmentManager(),af.getData().getIcon(),af.getData().getImage());
                    }
                }
            }
        });
    }

    public static void getTimeFloat() {
        // On success the TimeDialogFra is shown with the icon, url and shutdown time without any
        // condition on the values.
        HttpRequest httpRequest = HttpRequest.create("https://www.sdkhost.example/mobile/AppGame/getNowActivityInfo");
        httpRequest.addParam("appId", appid);
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                TimeFloat timeFloat = new Gson().fromJson(s, TimeFloat.class);
                TimeDialogFra.showDialog(activity.getFragmentManager(),timeFloat.getIconImg(),timeFloat.getUrl(),timeFloat.getShutDownTime());
            }

            // Empty override with no super call, so ResponseHandler's own result-code handling
            // does not run for this request.
            @Override
            public void handleResultCode(String code, String msg, String data) {
            }
        });
    }

    public static void getMoreActivityNew() {

        // The server id comes from UserServerInfo, which reportUserInfo saves before it calls this
        // method, so a reportUserInfo must have run first.
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();

        // Called from reportUserInfo on upType "0" and from onResume once isIntoGame is true, so
        // the list is fetched again each time the game comes back to the foreground.
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=IosGame&ac=activityList");
        request.addParam("appId", appid);
        request.addParam("gid", game_id);
        request.addParam("server_id", serverId);
        request.addParam("identity", HSSDK.getMyPackageName());

        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                Log.e("time---", s);
                TimeFloatMore timeFloatMore = new Gson().fromJson(s, TimeFloatMore.class);
                if (timeFloatMore.getActivityData().size() > 0) {
                    for (int i = 0; i < timeFloatMore.getActivityData().size(); i++) {
                        TimeFloatMore.ActivityData activityData = (TimeFloatMore.ActivityData) timeFloatMore.getActivityData().get(i);
                        // An entry pops up only with a non-zero countdown, a non-empty icon and
                        // url, and an activity_id not yet in dialogMap; that map check keeps
                        // repeated fetches from opening the same activity twice after init.
                        if (activityData.getCountdown() != 0 && !activityData.getIcon().equals("") && !activityData.getUrl().equals("") && !HSSDK.dialogMap.containsKey(activityData.getActivity_id())) {
                            TimeDialogFraRepNew timeDialogFraRepNew = new TimeDialogFraRepNew();
                            Bundle bundle = new Bundle();
                            bundle.putString("img", activityData.getIcon());
                            bundle.putString("url", activityData.getUrl());
                            // type 4, the countdown, size, position and the is_show_countdown flag
                            // travel to TimeDialogFraRepNew in its arguments Bundle.
                            bundle.putInt("type", 4);
                            bundle.putString("activity_id", activityData.getActivity_id());
                            bundle.putInt("time", activityData.getCountdown());
                            bundle.putString("width", activityData.getWidth());
                            bundle.putString("height", activityData.getHeight());
                            bundle.putInt("is_show_countdown", activityData.getIs_show_countdown());
                            String jsonString = activityData.getPosition_top(); // 从JSON数据中获取position_top值
                            String jsonString2 = activityData.getPosition_left(); // 从JSON数据中获取position_left值
                            // Positions arrive as decimal strings and only the integer part is
                            // kept: "120.75" splits on the dot into "120" and "75", giving 120,
                            // while "64" with no dot gives 64. parts[0] must be an int string for
                            // parseInt.
                            String[] parts = jsonString.split("\\.");
                            String[] parts2 = jsonString2.split("\\.");
                            int top = Integer.parseInt(parts[0]); // 将整数部分转换为整数类型
                            int left = Integer.parseInt(parts2[0]); // 将整数部分转换为整数类型
                            bundle.putInt("top", top);
                            bundle.putInt("left", left);
                            // 首先将对应的活动ID放入Map
                            HSSDK.dialogMap.put(activityData.getActivity_id(), activityData);

                            timeDialogFraRepNew.setArguments(bundle);
                            // The activity url doubles as the fragment tag.
                            timeDialogFraRepNew.show(HSSDK.getA().getFragmentManager(), activityData.getUrl());
                            // Both the level and the time rule put the entry under the same key,
                            // so an activity with both counters set is stored once.
                            if (activityData.getEnforce_open_level()>0){
                                HSSDK.dialogMapForce.put(activityData.getActivity_id(),activityData);
                            }
                            if (activityData.getEnforce_open_time()>0){
                                HSSDK.dialogMapForce.put(activityData.getActivity_id(),activityData);
                            }
                            // Stored for the delayed picture that reportUserInfo schedules on
                            // upType "1".
                            if (activityData.getActivity_type()==2&&activityData.getIsAlert()==0){
                                HSSDK.dialogMapForceLX.put(activityData.getActivity_id(),activityData);
                            }
                        }
                    }
                }
            }

            @Override
            public void handleResultCode(String code, String msg, String data) {
            }
        });
    }

    /**
     * Parsed from "orientation_hs" in init; compare with LANDSCAPE and PROTRAIT.
     */
    public static int orientation;
    /**
     * Unreported orders keyed by order number, loaded from PrefsStore under AppHolder.payTempKey
     * by dealTTReport; init starts it empty.
     */
    public static Map<String, TTEntry> payMap;
    /**
     * Same as payMap for AppHolder.payNewTempKey, loaded by dealNewReport.
     */
    public static Map<String, TTEntry> payNewMap;

    public static String getMyPackageName() {
        return packageName;
    }

    /**
     * Turns an image-picker result into a file path: media-provider documents are queried by image
     * id, download documents by their numeric id, other content Uris directly, and file Uris give
     * their path as is; any other document authority or scheme returns null. data must carry a
     * non-null Uri.
     */
    public static String handImageOnKitKat(Context activity, Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form "image:42"; the part after the colon becomes
                // the selection "_id=42" on the external images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Long.valueOf needs a purely numeric document id, for example "15", which is
                // appended to the public downloads content Uri.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的Uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    /**
     * Queries through the static context from init and reads the DATA column of the first row;
     * returns null when the query yields no cursor or no rows, and closes any cursor it got.
     */
    public static String getImagePath(Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 显示版本更新对话框
     *
     * @param fragmentManager
     * @param content
     * @param url
     */
    public static void show(FragmentManager fragmentManager, String content, String url) {
        // Builds a dialog that cannot be dismissed by back or outside touch, with a fixed update
        // title and the server summary as content. getVersion stores the download url under
        // AppHolder.updateUrlKey before calling this.
        ShowDialogUpdate showDialogUpdate = new ShowDialogUpdate();
        showDialogUpdate.setCancelable(false);
        showDialogUpdate.setData("版本更新", content);
        showDialogUpdate.setStyle(android.app.DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar);
        showDialogUpdate.showAllowingStateLoss(fragmentManager, "");
    }

    /**
     * 版本号获取
     *
     * @return
     */
    public static String getVer() {
        return version;
    }

    /**
     * 版本更新获取
     */
    public static void getVersion() {
        // Compares the manifest "version" with the latest version the server reports and shows the
        // update dialog when the server's is higher. init runs it 30 seconds after start.
        Log.e("version:","version："+getVer());
        // parseInt fails before any request when the version meta-data is not an integer string; a
        // missing key gives "1", that is version 1.
        Integer currentVersion =Integer.parseInt(getVer());
        // Without a stored Activity no request is made, so the update check is skipped when
        // neither login, addDragFloatButtin nor onResume has stored one within the 30 seconds.
        if (activity != null) {
            HttpRequest httpRequest = HttpRequest.create("https://www.sdkhost.example/mobile/appGame/getLatestVersion");
            httpRequest.addParam("mid", mid);
            httpRequest.addParam("appId", appid);
            httpRequest.post2(new ResponseHandler() {
                @Override
                public void handleResultCode(String code, String msg, String data) {
                }

                @Override
                public void onSuccess(String s, String s1) {
                    // An empty body means no update information, so nothing is stored or shown.
                    if ("".equals(s)) return;
                    UpdateEntry updateEntry = new Gson().fromJson(s, UpdateEntry.class);
                    // Worked case: current version 12 and server version "13" store the update
                    // data and show the dialog; "12" or "11" do nothing; a value isNumeric rejects
                    // is ignored.
                    if (GameDialogFragment.isNumeric(updateEntry.getVersion()) && currentVersion < Integer.parseInt(updateEntry.getVersion())) {
                        // is_mandatory_update 0 stores 0, any other value stores 1 under
                        // AppHolder.updateMandatoryKey.
                        if (updateEntry.getIs_mandatory_update() == 0) {
                            //不是强更
                            PrefsStore.getInstance().putInt(AppHolder.updateMandatoryKey, 0);
                        } else {
                            PrefsStore.getInstance().putInt(AppHolder.updateMandatoryKey, 1);

                        }
                        PrefsStore.getInstance().putString(AppHolder.updateUrlKey, updateEntry.getUrl());
                        //需要更新
                        show(activity.getFragmentManager(), updateEntry.getSummary(), updateEntry.getUrl());
                    }
                }
            });
        }
    }
    /**
     * Set on the first successful reportUserInfo with upType "0"; onResume refetches activities
     * only once it is true.
     */
    public static boolean isIntoGame;
    /**
     * Latch set after reportUserInfo opens a level-gated forced activity, so later role-level
     * reports skip the whole dialogMapForce pass.
     */
    public static boolean isForce;
    /**
     * Latch set before the first delayed picture thread starts, so the dialogMapForceLX pass runs
     * at most once after class load.
     */
    public static boolean isForceLX;
    /**
     * 通用订单上报
     */
    public static void dealNewReport() {
        // Replays the generic orders saved under AppHolder.payNewTempKey: each stored order is
        // checked again through orderPayNew, whose handler removes it from the stored JSON when
        // the server reports it paid or unpaid. reportUserInfo calls this on upType "0" when isKS
        // is true.
        AdLogger.logDebug("当前的uid："+HSUserInfo.getCurrentUser().getUid());
        String payJson = PrefsStore.getInstance().getString(AppHolder.payNewTempKey, "");
        AdLogger.logDebug("登录时处理通用订单保存的未上报信息 PAY_TEMP:"+AppHolder.payNewTempKey+"信息："+payJson);
        SdkLogger.logInfo(payJson);

        if (!payJson.equals("")) {
            AdLogger.logDebug("保存的信息不为空"+payJson);
            // Gson needs the TypeToken to rebuild the generic HashMap of TTEntry values, since a
            // plain class literal cannot carry the type arguments.
            payNewMap = new Gson().fromJson(payJson, new TypeToken<HashMap<String, TTEntry>>() {
            }.getType());
            for (Map.Entry<String, TTEntry> map : payNewMap.entrySet()) {
                try {
                    // The one-second wait blocks the calling thread before each order, so three
                    // stored orders keep the loop busy for about three seconds.
                    Thread.sleep(1000);
                    AdLogger.logDebug("登录时处理通用订单未上报信息延迟 1秒上报："+map.getKey());
                    Log.e("PayOrder Rep","上报："+map.getKey());
                    orderPayNew(map.getValue());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }else {
            // With nothing stored, payNewMap still holds what init or an earlier call left, and
            // that map is logged and written back below.
            AdLogger.logDebug("通用订单信息为空："+payNewMap.toString());
        }

        // The map loaded here, not changed by this method, is saved again under the same key.
        PrefsStore.getInstance().putString(AppHolder.payNewTempKey, new Gson().toJson(payNewMap));
        AdLogger.logDebug("处理完成后的订单信息："+payNewMap.toString());
        SdkLogger.logInfo(payNewMap);
    }
    /**
     * 头条订单上报
     */
    public static void dealTTReport() {
        // Same replay as dealNewReport for the orders under AppHolder.payTempKey, checked through
        // touTiaoPayNew; reportUserInfo calls it on upType "0" when isJRTT is true.
        AdLogger.logDebug("当前的uid："+HSUserInfo.getCurrentUser().getUid());
        String payJson = PrefsStore.getInstance().getString(AppHolder.payTempKey, "");
        AdLogger.logDebug("登录时处理头条保存的未上报信息 TT_TEMP:"+AppHolder.payTempKey+"信息："+payJson);
        SdkLogger.logInfo(payJson);

        if (!payJson.equals("")) {
            AdLogger.logDebug("保存的信息不为空"+payJson);
            // Replaces payMap with the stored orders so the loop and the write-back below work on
            // that content.
            payMap = new Gson().fromJson(payJson, new TypeToken<HashMap<String, TTEntry>>() {
            }.getType());
            for (Map.Entry<String, TTEntry> map : payMap.entrySet()) {
                try {
                    Thread.sleep(1000);
                    AdLogger.logDebug("登录时处理头条未上报信息延迟 1秒上报："+map.getKey());
                    Log.e("TT Rep","上报："+map.getKey());
                    touTiaoPayNew(map.getValue());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }else {
            // The empty branch logs and later writes back whatever payMap already held, an empty
            // map right after init.
            AdLogger.logDebug("订单信息为空："+payMap.toString());
        }

        PrefsStore.getInstance().putString(AppHolder.payTempKey, new Gson().toJson(payMap));
        AdLogger.logDebug("处理完成后的订单信息："+payMap.toString());
        SdkLogger.logInfo(payMap);
    }

    /**
     * 按配置初始化各广告联盟SDK，配置值为 "1" 表示不开启
     */
    public static void ifTouTiaoAct() {
        // Starts at most one of AppLog, GDTAction and GismTracker, in that priority, plus
        // KuaishouTracker independently; "1", which getMetaData also returns for a missing key,
        // means an id is not configured. The "isJRTT", "isGDT", "isGism" and "isKS" flags stored
        // here are read by the lifecycle callbacks, login, reportUserInfo and orderPayNew.
        SdkLogger.logInfo("AD SDK Check start");
        // Worked case: jjtt_appid "1" and gdtid "2001" start only GDTAction, and gismappid is then
        // never checked; jjtt_appid set to any real id starts AppLog and skips both other checks.
        if (AppHolder.toutiaoAppId.equals("1")){
            PrefsStore.getInstance().putBoolean("isJRTT", false);
            SdkLogger.logInfo("toutiao sdk is no...");
            if (AppHolder.gdtId.equals("1")){
                PrefsStore.getInstance().putBoolean("isGDT", false);
                SdkLogger.logInfo("gdt sdk is no... ");
                // In this path "isAQY" is always stored as false.
                PrefsStore.getInstance().putBoolean("isAQY", false);
                SdkLogger.logInfo("aiqiyi sdk is no...");
                if (AppHolder.gismAppId.equals("1")){
                    PrefsStore.getInstance().putBoolean("isGism", false);
                    SdkLogger.logWarn("Not open AD SDK... ChannelID:"+mid);
                }else {
                    SdkLogger.logInfo("alihuichuangyouku sdk init start...");
                    PrefsStore.getInstance().putBoolean("isGism", true);
                    GismTracker.setup();
                    // The cast needs the context init stored to be an Application.
                    GismSetup.Builder builder = GismSetup.create((Application) context);
                    builder.setAppId(AppHolder.gismAppId);
                    builder.setAppName(AppHolder.gismAppName);
                    builder.setMid(mid);
                    GismTracker.init(builder.build());


                    SdkLogger.logInfo("alihuichuangyouku sdk init end... GismSDK.init:appID:" + AppHolder.gismAppId + "appName:" + AppHolder.gismAppName + "mid:" + mid);
                }
            }else {
                SdkLogger.logInfo("gdt sdk init start..." );
                PrefsStore.getInstance().putBoolean("isGDT", true);
                GDTAction.init(context, AppHolder.gdtId, AppHolder.gdtKey, mid);
                SdkLogger.logInfo("gdt sdk init end... GDTAction.init GDTID:" + AppHolder.gdtId + ",mid：" + mid);
            }
        }else {
            PrefsStore.getInstance().putBoolean("isJRTT", true);
            SdkLogger.logInfo("toutiao sdk init start...");
            // The mid is passed to InitConfig next to the app id from "jjtt_appid".
            InitConfig config = new InitConfig(AppHolder.toutiaoAppId, getMid());
            config.setUriConfig(0);
            config.setEnablePlay(true);
            config.setAutoStart(true);
            config.c(true);
            AppLog.init(context, config);
            SdkLogger.logInfo("toutiao sdk AppLog.setUserUniqueID start...");
            // The user unique id is the device's Android ID, not the account uid.
            AppLog.setUserUniqueID(DeviceInfo.getAndroidId());
            SdkLogger.logInfo("toutiao sdk AppLog.setUserUniqueID end...");


            SdkLogger.logInfo("toutiao sdk init end... InitConfig:," + "APPPID:" + AppHolder.toutiaoAppId +  ",mid:："+ getMid());
        }

        // This check runs whatever the branch above chose, so KuaishouTracker can start together
        // with any one of the other three.
        if (AppHolder.ksAppId.equals("1")){
            PrefsStore.getInstance().putBoolean("isKS", false);
        }else {
            PrefsStore.getInstance().putBoolean("isKS", true);
            SdkLogger.logInfo("kuaishou sdk HSSDK init start...");
            KuaishouConfig.Builder ksBuilder = KuaishouConfig.Builder.create(context);
            ksBuilder.setAppId(AppHolder.ksAppId);
            ksBuilder.setAppName(AppHolder.ksAppName);
            ksBuilder.setMid(mid);
            // KuaishouTracker's debug mode follows AdLogger.isEnabled.
            ksBuilder.setDebug(AdLogger.isEnabled());
            KuaishouTracker.init(ksBuilder.build());
            SdkLogger.logInfo("kuaishou sdk HSSDK init end... InitConfig:,KSAPPID:" + AppHolder.ksAppId + ",KSAPPNAME:" + AppHolder.ksAppName + ",mid:："+ getMid());
        }
    }

    /**
     * The Application context stored by init; getActivity, getImagePath, the tracking calls and
     * the pay methods that start PayActivity use it.
     */
    public static Context context;

    public static boolean isFirst = true;

    /**
     * @param context 上下文
     * @param appid   APPID
     */
    public static HSLifeSycleCallBack init(Context context, String appid) {
        // WebView.setDataDirectorySuffix only takes effect before the first WebView of the process
        // exists, so this runs before anything else in init.
        initWebViewDataDirectory(context);
        // JLibrary.InitEntry failures are only printed; InvocationTargetException is unwrapped so
        // the underlying cause is what gets printed.
        try {
            JLibrary.InitEntry(context);
        } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SdkLogger.logDebug("HSSDK Init start..."+" GameAPPID:"+appid+",SDK_VERSION：4.0.9,OAID_VERSION：1.0.13");
        HSSDK.context = context;
        HSSDK.appid = appid;
        String metaData = getMetaData(context, "orientation_hs");
        // parseInt needs an integer string; a missing "orientation_hs" gives "1".
        orientation = Integer.parseInt(metaData);
        payMap = new HashMap<>();
        payNewMap = new HashMap<>();

        // init must receive an Application context; an Activity here fails this cast with
        // ClassCastException.
        Application app = (Application) context;
        FileDownloader.setup(app);
        // dialogMap and the two force maps are created only here, so getMoreActivityNew and
        // reportUserInfo need init to have run first.
        dialogMap = new HashMap<>();
        dialogMapForce = new HashMap<>();
        dialogMapForceLX = new HashMap<>();
        // initMid fills mid and the AppHolder ids, which the flag reset and ifTouTiaoAct below
        // depend on, so it must come first.
        initMid(context);

        // Clearing every tracking flag on each start keeps values from an earlier run from
        // surviving; ifTouTiaoAct sets the enabled ones again.
        PrefsStore.getInstance().putBoolean("isfirst", false);
        PrefsStore.getInstance().putBoolean("isJRTT", false);
        PrefsStore.getInstance().putBoolean("isGism", false);
        PrefsStore.getInstance().putBoolean("isGDT", false);
        PrefsStore.getInstance().putBoolean("isKS", false);

        // A signed-in user gets the server list at once; otherwise the activation report is posted
        // 1.5 seconds later.
        if (HSUserInfo.isLogin()) {
            getServerList();
        } else {
            // new Handler() binds to the calling thread's Looper, so init has to be called on a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //向服务器上报本地化数据
                    PhoneDataUtil.reportData("https://www.sdkhost.example/mobile/activation/index");

                }
            },1500);
        }
        //是否需要激活
        ifTouTiaoAct();
        Utils.init(app);
        //更新判断
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getVersion();
            }
        },30000);

        SdkLogger.logDebug("HSSDK Init end... ,HSSDK.orientation:"+orientation);
        // The host forwards its Activity lifecycle to these callbacks, which read the flags
        // ifTouTiaoAct stored.
        return new HSLifeSycleCallBack() {
            @Override
            public void onStart(Activity a) {
                // GDTAction logs START_APP on every start while "isGDT" is set.
                if (PrefsStore.getInstance().getBoolean("isGDT")) {
                    SdkLogger.logInfo("gdt sdk onPause GDTAction.logAction start...");
                    GDTAction.logAction("START_APP");
                    SdkLogger.logInfo("gdt sdk onPause GDTAction.logAction end...");
                }
            }
            @Override
            public void onResume(Activity activity) {
                // 距上次上报激活超过24小时则重新上报
                boolean is_activ = PrefsStore.getInstance().getBoolean("IS_ACTIV",false);
                Calendar cal = Calendar.getInstance();
                long timeInMillis = cal.getTimeInMillis();
                // With no stored time the default is now, so the first resume computes a
                // difference of 0 and the decision rests on IS_ACTIV, which defaults to false.
                long timeOnResume = PrefsStore.getInstance().getLong("time_onresume", timeInMillis);
                long timeToRun=timeInMillis-timeOnResume;
                AdLogger.logDebug("onResume 当前相差时间："+timeToRun);
                // Worked case: last report stored at T and a resume at T plus 25 hours gives
                // 90,000,000 ms, above 86,400,000, so is_activ is forced to false and the report
                // is sent again.
                if (timeToRun>86400000L){
                    AdLogger.logDebug("onResume 当前激活已超过24小时重新上报");
                    is_activ=false;
                }else {
                    AdLogger.logDebug("onResume 当前激活未超过24小时不上报");
                }
                if (!is_activ){
                    long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                    AdLogger.logDebug("onResume 当前激活未处理进行上报"+currentTimeMillis);
                    // The time is stored before the report is sent, so the 24-hour window counts
                    // from this attempt.
                    PrefsStore.getInstance().putLong("time_onresume", currentTimeMillis);
                    PhoneDataUtil.reportData("https://www.sdkhost.example/mobile/activation/index");
                }else {
                    AdLogger.logDebug("onResume 当前激活已上报不进行处理");
                }

                // The first resume that finds no stored Activity only stores this one; later
                // resumes keep the first Activity and refetch activities once isIntoGame is set.
                if (HSSDK.activity!=null){
                    if(isIntoGame){
                        HSSDK.getMoreActivityNew();
                    }
                }else {
                    HSSDK.activity = activity;
                }
                // AppLog takes precedence through the else-if; ifTouTiaoAct never sets "isJRTT"
                // and "isGDT" both to true after the reset in init.
                if (PrefsStore.getInstance().getBoolean("isJRTT")) {
                    SdkLogger.logInfo("toutiao sdk AppLog.onResume start...");
                    AppLog.onResume(context);
                    SdkLogger.logInfo("toutiao sdk AppLog.onResume end...");
                } else if (PrefsStore.getInstance().getBoolean("isGDT")) {
                    SdkLogger.logInfo("GDT sdk onResume GDTAction.logAction start...");
                    GDTAction.logAction("START_APP");
                    SdkLogger.logInfo("GDT sdk onResume GDTAction.logAction end...");
                } else {
                    SdkLogger.logInfo("AD sdk onResume not show...");
                }

                if (PrefsStore.getInstance().getBoolean("isKS")) {
                    SdkLogger.logInfo("kuaishou sdk HSSDK TurboAgent.onPageResume start...");
                    // KuaishouTracker receives the stored HSSDK.activity, not the Activity passed
                    // to this callback.
                    KuaishouTracker.onPageResume(HSSDK.activity);
                    SdkLogger.logInfo("kuaishou sdk HSSDK TurboAgent.onPageResume end...");
                }

            }

            @Override
            public void onPause(Activity activity) {
                if (PrefsStore.getInstance().getBoolean("isJRTT")) {
                    SdkLogger.logInfo("toutiao sdk  AppLog.onPause start...");
                    AppLog.onPause(context);
                    SdkLogger.logInfo("toutiao sdk AppLog.onPause end...");
                }
                if (PrefsStore.getInstance().getBoolean("isKS")) {
                    SdkLogger.logInfo("kuaishou sdk HSSDK TurboAgent.onPagePause start...");
                    // onPause passes the callback's own Activity to KuaishouTracker, unlike
                    // onResume above.
                    KuaishouTracker.onPagePause(activity);
                    SdkLogger.logInfo("kuaishou sdk HSSDK TurboAgent.onPagePause end...");
                }


            }
        };
    }

    public static void initMid(Context context) {
        // 设置 OaidObserver
        AppLog.setOaidObserver(new OaidObserver() {
            @Override
            public void onOaidChanged(OaidObserver.Result result) {
                String oaid = result.oaid;
                PrefsStore.getInstance().putString("oaid_toutiao", oaid);
                AdLogger.logDebug("----------AppLog.setOaidObserver:" + oaid);
            }
        });
        // The "mid" preferences file carries the last non-zero mid across installs that keep the
        // app data.
        SharedPreferences get_mid = context.getSharedPreferences("mid", Context.MODE_PRIVATE);
        game_id = HSSDK.getMetaData(context, "game_id");
        extAdd = HSSDK.getMetaData(context, "ext_add");
        packageName = context.getPackageName();
        version = HSSDK.getMetaData(context, "version");
        mid = HSSDK.getMetaData(context, "mid");
        AppHolder.ttChannelId = ChannelHelper.getChannelId(context);
        AppHolder.ttChannelVersion = ChannelHelper.getChannelVersion();
        SdkLogger.logInfo("intit mid:"+mid+ "tt_channel_id:"+AppHolder.ttChannelId +"ttchannel_version:"+AppHolder.ttChannelVersion);
        // Worked case: an APK whose mid is "88" saves "88"; a later APK whose mid is "0" reads
        // "88" back, or "" when nothing was ever saved.
        if (mid.equals("0")) {
            SdkLogger.logInfo("mid is 0,is updata apk start...");
            mid = get_mid.getString("mid", "");
            SdkLogger.logInfo("mid is 0,is updata apk end... mid:"+ mid);
        } else {
            SdkLogger.logInfo("mid not is 0,is apk start...");
            get_mid.edit().putString("mid", mid).apply();
            SdkLogger.logInfo("mid not is 0,is apk end... mid:"+ mid);
        }

        // Two OAID sources run here and both follow the same rule for the stored "oaid", so
        // whichever answers while the value is empty or all zeros wins, and a real value already
        // stored is kept.
        new OaidHelper(new OaidHelper.OaidCallback() {
            @Override
            public void onOaidResult(String oaid1) {
                AdLogger.logError("OnIdsAvalid-------------test -- oaid == "+oaid1);
                // The result replaces the stored value when that contains the all-zeros
                // identifier, and again below when it is empty.
                if (PrefsStore.getInstance().getString("oaid").contains("00000000-0000-0000-0000-000000000000")){
                    PrefsStore.getInstance().putString("oaid",oaid1);
                }else {
                    AdLogger.logDebug("当前oaid不为00000000");
                }

                if (TextUtils.isEmpty(PrefsStore.getInstance().getString("oaid"))){
                    PrefsStore.getInstance().putString("oaid",oaid1);
                }else {
                    AdLogger.logDebug("当前oaid不为空");
                }
            }

        }).requestOaid(context);

        MdidSdkHelper.InitSdk(getActivity(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier ids) {
                // A null supplier or a null OAID becomes "", which the empty check below would
                // store as well.
                String oAIDs = (ids != null && ids.getOAID() != null) ? ids.getOAID() : "";
                AdLogger.logError("OnSupport-------------test -- oaid == :"+oAIDs);
                if (PrefsStore.getInstance().getString("oaid").contains("00000000-0000-0000-0000-000000000000")){
                    PrefsStore.getInstance().putString("oaid",(ids != null && ids.getOAID() != null) ? ids.getOAID() : "");
                }else {
                    AdLogger.logDebug("当前oaid不为00000000");
                }

                if (TextUtils.isEmpty(PrefsStore.getInstance().getString("oaid"))){
                    PrefsStore.getInstance().putString("oaid",(ids != null && ids.getOAID() != null) ? ids.getOAID() : "");
                }else {
                    AdLogger.logDebug("当前oaid不为空");
                }


            }
        });

        // Each AppHolder id is "1" when its key is missing, which ifTouTiaoAct and reportUserInfo
        // treat as not configured.
        AppHolder.wxAppId = HSSDK.getMetaData(context, "wxappid");
        AppHolder.wxSecret = HSSDK.getMetaData(context, "wxsecret");
        AppHolder.qqAppId = HSSDK.getMetaData(context, "qqappid");
        AppHolder.gdtId = HSSDK.getMetaData(context, "gdtid");
        AppHolder.gdtKey = HSSDK.getMetaData(context, "gdtkey");
        AppHolder.personId = HSSDK.getMetaData(context, "person_id");
        AppHolder.memberType = HSSDK.getMetaData(context, "member_type");
        AppHolder.memberTopType = HSSDK.getMetaData(context, "member_top_type");
        AppHolder.iconVersion = HSSDK.getMetaData(context, "icon_version");
        AppHolder.guChannelId = HSSDK.getMetaData(context, "gu_channel_id");
        AppHolder.guChannelType = HSSDK.getMetaData(context, "gu_channel_type");
        AppHolder.gismAppId = HSSDK.getMetaData(context, "gismappid");
        AppHolder.umengKey = HSSDK.getMetaData(context, "umeng_key");
        AppHolder.gismAppName = HSSDK.getMetaData(context, "gismappname");
        AppHolder.aqyAppId = HSSDK.getMetaData(context, "aqyappid");
        AppHolder.toutiaoAppId = HSSDK.getMetaData(context, "jjtt_appid");
        AppHolder.jjttRegAppId = HSSDK.getMetaData(context, "jjtt_appid_reg");
        AppHolder.ksAppId = HSSDK.getMetaData(context, "ks_appid");
        AppHolder.ksAppName = HSSDK.getMetaData(context, "ks_appname");

    }
    public static void initWebViewDataDirectory(Context con) {
        // Only on API 28 and later, and only in a process whose name differs from the package
        // name, that is a secondary process, which then gets its own WebView data directory
        // suffix, since Android P does not allow two processes to share one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(con);
            if (!con.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
    /**
     * Finds this process's name by matching its pid among the running app processes; returns null
     * for a null context, when no entry matches, or when the lookup throws.
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断是否上报
     */
    public static void isUploadAct() {
        // Asks the server whether activation should be reported for this mid and Android ID; login
        // and sdkLogin call it only while "isGism" is set.
        HttpRequest httpRequest = HttpRequest.create("https://www.sdkhost.example/mobile/Tracks/youkuAppActivationOff");
        httpRequest.addParam("mid", mid);
        httpRequest.addParam("android_id", DeviceInfo.getAndroidId());

        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                SdkLogger.logInfo("youku", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String is_activation = jsonObject.get("is_activation").toString();

                    // "1" activates GismTracker and stores isACT true; "0", "2" and "4" store
                    // false; any other value, or a response without is_activation, leaves the
                    // stored isACT unchanged.
                    switch (is_activation) {
                        case "0":
                            PrefsStore.getInstance().putBoolean("isACT", false);
                            Log.d("Splash", "不用激活");
                            break;
                        case "1":
                            GismTracker.activate();
                            PrefsStore.getInstance().putBoolean("isACT", true);
                            break;
                        case "2":
                            Log.d("Splash", "已激活");
                            PrefsStore.getInstance().putBoolean("isACT", false);
                            break;
                        case "4":
                            Log.d("Splash", "信息错误");
                            PrefsStore.getInstance().putBoolean("isACT", false);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The login dialog and page references kept in static fields; getLoginPageFragment and
     * getLoginDialogFra return whatever was last assigned.
     */
    public static LoginDialogFra loginDialogFra;
    public static LoginPageFragment loginPageFragment;
    public static LoginDiagFragmentWin loginDiagFragmentWin;
    public static LoginPageFragment getLoginPageFragment() {
        return loginPageFragment;
    }

    public static LoginDialogFra getLoginDialogFra() {
        return loginDialogFra;
    }
    /**
     * 登录
     */
    public static OnTencentResult login(final Activity activity, HSLoginCallBack loginCallBack) {
        // Activity and callback are stored first because getA, getLoginInfo and the dialogs read
        // them during the rest of this call.
        HSSDK.activity = activity;
        HSSDK.hsLoginCallBack = loginCallBack;
        if (PrefsStore.getInstance().getBoolean("isGism", false)) {
            //            判断是否上报
            isUploadAct();
        }
        HSUserInfo.isLogin();
        // A signed-in user skips the login dialog: real-name and minor checks run, getLoginInfo
        // refreshes the session, and the uid becomes the push alias and, with GDTAction enabled,
        // its user id.
        if (HSUserInfo.isLogin()) {
            //已经登录过了
            ZenvaRioManager.checkRealNameStatus(false);
            ZenvaRioManager.requestMinorAlert();
            HSLoginInfo loginInfo = HSLoginInfo.getCurrentLoginInfo();
            SdkLogger.logDebug("loginInfo = " + loginInfo);
            getLoginInfo(loginInfo);

            JPushInterface.setAlias(HSSDK.context, 0, loginInfo.getUid() + "");
            if (PrefsStore.getInstance().getBoolean("isGDT")) {
                GDTAction.setUserUniqueId(loginInfo.getUid() + "");
            }
        } else {
            // The static isDialogShowing flag keeps a second tap from stacking another login
            // dialog; while it is true the call only logs.
            if (!LoginDiagFragmentWin.isDialogShowing){
                LoginDiagFragmentWin.isDialogShowing=true;
                LoginDiagFragmentWin.getInstance().show(HSSDK.getA().getFragmentManager(),"LoginDiagFragmentWin");
            }else {
                AdLogger.logError("LoginDiagFragmentWin登录点击过快");
            }
        }
        // Whenever the status bar becomes visible again, its FULLSCREEN bit cleared by a user
        // swipe for example, hideBottomMenu puts the immersive flags back.
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // 状态栏重新显示时
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // 执行隐藏导航栏操作
                    hideBottomMenu(activity);
                }
            }
        });

        // The login dialog singleton is returned on both paths, so the caller can pass third-party
        // login results to it.
        return LoginDiagFragmentWin.getInstance();
    }

    /**
     * Same as login except it skips requestMinorAlert and never opens the login dialog when nobody
     * is signed in.
     */
    public static OnTencentResult sdkLogin(Activity activity, HSLoginCallBack loginCallBack) {
        HSSDK.activity = activity;
        HSSDK.hsLoginCallBack = loginCallBack;
        if (PrefsStore.getInstance().getBoolean("isGism", false)) {
            isUploadAct();
        }
        HSUserInfo.isLogin();
        if (HSUserInfo.isLogin()) {
            ZenvaRioManager.checkRealNameStatus(false);
            HSLoginInfo loginInfo = HSLoginInfo.getCurrentLoginInfo();
            SdkLogger.logDebug("loginInfo = " + loginInfo);
            getLoginInfo(loginInfo);

            JPushInterface.setAlias(HSSDK.context, 0, loginInfo.getUid() + "");
            if (PrefsStore.getInstance().getBoolean("isGDT")) {
                GDTAction.setUserUniqueId(loginInfo.getUid() + "");
            }
        }
        HSSDK.activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    hideBottomMenu(HSSDK.activity);
                }
            }
        });

        return LoginDiagFragmentWin.getInstance();
    }
    public static void logout() {
        // SdkUtils.logout and push-alias removal run before the "HSSDK" preferences are cleared.
        SdkUtils.logout();
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit();
        JPushInterface.deleteAlias(HSSDK.getActivity(), 0);
        HandlerHolder.release();
        //清空环境
        if (editor.clear().commit()) {
            if (null != HSSDK.hssdkCallBack) {
                TestDialogFra.getInstance().removeHideArea();
                KeFuGWPage.dismissInstance();
                HSSDK.hssdkCallBack.onLogOutBtnClick();
            }
        }
    }

    /**
     * 登录获取自己服务器的信息
     *
     * @param loginInfo
     */
    public static void getLoginInfo(final HSLoginInfo loginInfo) {
        // Starts the consultant float request, then asks the server for the game login info with
        // the stored uid and token.
        getCustomerFloat();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/appGame/getGameLoginInfo");
        request.addParam("uid", loginInfo.getUid());
        request.addParam("token", loginInfo.getU_token());
        request.addParam("appId", appid);
        request.post2(new ResponseHandler() {
            @Override
            public void onWaitTime(int waitTime) {
                HandlerHolder.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyUtil.checkBindPhone();
                    }
                }, waitTime * 1000);

            }

            @Override
            public void onSuccess(String s, String s1) {
                // loginType 1 schedules the password window; any other or missing value (default
                // -1) does not.
                if (PrefsStore.getInstance().getInt("loginType", -1) == 1)
                    MyUtil.fetchPasswordWindowSchedule();

                if (hsLoginCallBack != null) {
                    // The callback gets a new HSLoginInfo parsed from the response, not the
                    // instance passed in, and nothing is parsed when no callback is set.
                    HSLoginInfo loginInfo = new Gson().fromJson(s, HSLoginInfo.class);
                    hsLoginCallBack.onSuccess(loginInfo);
                }
            }
        });

    }

    /**
     * 获取服务器列表
     */
    public static void getServerList() {
        // Fetches the service list and replaces servers on success; init calls this when a user is
        // already signed in.
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/?ct=azgame&ac=getCustomerService");
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                servers = (new Gson().fromJson(s, new TypeToken<List<Server>>() {
                }.getType()));
            }
        });
    }

    /**
     * 上报角色信息
     *
     * @param serverId   服务器ID
     * @param userId     用户ID
     * @param roleId     角色ID
     * @param roleName   角色名
     * @param roleLevel  角色等级
     * @param moneyNum   货币数量
     * @param updateTime 更新时间
     * @param cpId       cpId
     * @param upType     上报类型
     * @param sign       签名
     */
    public static void reportUserInfo(String serverId, String userId, String roleId, String roleName, String roleLevel,
                                      String moneyNum, String updateTime, String cpId, String upType, String sign) {

        // The server info is saved before the request so getMoreActivityNew, called on success,
        // reads this same server id.
        UserServerInfo serverInfo = new UserServerInfo();
        serverInfo.setRoleId(roleId);
        serverInfo.setRoleLevel(roleLevel);
        serverInfo.setRoleName(roleName);
        serverInfo.setServerId(serverId);
        serverInfo.setUserid(userId);
        serverInfo.save();

        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/role/reportUserRoleInfo");
        request.addParam("userId", userId);
        // The app id is sent under both "appid" and "appId".
        request.addParam("appid", HSSDK.getAppid());
        request.addParam("appId", HSSDK.getAppid());
        request.addParam("moneyNum", moneyNum);
        request.addParam("roleId", roleId);
        request.addParam("roleLevel", roleLevel);
        request.addParam("roleName", roleName);
        request.addParam("serverId", serverId);
        request.addParam("sign", sign);
        request.addParam("updateTime", updateTime);
        request.addParam("format", "0");
        request.addParam("cpId", cpId);
        request.addParam("upType", upType);
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                // upType "0" marks entering the game: prize tips, the activity list, the
                // isIntoGame latch, order replays for the enabled tracking libraries and, when
                // icon_version is set, the cached dynamic icons.
                if ("0".equals(upType)) {
                    MyUtil.showRegActPrizeTips();
                    HSSDK.getMoreActivityNew();
                    isIntoGame=true;
                    // Only one replay runs per enabled library: dealTTReport with "isJRTT",
                    // KuaishouTracker.onAppActive plus dealNewReport with "isKS".
                    if (PrefsStore.getInstance().getBoolean("isJRTT",false)) {
                        AdLogger.logDebug("上报角色信息登录时候，今日头条上报相关");
                        dealTTReport();
                    }
                    if (PrefsStore.getInstance().getBoolean("isKS",false)){
                        SdkLogger.logInfo("kuaishou sdk HSSDK TurboAgent.onAppActive start...");
                        KuaishouTracker.onAppActive();
                        SdkLogger.logInfo("kuaishou sdk HSSDK TurboAgent.onAppActive end...");
                        dealNewReport();
                        AdLogger.logDebug("上报角色信息登录时候，通用数据上报相关");
                    }
                    //dynamic icon version
                    if (!AppHolder.iconVersion.equals("1")){
                        GameDialogFragment.loadCachedIcons(2);
                    }
                }
                // upType "1" checks the forced activities collected by getMoreActivityNew against
                // the reported role level.
                if (upType.equals("1")) {
                    HashMap<String, String> levHashMap = new HashMap<>();
                    levHashMap.put("reg_type", "wx");
                //创角推送活动
                    if (dialogMapForce.size() > 0&&!isForce) {
                        for (String activityId2 : dialogMapForce.keySet()) {
                            if (dialogMapForce.get(activityId2).getEnforce_open_level() > 0) {
                                // roleLevel must be an int string. Worked case: role level 30 and
                                // enforce_open_level 25 open the activity; level 20 leaves it for
                                // a later report.
                                if (Integer.parseInt(roleLevel) >= dialogMapForce.get(activityId2).getEnforce_open_level()) {
                                    long startTime = System.currentTimeMillis();
                                    Log.e("open_startTime", "打开时间："+startTime);
                                    // The open time in milliseconds is stored under the key uid +
                                    // "_" + activityId + "_openTimeMore", and a true flag under
                                    // activityId + "_openTypeMore".
                                    PrefsStore.getInstance().putLong(HSLoginInfo.getCurrentLoginInfo().getUid()+"_"+activityId2 + "_openTimeMore", startTime);
                                    PrefsStore.getInstance().putBoolean(activityId2 + "_openTypeMore", true);
                                    showActDialogMore(dialogMapForce.get(activityId2));
                                    isForce=true;
                                }
                            }
                        }
                    }
                    // isForceLX is set before the thread starts, so later reports never schedule
                    // the pictures again.
                    if (dialogMapForceLX.size() > 0&&!isForceLX) {
                        for (String activityId2 : dialogMapForceLX.keySet()) {
                            if (dialogMapForceLX.get(activityId2).getAlert_time() > 0) {
                                isForceLX=true;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // alert_time is in seconds: 5 makes the thread sleep
                                            // 5000 ms before showing the picture and posting the
                                            // alert status.
                                            Thread.sleep(dialogMapForceLX.get(activityId2).getAlert_time()*1000);
                                            PictureDiaFra.showPicture(getA().getFragmentManager(),dialogMapForceLX.get(activityId2).getUrl(),0);
                                            HttpRequest.create("https://www.sdkhost.example/mobile/r/setAlertStatus").post2(new ResponseHandler() {
                                                @Override
                                                public void onSuccess(String s, String s1) {
                                                    SdkLogger.logInfo(s);
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        }
                    }
                }

                // After entering the game the red-packet index is fetched to set the float's
                // pending flag and icon.
                if (upType.equals("0")) {
                    ToastHelper.fetchActivityIndex(new ResponseHandler() {
                        @Override
                        public void handleResultCode(String code, String msg, String data) {
                            super.handleResultCode(code, msg, data);
                            // Codes "404" and "401" still carry the icon url and activity status
                            // in data, and they are handled like a success.
                            if ("404".equals(code)||"401".equals(code)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    String iconurl = jsonObject.getString("iconUrl");
                                    String activityStatus = jsonObject.getString("activityStatus");
                                    // activityStatus "0" clears SuspendedWin.newServerPending; any
                                    // other value sets it.
                                    if (activityStatus.equals("0")){
                                        SuspendedWin.newServerPending = false;
                                    }else {
                                        SuspendedWin.newServerPending = true;
                                    }
                                    PrefsStore.getInstance().putString("rediconurl",iconurl);

                                    TestDialogFra.getInstance().loadIcon(iconurl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(String s, String s1) {
                            RedPacketEntry redPacketEntry = new Gson().fromJson(s, new TypeToken<RedPacketEntry>() {
                            }.getType());
                            // The same status rule as the error-code path above, read from the
                            // parsed RedPacketEntry.
                            if (redPacketEntry.getActivityStatus().equals("0")){
                                SuspendedWin.newServerPending = false;
                            }else {
                                SuspendedWin.newServerPending = true;
                            }
                            PrefsStore.getInstance().putString("rediconurl",redPacketEntry.getIconUrl());
                            TestDialogFra.getInstance().loadIcon(redPacketEntry.getIconUrl());
                        }
                    });
                }
                // On role creation the level goes to KuaishouTracker only with "isKS" set;
                // isCreateRole runs either way.
                if (upType.equals("1")){
                    if (PrefsStore.getInstance().getBoolean("isKS",false)) {
                        KuaishouTracker.reportLevel(Integer.parseInt(roleLevel));
                    }
                    //创建角色后上报
                    HSSDK.isCreateRole(roleLevel,roleName);
                }

            }

            // Empty override with no super call, so ResponseHandler's own result-code handling
            // does not run for this report.
            @Override
            public void handleResultCode(String code, String msg, String data) {
            }
        });

    }

    public static HSSDKCallBack getHssdkCallBack() {
        return hssdkCallBack;
    }

    /**
     * Set through setCallBack; logout calls its onLogOutBtnClick after a successful clear.
     */
    public static HSSDKCallBack hssdkCallBack;

    /**
     * 设置回调接口
     *
     * @param callBack 回调对象
     */
    public static void setCallBack(HSSDKCallBack callBack) {
        hssdkCallBack = callBack;
    }

    /**
     * 角色等级为 1 时上报快手创角
     *
     * @param roleLevel 角色等级
     * @param rolename  角色名
     */
    public static void isCreateRole(String roleLevel, String rolename) {

        // Only the exact string "1" reports role creation; "01" or " 1" do not.
        if (roleLevel.equals("1")) {
            KuaishouTracker.onCreateRole(rolename);
        }

    }

    //头条订单回传
    public static void callBackDataTT(String jsonStr, TTEntry entry) {

        // Tells the server an order was confirmed, with the raw checkOrder response as "info" and
        // type "reload_upload_pay"; touTiaoPayNew calls it after reporting the purchase.
        HttpRequest httpRequest = HttpRequest.create("https://www.sdkhost.example/mobile/toutiao/activate");
        httpRequest.addParam("uid", HSUserInfo.getCurrentUser().getUid());
        httpRequest.addParam("info", jsonStr);
        httpRequest.addParam("type", "reload_upload_pay");
        httpRequest.addParam("pay_type", entry.getPayType());
        httpRequest.addParam("order_id", entry.getOrderNum());


        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                SdkLogger.logDebug("checkOrder: success");
            }
        });
    }
    //通用订单上报
    public static void callBackDataNew(String jsonStr,TTEntry entry) {

        // Same endpoint as callBackDataTT but with type "pay" and activity_type 0; orderPayNew
        // calls it for confirmed generic orders.
        HttpRequest httpRequest = HttpRequest.create("https://www.sdkhost.example/mobile/toutiao/activate");
        httpRequest.addParam("uid", HSUserInfo.getCurrentUser().getUid());
        httpRequest.addParam("info", jsonStr);
        httpRequest.addParam("type", "pay");
        httpRequest.addParam("activity_type", 0);
        httpRequest.addParam("pay_type", entry.getPayType());
        httpRequest.addParam("order_id", entry.getOrderNum());
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                SdkLogger.logDebug("checkOrder: success");
            }
        });
    }
    public static void touTiaoPayNew(TTEntry entry) {
        // Checks one stored order with the mid as cid. pay_status "1" reports the purchase and
        // removes the order, "0" removes it without a report, and any other status keeps it for
        // the next dealTTReport.
        HttpRequest httpRequest = HttpRequest.create("https://www.sdkhost.example/mobile/toutiao/checkOrder");
        httpRequest.addParam("cid", HSSDK.getMid());
        httpRequest.addParam("oid", entry.getOrderNum());
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                OrderInfo orderInfo = new Gson().fromJson(s, OrderInfo.class);
                if ("1".equals(orderInfo.getPay_status())) {
                    PhoneDataUtil.mobileData();
                    Log.e("TeaLog", s);
                    try {
                        SdkLogger.logInfo("toutiao sdk pay start... TT_CHECK_ORDER touTiaoPayNew");
                        // The money must be an integer string: "30" reports 30, while "30.5"
                        // throws inside the try, which skips callBackDataTT and removeMapOrder and
                        // leaves the order stored.
                        GameReportHelper.onEventPurchase("money", "yuanbao", entry.getOrderNum(), 1, entry.getPayType(), "¥", true, Integer.parseInt(orderInfo.getMoney()));
                        SdkLogger.logInfo("toutiao sdk pay end... TT_CHECK_ORDER touTiaoPayNew" + entry.getOrderNum());
                        callBackDataTT(s, entry);
                        removeMapOrder(entry.getOrderNum());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("0".equals(orderInfo.getPay_status())) {
                    // An unpaid order is dropped so it is not checked again.
                    removeMapOrder(entry.getOrderNum());
                }
            }

            @Override
            public void handleResultCode(String code, String msg, String data) {
                // Result codes other than success are only logged, so the order stays stored.
                Log.e("TeaLog", code + "---" + data + "--" + msg);
            }
        });

    }
    public static void orderPayNew(TTEntry entry) {
        // Checks one generic order with activity_type 0. pay_status "1" reports the amount to
        // KuaishouTracker when "isKS" is set, calls callBackDataNew and removes the order; "0"
        // removes it; other statuses keep it.
        boolean ksCheck = PrefsStore.getInstance().getBoolean("isKS");

        HttpRequest httpRequest = HttpRequest.create("https://www.sdkhost.example/mobile/toutiao/checkOrder");
        httpRequest.addParam("cid", HSSDK.getMid());
        httpRequest.addParam("activity_type", 0);
        httpRequest.addParam("oid", entry.getOrderNum());
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                OrderInfo orderInfo = new Gson().fromJson(s, OrderInfo.class);
                if ("1".equals(orderInfo.getPay_status())) {
                    PhoneDataUtil.mobileData();
                    Log.e("TeaLog", s);
                    if (PrefsStore.getInstance().getBoolean("isKS")){
                        SdkLogger.logInfo("kuaishou sdk CHECK_ORDER status:1");
                        // parseDouble accepts decimal amounts, so "30.5" reports 30.5 here.
                        KuaishouTracker.reportPayment(Double.parseDouble(orderInfo.getMoney()));
                        SdkLogger.logInfo("kuaishou sdk pay end... CHECK_ORDER checkOrderPayNew" + entry.getOrderNum());
                    }
                    callBackDataNew(s, entry);
                    removeNewMapOrder(entry.getOrderNum());
                } else if ("0".equals(orderInfo.getPay_status())) {
                    removeNewMapOrder(entry.getOrderNum());
                }
            }

            @Override
            public void handleResultCode(String code, String msg, String data) {
                Log.e("TeaLog", code + "---" + data + "--" + msg);
            }
        });

    }
    /**
     * Removes one order number from the map stored under AppHolder.payTempKey and writes the map
     * back; an absent number leaves the content as it was but the map is still rewritten.
     */
    public static void removeMapOrder(String mORDER_ID) {
        //获取缓存中的数据
        String json = PrefsStore.getInstance().getString(AppHolder.payTempKey, "");

        Map<String, TTEntry> map = new Gson().fromJson(json, new TypeToken<HashMap<String, TTEntry>>() {
        }.getType());
        Log.e("removeMap",mORDER_ID);
        Log.e("removeMap1",""+map.size());
        if (map.size() > 0 && map.containsKey(mORDER_ID)) {
            map.remove(mORDER_ID);
        }
        Log.e("removeList2",""+map.size());
        Log.e("remove", mORDER_ID);
        PrefsStore.getInstance().putString(AppHolder.payTempKey, new Gson().toJson(map));


    }
    /**
     * Same as removeMapOrder for AppHolder.payNewTempKey.
     */
    public static void removeNewMapOrder(String mORDER_ID) {
        //获取缓存中的数据
        String json = PrefsStore.getInstance().getString(AppHolder.payNewTempKey, "");

        Map<String, TTEntry> map = new Gson().fromJson(json, new TypeToken<HashMap<String, TTEntry>>() {
        }.getType());
        Log.e("removeMap",mORDER_ID);
        Log.e("removeMap1",""+map.size());
        if (map.size() > 0 && map.containsKey(mORDER_ID)) {
            map.remove(mORDER_ID);
        }
        Log.e("removeList2",""+map.size());
        Log.e("remove", mORDER_ID);
        PrefsStore.getInstance().putString(AppHolder.payNewTempKey, new Gson().toJson(map));


    }



    /**
     * 支付
     */

    public static void pay(Context context, int id, String ext, String orderid, String sn, String rolename, String payway) {
        // A signed-in user is required; otherwise a centred toast asks to log in and nothing else
        // happens.
        if (!HSUserInfo.isLogin()) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("请先登录");
            return;
        }
        // Taps closer than 800 ms are dropped: a call at 1000 ms after one at 500 ms is ignored,
        // one at 1400 ms goes through.
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // refreshThenGuardPayment gets the order id as text and a PaymentListRequestA built from
        // the payment arguments; paytwo uses PaymentListRequestR instead.
        ZenvaRioManager.refreshThenGuardPayment(activity.getFragmentManager(), orderid+"", new PaymentListRequestA(orderid,context, ext, id, sn, rolename, payway));
    }
    /**
     * Shared by pay and paytwo, so a paytwo within 800 ms of a pay is also dropped.
     */
    public static long lastClickTime;//毫秒

    public static void paytwo(Context context, int id, String ext, String orderid, String sn, String rolename, String payway) {
        if (!HSUserInfo.isLogin()) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("请先登录");
            return;
        }
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        ZenvaRioManager.refreshThenGuardPayment(activity.getFragmentManager(), orderid+"", new PaymentListRequestR(orderid,context, ext, id, sn, rolename, payway));
    }

    /**
     * 显示充值页面弹窗
     *
     * @param context 上下文
     */
    public static void popRechargePop(Context context) {
        // Shows a full-screen recharge-feedback form. Signed-in users pick from their own game
        // roles loaded from the server; others pick from all games and must type a role name.
        // Submit validates the fields, then posts them and closes the popup on success.
        List<GameData> gameDataList = new ArrayList<>();
        int payLayoutId = ResourceIds.getLayoutId(getActivity(), "rechage_pop");
        View inflate = LayoutInflater.from(context).inflate(payLayoutId, null);
        // The popup is focusable so its text fields can take input.
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        int closeId = ResourceIds.getViewId(context, "close");
        inflate.findViewById(closeId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Dismissing restores full window alpha, undoing the 0.7 set just below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);
            }
        });
        setBackgroundAlpha(context, 0.7f);
        int nameId = ResourceIds.getViewId(context, "name");
        int phoneId = ResourceIds.getViewId(context, "phone");
        int moneyId = ResourceIds.getViewId(context, "money");
        int payTimeId = ResourceIds.getViewId(context, "tv_time");
        int imageId = ResourceIds.getViewId(context, "img");
        int roleNameId = ResourceIds.getViewId(context, "role_name");
        int gameTvId = ResourceIds.getViewId(context, "tv_game");
        int gameRLId = ResourceIds.getViewId(context, "rl_game");
        int gameDataRlId = ResourceIds.getViewId(context, "rl_game_data");
        int gameTvDataId = ResourceIds.getViewId(context, "tv_game_data");
        int loginLayoutId = ResourceIds.getViewId(context, "ll_login_form");
        int noLoginLayoutId = ResourceIds.getViewId(context, "ll_nologin_form");


        StringBuilder imgUrl = new StringBuilder();
        EditText name = (EditText) inflate.findViewById(nameId);
        EditText phone = (EditText) inflate.findViewById(phoneId);
        EditText moneyET = (EditText) inflate.findViewById(moneyId);
        EditText roleName = (EditText) inflate.findViewById(roleNameId);
        TextView gameTV = (TextView) inflate.findViewById(gameTvId);
        RelativeLayout gameRL = (RelativeLayout) inflate.findViewById(gameRLId);
        RelativeLayout gameDataRL = (RelativeLayout) inflate.findViewById(gameDataRlId);
        TextView gameTdDataTV = (TextView) inflate.findViewById(gameTvDataId);
        LinearLayout loginFormLayout = (LinearLayout) inflate.findViewById(loginLayoutId);
        LinearLayout noLoginFormLayout = (LinearLayout) inflate.findViewById(noLoginLayoutId);
        //获取所有游戏
        List<Game> gameList = new ArrayList<>();
        // The game list fills in when its request succeeds; a tap while it is still empty requests
        // it again instead of opening the picker.
        getGames(context, gameList, gameTV);

        gameRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameList.size() == 0) {
                    getGames(context, gameList, gameTV);
                } else
                    showGamePicker(context, gameTV, gameList);
            }
        });


        TextView payTime = (TextView) inflate.findViewById(payTimeId);
        RelativeLayout timeRl = (RelativeLayout) inflate.findViewById(ResourceIds.getViewId(context, "rl_time"));
        ImageView img = (ImageView) inflate.findViewById(imageId);



        timeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(context, payTime);
            }
        });
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January shows as "1月".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        payTime.setText(year + "年" + month + "月" + day + "日");


        // Signed in: the no-login form is hidden and the role picker uses the user's own games and
        // roles.
        if (HSUserInfo.isLogin()) {
            noLoginFormLayout.setVisibility(View.GONE);
            popupWindow.setAnimationStyle(ResourceIds.getStyleId(getActivity(), "anim_simple_popup_window"));
            gameDataRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gameDataList.size() > 0) {
                        showPicker(context, gameTdDataTV, gameDataList);

                    }
                }
            });
            //获取所有的游戏和自己角色
            HttpRequest httpRequest = HttpRequest.create("https://www.sdkhost.example?ct=azmember&ac=getGameAllByUid");
            httpRequest.post2(new ResponseHandler() {
                @Override
                public void onSuccess(String s, String s1) {
                    List<GameData> gameData = new Gson().fromJson(s, new TypeToken<List<GameData>>() {
                    }.getType());
                    // The first returned role becomes the default through the view's tag, which
                    // submit reads.
                    gameDataList.addAll(gameData);
                    if (gameDataList.size() > 0) {
                        gameTdDataTV.setText(gameDataList.get(0).getGame_name() + "-" + gameDataList.get(0).getRole_name());
                        gameTdDataTV.setTag(gameDataList.get(0));
                        gameTdDataTV.setSelected(true);
                    }

                }
            });
        } else {
            // Not signed in: the image, the signed-in form and "tvp" are hidden, leaving the game
            // picker and typed role name.
            img.setVisibility(View.GONE);
            loginFormLayout.setVisibility(View.GONE);
            inflate.findViewById(ResourceIds.getViewId(context, "tvp")).setVisibility(View.GONE);
        }

        inflate.findViewById(ResourceIds.getViewId(context, "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Game that getGames or showGamePicker set; only the not-signed-in
                // branch below uses it.
                Game selectGame = (Game) gameTV.getTag();

                String nName = name.getText().toString();
                if (nName.isEmpty()){
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("请输入姓名");
                    return;
                }
                String mobile = phone.getText().toString();
                if (mobile.isEmpty()) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("请输入手机号码");
                    return;
                }
                String money = moneyET.getText().toString();
                if (money.isEmpty()) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("请输入充值金额");
                    return;
                }
                String rn = roleName.getText().toString();
                // The typed role name is required only without login, since signed-in users choose
                // a role from the list.
                if (!HSUserInfo.isLogin()) {
                    if (rn.isEmpty()) {
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.show("请输入角色名");
                        return;
                    }
                }
                HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/feedback/doAddPay");
                request.addParam("nickName", nName);
                request.addParam("mobile", mobile);
                request.addParam("payTime", payTime.getText().toString());
                request.addParam("imgUrls", imgUrl.toString());
                request.addParam("money", moneyET.getText().toString());
                // Signed-in submissions take game id, name and role from the selected GameData
                // tag.
                if (HSUserInfo.isLogin()) {
                    GameData gameData = (GameData) gameTdDataTV.getTag();
                    // No game role picked (none on the server, or the list has not arrived yet).
                    if (gameData == null) {
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.show("请选择游戏角色");
                        return;
                    }
                    request.addParam("gameId", String.valueOf(gameData.getId()));
                    request.addParam("gameName", gameData.getGame_name());
                    request.addParam("roleName", gameData.getRole_name());

                }else {
                    request.addParam("gameId", selectGame.getId());
                    request.addParam("gameName", selectGame.getGame_name());
                    request.addParam("roleName", roleName.getText().toString());
                }

                // The server message is shown as a toast and the popup closes only on success;
                // otherwise the form stays open.
                request.post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String s, String msg) {
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.show(msg);
                        popupWindow.dismiss();
                    }
                });
            }
        });

        popupWindow.setAnimationStyle(ResourceIds.getStyleId(context, "anim_simple_popup_window"));
        // The context must be an Activity; the popup anchors to its content view at the bottom
        // centre.
        popupWindow.showAtLocation((View) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
    /**
     * 显示找回账号窗口
     *
     * @param context 上下文
     */
    public static void popFindAccount(Context context) {
        // Shows the account-recovery form; name, phone and the server-plus-role text are all
        // required, and the game comes from the tag set by getGames or showGamePicker.
        int findAccountLayoutId = ResourceIds.getLayoutId(context, "zhanghao_pop");
        View inflate = LayoutInflater.from(context).inflate(findAccountLayoutId, null);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        inflate.findViewById(ResourceIds.getViewId(context, "close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);

            }
        });
        setBackgroundAlpha(context, 0.7f);
        EditText name = (EditText) inflate.findViewById(ResourceIds.getViewId(context, "name"));
        EditText phone = (EditText) inflate.findViewById(ResourceIds.getViewId(context, "phone"));
        EditText roleName = (EditText) inflate.findViewById(ResourceIds.getViewId(context, "role_name"));
        TextView gameTV = (TextView) inflate.findViewById(ResourceIds.getViewId(context, "tv_game"));
        RelativeLayout gameRL = (RelativeLayout) inflate.findViewById(ResourceIds.getViewId(context, "rl_game"));
        List<Game> gameList = new ArrayList<>();
        getGames(context, gameList, gameTV);

        // As in popRechargePop, a tap before the game list arrives fetches it again instead of
        // opening the picker.
        gameRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameList.size() == 0) {
                    getGames(context, gameList, gameTV);
                } else
                    showGamePicker(context, gameTV, gameList);
            }
        });
        inflate.findViewById(ResourceIds.getViewId(context, "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.getText().toString().isEmpty()) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("请输入姓名");
                    return;
                }
                if (phone.getText().toString().isEmpty()) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("请输入手机号码");
                    return;
                }
                if (roleName.getText().toString().isEmpty()) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("请输入服区+角色名");
                    return;
                }
                Game selectGame = (Game) gameTV.getTag();
                HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/feedback/doAddAccount");
                request.addParam("nickName", name.getText().toString());
                request.addParam("mobile", phone.getText().toString());
                request.addParam("gameId", selectGame.getId());
                request.addParam("gameName", selectGame.getGame_name());
                request.addParam("roleName", roleName.getText().toString());
                request.post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String s, String msg) {
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.show(msg);
                        popupWindow.dismiss();
                    }
                });
            }
        });
        popupWindow.setAnimationStyle(ResourceIds.getStyleId(getActivity(), "anim_simple_popup_window"));
        popupWindow.showAtLocation((View) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 遮罩层透明度，设置窗口背景
     *
     * @param bgAlpha 0.0-1.0
     */
    public static void setBackgroundAlpha(Context context, float bgAlpha) {
        // The context must be an Activity. Any value other than 1, such as 0.7 from the popups,
        // sets the window alpha and adds FLAG_DIM_BEHIND; 1 removes the flag.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 显示反馈页面弹窗
     *
     * @param context 上下文
     */
    public static void showLiuYanPopWindow(Context context) {
        // Shows the feedback form. Signed-in users choose a game role from their list and the
        // typed role field is hidden; others see the role field marked optional and no picker.
        setBackgroundAlpha(context, 0.7f);


        List<GameData> gameDataList = new ArrayList<>();
        int feedBackLayoutId = ResourceIds.getLayoutId(getActivity(), "liuyan");
        View inflate = LayoutInflater.from(context).inflate(feedBackLayoutId, null);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        int closeId = ResourceIds.getViewId(context, "close");
        inflate.findViewById(closeId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        int nameId = ResourceIds.getViewId(context, "name");
        int phoneId = ResourceIds.getViewId(context, "phone");
        int feedContentId = ResourceIds.getViewId(context, "content");
        int roleId = ResourceIds.getViewId(context, "role_name");

        int gameDataRlId = ResourceIds.getViewId(context, "rl_game_data");
        int gameTvDataId = ResourceIds.getViewId(context, "tv_game_data");

        EditText content = (EditText) inflate.findViewById(feedContentId);
        EditText name = (EditText) inflate.findViewById(nameId);
        EditText phone = (EditText) inflate.findViewById(phoneId);
        EditText role = (EditText) inflate.findViewById(roleId);
        TextView tvDataTip = (TextView) inflate.findViewById(ResourceIds.getViewId(context, "tv_game_data_tip"));

        RelativeLayout gameRL = (RelativeLayout) inflate.findViewById(gameDataRlId);
        TextView gameDataTv = (TextView) inflate.findViewById(gameTvDataId);
        if (!HSUserInfo.isLogin()) {
            tvDataTip.setText("角色名(选填)");
            gameRL.setVisibility(View.GONE);
        } else {
            role.setVisibility(View.GONE);
        }
        popupWindow.setAnimationStyle(ResourceIds.getStyleId(getActivity(), "anim_simple_popup_window"));
        // Tapping the picker before the role list arrives does nothing, since the list is still
        // empty.
        inflate.findViewById(ResourceIds.getViewId(context, "rl_game_data")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameDataList.size() > 0) {
                    showPicker(context, gameDataTv, gameDataList);

                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);

            }
        });
        if (HSUserInfo.isLogin()) {
            //获取所有的游戏和自己角色
            HttpRequest httpRequest2 = HttpRequest.create("https://www.sdkhost.example?ct=azmember&ac=getGameAllByUid");
            httpRequest2.post2(new ResponseHandler() {
                @Override
                public void onSuccess(String s, String s1) {
                    List<GameData> gameData = new Gson().fromJson(s, new TypeToken<List<GameData>>() {
                    }.getType());
                    gameDataList.addAll(gameData);
                    // The first role becomes the default through the tag that submit checks.
                    if (gameDataList.size() > 0) {
                        gameDataTv.setText(gameDataList.get(0).getGame_name() + "-" + gameDataList.get(0).getRole_name());
                        gameDataTv.setTag(gameDataList.get(0));
                        gameDataTv.setSelected(true);
                    }

                }
            });
        }


        inflate.findViewById(ResourceIds.getViewId(context, "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content, name and phone are required in that order; the first empty one stops
                // submit with a toast.
                if (content.getText().toString().isEmpty()) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("请输入留言内容");
                    return;
                }
                if (name.getText().toString().isEmpty()) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("请输入姓名");
                    return;
                }
                if (phone.getText().toString().isEmpty()) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("请输入手机号码");
                    return;
                }
                HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/feedback/add");
                request.addParam("mobile", phone.getText().toString());
                request.addParam("nickName", name.getText().toString());
                request.addParam("title", content.getText().toString());

                // With a role selected, game id, name, server id and role come from it; otherwise
                // the typed role text is sent, possibly empty.
                if (gameDataTv.getTag()!=null){
                    GameData gameData = (GameData) gameDataTv.getTag();
                    request.addParam("gameId", String.valueOf(gameData.getId()));
                    request.addParam("gameName", String.valueOf(gameData.getGame_name()));
                    request.addParam("serverId", gameData.getServerid());
                    request.addParam("roleName", gameData.getRole_name());
                }else {
                    request.addParam("roleName", role.getText().toString());
                }

                request.post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String s, String msg) {
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.show(msg);
                        popupWindow.dismiss();
                    }
                });
            }
        });
        popupWindow.showAtLocation((View) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 显示日期对话框
     *
     * @param context Context:上下文
     * @param payTime 显示文本
     */
    public static void showDatePicker(Context context, TextView payTime) {
        // Opens a date picker preset to today and writes the chosen date into payTime, refusing
        // dates after today.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        // 获取当前日期
        Date today = calendar.getTime();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // set keeps the current time of day, so picking today gives the same instant as
                // today and is accepted, while tomorrow is later and is rejected with a toast.
                calendar.set(year, month, dayOfMonth);
                // 将选择的日期存储到变量中
                Date selectedDateWithTime = calendar.getTime();
                if (selectedDateWithTime.getTime()>today.getTime()){
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("不可选择大于今天的日期");
                    return;
                }
                // The listener's month is zero-based too, hence month + 1 in the text.
                payTime.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * 显示列表弹窗
     *
     * @param context   上下文
     * @param view      显示的名字
     * @param gameDatas 所有的游戏和角色
     */
    public static void showPicker(Context context, TextView view, List<GameData> gameDatas) {
        // Labels use the same "game-role" format as the default set when the list loads.
        String[] ss = new String[gameDatas.size()];
        for (int i = 0; i < gameDatas.size(); i++) {
            ss[i] = gameDatas.get(i).getGame_name() + "-" + gameDatas.get(i).getRole_name();
            gameDatas.get(i).isSelect();
        }
        new AlertDialog.Builder(context).setItems(ss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.setText(ss[which]);
                // The chosen GameData is kept as the view's tag, which the submit handlers read.
                view.setTag(gameDatas.get(which));
                //目前逻辑是点击的时候其他的全部置为false
                for (int i = 0; i < gameDatas.size(); i++) {
                    gameDatas.get(i).setSelect(false);
                }
                gameDatas.get(which).setSelect(true);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 显示列表弹窗
     *
     * @param context   上下文
     * @param view      显示选中的游戏
     * @param gameDatas 所有的游戏
     */
    public static void showGamePicker(Context context, TextView view, List<Game> gameDatas) {
        // Lists the game names; the chosen Game becomes the view's text and tag and gets its
        // select flag set.
        String[] ss = new String[gameDatas.size()];
        for (int i = 0; i < gameDatas.size(); i++) {
            ss[i] = gameDatas.get(i).getGame_name();
        }
        new AlertDialog.Builder(context).setItems(ss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.setText(ss[which]);
                view.setTag(gameDatas.get(which));
                gameDatas.get(which).setSelect(true);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 获取所有游戏，默认选中第一个
     */
    public static void getGames(Context context, List<Game> gameList, TextView gameTV) {
        // Appends the server's games to the caller's list and preselects the first one as the
        // view's text and tag.
        HttpRequest.create("https://www.sdkhost.example/?ct=azservice&ac=getGameAll").post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                List<Game> games = new Gson().fromJson(s, new TypeToken<List<Game>>() {
                }.getType());
                gameList.addAll(games);
                gameTV.setText(gameList.get(0).getGame_name());
                gameTV.setTag(gameList.get(0));
            }
        });
    }

    public static void getLoginIcon() {
        // Fetches the login buttons for this mid and game id; the result is only logged.
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/activation/getLoginBtn");
        request.addParam("mid", mid);
        request.addParam("gid", getGame_id());
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                LoginIcon loginIcon = new Gson().fromJson(s, new TypeToken<LoginIcon>() {
                }.getType());
                SdkLogger.logInfo(loginIcon.getBtns());

            }
        });
    }

    /**
     * After initMid this is the manifest mid, or the previously saved one when the manifest says
     * "0", which can be "".
     */
    public static String getMid() {
        return mid;
    }

    public static String getAppid() {
        return appid;
    }

    public static void showActDialog(String url) {
        // Reuses one MyDialogWebView and shows it only when an Activity is stored and the dialog
        // is not already visible.
        if (myDialogWebView == null) {
            myDialogWebView = new MyDialogWebView();
        }
        if (activity != null && !myDialogWebView.isVisible()) {
            myDialogWebView.setCancelable(false);
            myDialogWebView.showUrl(activity.getFragmentManager(), "", url);
        }
    }

    public static void showActDialogMore(TimeFloatMore.ActivityData activityData) {
        // Same reuse rule for the multi-activity web dialog; reportUserInfo opens level-gated
        // forced activities through it.
        if (myDialogWebViewMore == null) {
            myDialogWebViewMore = new MyDialogWebViewMore();
        }
        if (activity != null && !myDialogWebViewMore.isVisible()) {
            myDialogWebViewMore.setCancelable(false);
            myDialogWebViewMore.showActivity(activity.getFragmentManager(), "", activityData);
        }
    }

    public static void showGameDialog() {
        // Adds the single GameDialogFragment under the tag "GameDialogFragment" when an Activity
        // is stored and it is not visible.
        if (gameDialogFragment == null) {
            gameDialogFragment = new GameDialogFragment();
        }
        if (activity != null && !gameDialogFragment.isVisible()) {
            gameDialogFragment.addToManager(activity.getFragmentManager(), "GameDialogFragment");
        }
    }

    /**
     * 微信支付
     *
     * @param uid       用户UID
     * @param serverId  服务id
     * @param money     价格
     * @param sign      签名
     * @param ticketId  代金券ID，-1 表示不使用
     * @param extinfo   扩展信息
     * @param orderName 订单名称
     */
    public static void wxWapPay(String uid, String serverId, String money, String sign, int ticketId, String extinfo, String orderName) {
        HttpRequest httpRequest = HttpRequest.create("https://www.sdkhost.example/mobile/appGame/wxWapPay");

        // A ticketId of -1 sends no ticket_id parameter at all.
        if (ticketId != -1) {
            httpRequest.addParam("ticket_id", ticketId + "");
        }
        httpRequest.addParam("uid", uid);
        httpRequest.addParam("appId", getAppid());
        httpRequest.addParam("serverId", serverId);
        httpRequest.addParam("money", money);
        httpRequest.addParam("sign", sign);
        httpRequest.addParam("order_name", orderName);
        httpRequest.addParam("extinfo", extinfo);
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                Alipay alipay = new Gson().fromJson(s, Alipay.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the stored context is the Application
                // context, not an Activity; the order id, pay type and pay url travel as extras.
                context.startActivity(new Intent(context, PayActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("oid",alipay.getOid())
                        .putExtra("pay_type", "wxPay").putExtra("url", alipay.getPayUrl()));
            }
        });
    }

    /**
     * 显示hs账号支付弹窗 ， 用于代金券和支付方式选择
     *
     * @param context
     * @param payment   支付
     * @param money     价格
     * @param serverId  服务id
     * @param uid       用户UID
     * @param sign      签名
     * @param extinfo   扩展信息
     * @param orderName 订单名称
     */
    public static void showPayDialog(Context context, Payment payment, String money, String serverId, String uid, String sign, String extinfo, String orderName) {
        // A new 360 dp wide dialog replaces any previous one in payDialog.
        payDialog = new FixedWidthDialog(context, HSUtil.dp2px(context, 360f));
        View inflate = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "doalog_pay"), null);
        TextView price = (TextView) inflate.findViewById(ResourceIds.getViewId(context, "tv_price"));
        price.setText("¥:" + money);
        ListView listView = (ListView) inflate.findViewById(ResourceIds.getViewId(context, "list_view"));
        ListView moreListView = (ListView) inflate.findViewById(ResourceIds.getViewId(context, "list_view_more"));
        LinearLayout more = (LinearLayout) inflate.findViewById(ResourceIds.getViewId(context, "ll_more"));
        ImageView close = (ImageView) inflate.findViewById(ResourceIds.getViewId(context, "iv_close"));

        TextView exinfo = (TextView) inflate.findViewById(ResourceIds.getViewId(context, "extinfo"));

        // The coupon section shows when vouchers and welfare stamps together number at least one.
        if (payment.getList().getVoucherList().size() + payment.getList().getWelfareStampsList().size() > 0) {
            more.setVisibility(View.VISIBLE);
        } else {
            more.setVisibility(View.GONE);
        }
        inflate.findViewById(ResourceIds.getViewId(context, "iv_arrow")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow toggles the extra list between GONE and VISIBLE.
                moreListView.setVisibility(moreListView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payDialog != null) {
                    payDialog.cancel();
                }
            }
        });
        // More than five coupons, for example 6, cap the extra list at 150 dp so it scrolls inside
        // the dialog.
        if (payment.getList().getVoucherList().size() + payment.getList().getWelfareStampsList().size() > 5) {
            moreListView.getLayoutParams().height = HSUtil.dp2px(context, 150f);
        }
        exinfo.setText(orderName);
        listView.setAdapter(new PaymentMethodAdapter(payment, context, more, moreListView, listView));
        payDialog.setView(inflate);
        inflate.findViewById(ResourceIds.getViewId(context, "tv_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int ticketId = -1;
                int payType = -1;
                // The last checked payment method in list order decides payType.
                for (Payment.ListBean.PaymentMethodListBean paymentMethodListBean : payment.getList().getPaymentMethodList()) {
                    if (paymentMethodListBean.isChecked()) {
                        payType = paymentMethodListBean.getId();
                    }
                }

                // With no method checked, a checked voucher sets payType 4 and its id as ticketId;
                // with neither, a toast asks for a payment method and the dialog stays open.
                if (payType == -1) {
                    boolean toast = true;
                    //代金券
                    for (Payment.ListBean.VoucherListBean voucherListBean : payment.getList().getVoucherList()) {
                        if (voucherListBean.isChecked()) {
                            payType = 4;
                            ticketId = voucherListBean.getId();
                            toast = false;
                        }
                    }
                    if (toast) {
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.show("请选择支付方式");
                        return;
                    }
                } else if (payType == 3 || payType == 2) {
                    for (Payment.ListBean.WelfareStampsListBean welfareStampsListBean : payment.getList().getWelfareStampsList()) {
                        if (welfareStampsListBean.isChecked()) {
                            ticketId = welfareStampsListBean.getId();
                        }
                    }
                }
                //支付宝支付
                if (payType == 3) {
                    alipayWapPay(uid, serverId, String.valueOf(money), sign, ticketId, extinfo, orderName);
                }
                //微信支付
                if (payType == 2) {
                    wxWapPay(uid, serverId, String.valueOf(money), sign, ticketId, extinfo, orderName);
                }
                //金币支付
                if (payType == 888) {
                    coinPay(uid, serverId, String.valueOf(money), sign, extinfo, orderName);
                }

                // The dialog is cancelled after dispatch, which also fires the cancel listener
                // that clears payDialog.
                if (payDialog != null) {
                    payDialog.cancel();
                }
            }
        });
        // Closing the dialog reapplies the immersive flags on the stored Activity.
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideBottomMenu(activity);
            }
        });
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.show();
        // The cancel listener resets the static field, so the close button's null check sees the
        // state of the dialog on screen.
        payDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                payDialog = null;
            }
        });
    }

    public static void showPayDialogtest(Context context, Payment payment, String ext, String orderid, String sn, String rolename, String payway, String orderName) {
        // PayDiagFragmen.voucherSelected acts as a re-entry guard: it is set before the dialog is
        // shown, and calls arriving while it is true return at once.
        AdLogger.logError("showPayDialogtest");
        if (PayDiagFragmen.voucherSelected){
            AdLogger.logError("当前支付点击过快");
            return;
        }else {
            AdLogger.logError("当前正常支付");
            PayDiagFragmen.voucherSelected=true;
            PayDiagFragmen.getInstance().setData(payment,ext,orderid,sn,rolename,payway,orderName).show(HSSDK.getA().getFragmentManager(),"PayDiagFragmen");
        }
    }
    /**
     * 支付宝支付
     *
     * @param uid       用户UID
     * @param serverId  服务id
     * @param money     价格
     * @param sign      签名
     * @param ticketId  代金券ID，-1 表示不使用
     * @param extinfo   扩展信息
     * @param orderName 订单名称
     */
    public static void alipayWapPay(String uid, String serverId, String money, String sign, int ticketId, String extinfo, String orderName) {
        // Same request flow as wxWapPay: -1 sends no ticket_id, and PayActivity starts in a new
        // task with pay type "AliPay" and the pay url, without an order id.
        HttpRequest httpRequest = HttpRequest.create("https://www.sdkhost.example/mobile/appGame/alipayWapPay");
        if (ticketId != -1) {
            httpRequest.addParam("ticket_id", ticketId + "");
        }
        httpRequest.addParam("uid", uid);
        httpRequest.addParam("appId", getAppid());
        httpRequest.addParam("serverId", serverId);
        httpRequest.addParam("money", money);
        httpRequest.addParam("sign", sign);
        httpRequest.addParam("order_name", orderName);
        httpRequest.addParam("extinfo", extinfo);
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                Alipay alipay = new Gson().fromJson(s, Alipay.class);
                context.startActivity(new Intent(context, PayActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("pay_type", "AliPay").putExtra("url", alipay.getPayUrl()));
            }
        });

    }

    /**
     * 金币支付
     */
    public static void coinPay(String uid, String serverId, String money, String sign, String extinfo, String orderName) {
        // Pays with coins directly; no PayActivity is started and the second response string is
        // shown as a toast.
        HttpRequest httpRequest = HttpRequest.create("https://www.sdkhost.example/mobile/appGame/coinPay");
        httpRequest.addParam("uid", uid);
        httpRequest.addParam("appId", getAppid());
        httpRequest.addParam("serverId", serverId);
        httpRequest.addParam("money", money);
        httpRequest.addParam("order_name", orderName);
        httpRequest.addParam("extinfo", extinfo);
        httpRequest.addParam("sign", sign);
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                ToastUtil.show(s1);

            }
        });

    }

    /**
     * Reads the file into an array sized by file.length() with one read call and returns that byte
     * array.
     */
    public static byte[] fileToBase64(File file) throws Exception {
        FileInputStream fileInputStream = new FileInputStream(file);
        byte[] b = new byte[(int) file.length()];
        fileInputStream.read(b);
        fileInputStream.close();

        return b;
    }

    public static void hideBottomMenu(Activity activity) {
        // The immersive flags hide both bars; with SYSTEM_UI_FLAG_IMMERSIVE a swipe brings them
        // back, and the listener set in login and sdkLogin calls this again.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏状态栏
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
        );
    }

    /**
     * 显示悬浮按钮按钮
     *
     * @param activity
     */
    public static void addDragFloatButtin(Activity activity) {
        // Stores the Activity, then shows the float only when the fragment is not added, visible
        // or being removed and the static floatShowing flag is false; the flag is set before show
        // so a fast second call only logs.
        HSSDK.activity = activity;
        if (testDialogFra == null) {
            testDialogFra = new TestDialogFra();
        }

        if (!testDialogFra.isAdded() && !testDialogFra.isVisible() && !testDialogFra.isRemoving()) {
            if (!TestDialogFra.floatShowing){
                AdLogger.logError("testDialogFra悬浮窗正常调用");
                TestDialogFra.floatShowing=true;
                testDialogFra.show(activity.getFragmentManager(),"testDialogFra");
            }else {
                AdLogger.logError("testDialogFra悬浮窗调用过快");
            }
        }
    }

    /**
     * Created once by addDragFloatButtin and reused on each call.
     */
    public static TestDialogFra testDialogFra;

}
