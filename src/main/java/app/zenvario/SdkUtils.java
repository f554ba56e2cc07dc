/*
 * Static helpers for the SDK's screens, with lastClickTime as the only state kept between calls.
 * Logout is the one multi-step flow. It reports the current server and role, stores the leaving
 * uid, and resets preferences, SDK flags and server info, then closes open dialogs and the
 * floating view. getNetworkType and showToast take their context from HSSDK.getActivity(), so that
 * activity must be available.
 */
package app.zenvario;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import lib.sdk.core.AppHolder;
import sdk.game.core.util.PrefsStore;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import client.game.core.ui.ToastHelper;

import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.UserServerInfo;
import com.telrotia.hssdk.view.ActivityFloat;
import com.telrotia.hssdk.view.SaveFra;
import com.telrotia.hssdk.view.TimeDialogFra;
import com.telrotia.hssdk.view.TimeDialogFraRepNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkUtils {

    //禁止输入空格
    public static void blockSpaces(EditText editText) {
        // setFilters replaces every filter already on the field, including a length limit or
        // blockSpecialChars' filter, so only the last of these helpers called on a field takes
        // effect.
        editText.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Only the inserted chunk is checked. Returning null keeps it as typed,
                        // while a pasted "a b" is stored as "ab".
                        String typed = source.subSequence(start, end).toString();
                        if (typed.contains(" ")) {
                            return typed.replace(" ", "");
                        }
                        return null;
                    }
                }
        });
    }

    //禁止输入特殊字符
    public static void blockSpecialChars(EditText editText) {
        editText.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]";
                        Pattern pattern = Pattern.compile(speChat);
                        Matcher matcher = pattern.matcher(source.toString());
                        // One match rejects the whole inserted chunk, so pasting "ab#c" inserts
                        // nothing rather than "abc"; the class includes the space and full-width
                        // punctuation.
                        if (matcher.find()) {
                            return "";
                        }
                        return null;
                    }
                }
        });
    }

    //防止重复点击 在多个按钮间全局有效
    public static long lastClickTime;

    /**
     * Returns true when at least 800 ms have passed since the previous call, and updates
     * lastClickTime either way. Calls at 1000, 1500 and 2400 ms give true, false, true; taps that
     * keep coming under 800 ms apart keep returning false.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean result;
        if (time - lastClickTime >= 800) {
            result = true;
        } else {
            result = false;
        }
        lastClickTime = time;
        return result;
    }


    //用户退出登录上报接口
    public static void reportLogout() {
        HttpRequest request = HttpRequest.create("https://www.gameservice.example/mobile/?ct=LogoutReport&ac=report");
        request.addParam("server_id", UserServerInfo.getCurrentServerInfo().getServerId());
        request.addParam("role_id", UserServerInfo.getCurrentServerInfo().getRoleId());
        // The success handler is empty, so the server's response is not used.
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String response, String msg) {

            }
        });
    }

    //退出登录
    public static void logout() {
        // The report must run first, because it reads the server and role ids that clear() below
        // wipes.
        reportLogout();
        // Saves the leaving account's uid under AppHolder.uidKey and empties the stored game icon
        // value.
        PrefsStore.getInstance().put(AppHolder.uidKey, HSLoginInfo.getCurrentLoginInfo().getUid());
        PrefsStore.getInstance().put("gameIcon", "");
        PrefsStore.getInstance().remove(AppHolder.statusKey);// 实名状态属于当前账号
        HSSDK.isIntoGame = false;
        HSSDK.isForce = false;
        HSSDK.dialogMap.clear();// 清空再判断
        HSSDK.dialogMapForce.clear();// 清空再判断
        UserServerInfo.getCurrentServerInfo().clear();
        // Dialogs and the floating view are dismissed only after all session state is reset.
        TimeDialogFraRepNew.dismissCurrent();
        ActivityFloat.dismissInstance();
        TimeDialogFra.dismissCurrent();

    }

    //获取网络连接类型
    public static String getNetworkType() {
        String net = "unknown";
        ConnectivityManager manager = (ConnectivityManager) HSSDK.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 23 the active network's transports decide: "wifi" or "MOBILE", otherwise
        // "unknown". Older versions return NetworkInfo's type name, or "unknown" when no network
        // is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (manager != null) {
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        net = "wifi";
                        Log.e("-----------wifi", "wifi1");
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        Log.e("-----------MOBILE_", "MOBILE_0");
                        net = "MOBILE";
                    }
                } else Log.e("---no ", "network");
            }
        } else {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                String name = info.getTypeName();
                net = name;
                Log.e("---wifi_name:", name);
            } else {
                Log.e("---------no:", "no network");
            }
        }
        return net;
    }

    /**
     * 展示土丝
     *
     * @param tip
     */
    public static void showTip(String tip) {
        ToastHelper.showToast(tip);
    }

    /**
     * 判断字母和数字
     *
     * @param str
     * @return
     */
    public static boolean isAlphanumeric(String str) {
        // Needs at least one digit and one letter, and the regex allows only ASCII letters and
        // digits: "abc123" passes, while "abc", "abc_1" and an empty string fail.
        boolean DigitCount = false;
        boolean LetterCount = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                DigitCount = true;
            } else if (Character.isLetter(str.charAt(i))) {
                LetterCount = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        boolean isRightful = DigitCount && LetterCount && str.matches(regex);
        return isRightful;
    }


    /**
     * AES 密钥前 8 位（后接 "18300000" 共 16 位）：取 key 的前 8 个字符，不足补 0
     */
    public static String getAppKeyPrefix(String key) {
        // Appends eight zeros and keeps the first eight characters: "abc" gives "abc00000" and
        // "abcdefghij" gives "abcdefgh".
        return ((key == null ? "" : key) + "00000000").substring(0, 8);
    }

    /**
     * 展示Toast
     */
    public static void showToast(String tip) {
        Toast.makeText(HSSDK.getActivity(), tip, Toast.LENGTH_SHORT).show();
    }

    public static String formatDate(Long time) {
        // The Long is read as epoch milliseconds and formatted as an eight-digit year, month and
        // day in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Log.e("111111", simpleDateFormat.format(time));
        return simpleDateFormat.format(time);

    }

    public static void saveImage(Context context, Bitmap bitmap, String name) {
        File file = null;
        FileOutputStream fos = null;

        // The DCIM/Camera directory is not created here, so it must already exist for the write to
        // succeed.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;

        try {
            file = new File(filePath, name + ".jpg");
            fos = new FileOutputStream(file.toString());
            // JPEG at quality 90. A write failure is only printed, and the gallery step below
            // still runs.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Adds the bitmap to MediaStore, then broadcasts a scan of the written file. Any
            // failure here is logged and skips the message and the dialog dismissal.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, file.toString(), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            // The name "123" selects a different success message, shown through showTip instead of
            // a toast.
            if ("123".equals(name)) {
                SdkUtils.showTip("微信公众号二维码保存成功");
            } else {
                SdkUtils.showToast("图片保存成功");

            }

            SaveFra.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
            SdkLogger.logError(new Object[]{e.getMessage()});
        }

    }

    /**
     * 复制到剪贴板
     */
    public static void copyToClipboard(String content, Context context) {
        // Replaces the primary clip with content as plain text under the label "Label".
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", content);
        clipboard.setPrimaryClip(clipData);
    }

}
