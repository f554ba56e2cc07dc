/*
 * Gathers device identifiers and build details and posts them as an activation report. getImei
 * picks a source by API level: nothing from 29 on, telephony getImei for slots 0 and 1 on 26 to
 * 28, a system property or getDeviceId calls on 21 to 25, and one getDeviceId below that.
 * mobileData and mobileDataByJPush check READ_PHONE_STATE, request the phone permission group when
 * it is missing, and then call reportData, which fills the HttpRequest parameters and sets
 * IS_ACTIV in PrefsStore once the post succeeds.
 */
package com.telrotia.hssdk.notproguard;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import lib.sdk.core.AppHolder;
import com.belvenor.jqgamesdk.utils.DeviceInfo;
import sdk.game.core.util.PrefsStore;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.AdLogger;
import app.zenvario.SdkLogger;
import app.zenvario.SdkUtils;

import com.google.gson.Gson;
import com.telrotia.hssdk.blankj.PermissionUtils;
import com.telrotia.hssdk.blankj.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class PhoneDataUtil {
    /**
     * No method shown here reads this field; getImei gets its system service through
     * Utils.getApp() instead.
     */
    public Context context;

    public PhoneDataUtil(Context context) {
        this.context = context;
    }


    //获取用户IMEI信息
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static Pair<String, String> getImei() {
        // From API 29 on no identifier is read, so both entries are empty there.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            return new Pair<>("", "");
        }
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            AdLogger.logError("当前未获取设备权限getImei");
            return new Pair<>("", "");
        }
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            try {
                // If either call throws, neither value is kept and control falls through to the
                // empty pair at the end.
                return new Pair<String, String>(tm.getImei(0), tm.getImei(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (android.os.Build.VERSION.SDK_INT >= 21) {
            // 21 到 25 版本之间
            final String ril = PhoneDataUtil.getSystemPropertyByReflect("ril.gsm.imei");
            if (!TextUtils.isEmpty(ril)) {
                // A property like "A,B" fills both slots; a single value, or three or more
                // comma-separated parts, keeps only the first part and leaves slot 1 empty.
                final String[] split = ril.split(",");
                if (split.length == 2) {
                    return new Pair<>(split[0], split[1]);
                } else {
                    return new Pair<>(split[0], "");
                }
            }
            String imei1 = "";
            String imei2 = "";


            try {
                imei1 = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
                SdkLogger.logDebug(e.getMessage());
            }

            try {
                // The int overload of getDeviceId is found by reflection and called for slot 1; if
                // it is missing or throws, imei2 stays empty.
                Method getImei = tm.getClass().getMethod("getDeviceId", int.class);
                imei2 = (String) getImei.invoke(tm, 1);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Values shorter than the 15 characters of a full IMEI are replaced by empty strings;
            // a null from getDeviceId stays null.
            if (imei1 != null && imei1.length() < 15) {
                imei1 = "";
            }

            if (imei2 != null && imei2.length() < 15) {
                imei2 = "";
            }
            return new Pair<String, String>(imei1, imei2);
        } else {
            try {
                String imei1 = tm.getDeviceId();
                // Below API 21 only one slot is read, under the same 15-character minimum.
                if (imei1 != null && imei1.length() >= 15) {
                    return new Pair<String, String>(imei1, "");
                } else {
                    return new Pair<String, String>("", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                SdkLogger.logDebug(e.getMessage());
            }
        }
        return new Pair<String, String>("", "");
    }

    /**
     * Reads an android.os.SystemProperties value through reflection with an empty default; any
     * reflection failure is swallowed and also yields an empty string.
     */
    public static String getSystemPropertyByReflect(String key) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method mtd = clz.getMethod("get", String.class, String.class);
            return (String) mtd.invoke(clz, key, "");
        } catch (Exception e) {
        }
        return "";
    }

    public void mobileDataByJPush() {
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            // The empty URL goes straight to HttpRequest.create, and when the permission is
            // refused onDenied does nothing, so no report is sent.
            reportData("");
        } else {
            PermissionUtils.permission(Manifest.permission_group.PHONE)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            reportData("");
                        }

                        @Override
                        public void onDenied() {

                        }
                    })
                    .request();
        }
    }

    /**
     * 上报设备激活数据
     */
    public static void mobileData() {
        SdkLogger.logInfo("mobileData PermissionUtils start...");
        // reportData runs whether the permission is already granted, granted later or denied;
        // after a denial getImei finds no permission and the report carries empty IMEI fields.
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            SdkLogger.logInfo("mobileData reportData start...");
            reportData("https://www.sdk-service.example/mobile/activation/index");
            SdkLogger.logInfo("mobileData  reportData end...");
        } else {
            PermissionUtils.permission(Manifest.permission_group.PHONE)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            SdkLogger.logInfo("mobileData reportData start...");
                            reportData("https://www.sdk-service.example/mobile/activation/index");
                            SdkLogger.logInfo("mobileData  reportData end...");
                            SdkLogger.logInfo("mobileData PermissionUtils.permission onGranted...");
                        }

                        @Override
                        public void onDenied() {
                            SdkLogger.logInfo("mobileData PermissionUtils.permission onDenied...");
                            SdkLogger.logInfo("mobileData reportData start...");
                            reportData("https://www.sdk-service.example/mobile/activation/index");
                            SdkLogger.logInfo("mobileData  reportData end...");
                        }
                    })
                    .request();
            SdkLogger.logInfo("mobileData PermissionUtils end...");
        }
    }

    public static void reportData(String url) {
        // The permission state at this moment decides whether the IMEI fields are filled.
        Pair<String, String> imei = PhoneDataUtil.getImei();
        String deviceType = android.os.Build.MODEL;
        // Strips DeviceInfo's brand from the model and prefixes Build.BRAND when the two brands
        // differ: model "AcmeX1" with brand "Acme" becomes "X1", and with Build.BRAND "Zeta" the
        // result is "Zeta X1".
        if (deviceType.contains(DeviceInfo.getBrand())) {
            deviceType = deviceType.replace(DeviceInfo.getBrand(), "");
        }
        if (!android.os.Build.BRAND.equals(DeviceInfo.getBrand())) {
            deviceType = android.os.Build.BRAND + " " + deviceType;
        }
        // The derived name is stored under device_type before the request is sent, whatever its
        // outcome.
        PrefsStore.getInstance().put("device_type", deviceType);
        HttpRequest req = HttpRequest.create(url);
        req.addParam("first", imei.first);
        req.addParam("second", imei.second);
        req.addParam("os", "Android");
        req.addParam("deviceName", DeviceInfo.getBrand());
        req.addParam("deviceType", deviceType);
        req.addParam("os", android.os.Build.VERSION.RELEASE);
        req.addParam("os_version", Build.VERSION.SDK_INT);
        req.addParam("ver", DeviceInfo.getVersion());
        req.addParam("signal", SdkUtils.getNetworkType());
        req.addParam("mid", HSSDK.getMid());
        req.addParam("tt_channel_id", AppHolder.ttChannelId);
        req.addParam("gid", HSSDK.getAppid());
        req.addParam("ANDROIDID", DeviceInfo.getAndroidId());
        req.addParam("UUID", DeviceInfo.getUuid());
        req.addParam("MAC", DeviceInfo.getMac());
        // Sends the JSON of Build's string fields, Base64 encoded.
        req.addParam("UA", HSUtil.base64Encode2String(getSystemInfoJson().getBytes()));

        req.addParam("OAID", PrefsStore.getInstance().getString("oaid"));

        req.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String s, String s1) {
                // Only a success sets IS_ACTIV; handleResultCode ignores every other outcome,
                // leaving the flag as it was.
                PrefsStore.getInstance().put("IS_ACTIV", true);
            }

            @Override
            public void handleResultCode(String s, String s1, String s2) {
            }
        });
    }

    /**
     * Serialises each static String field of Build except UNKNOWN into a flat JSON object keyed by
     * field name, such as {"MODEL":"X1"}.
     */
    public static String getSystemInfoJson() {
        Map<String, String> map = new HashMap<String, String>();
        Field[] fields = Build.class.getDeclaredFields();
        // The try wraps the whole loop, so any exception ends it and the JSON holds only the
        // fields read before it.
        try {
            for (Field field : fields) {
                // setAccessible lets non-public fields be read too, and field.get ignores its
                // argument for static fields.
                field.setAccessible(true);
                if (field.getType().toString().endsWith("java.lang.String")) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        if (!field.getName().equals("UNKNOWN")) {
                            map.put(field.getName(), field.get(Build.class).toString());
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Gson gson = new Gson();
        return gson.toJson(map);
    }
}
