/*
 * Static helpers for an SDK that keep one application Context, set by init, and use it to look up
 * resources by name, read strings, colors, integers and dimensions, and start activities. Date
 * helpers format and parse yyyy-MM-dd and yyyyMMdd text and feed the window checks and the age
 * check. checkEmulator combines two server flags with emulator detection and a SIM check, then
 * shows a toast and ends the process after a delay. init must run before any resource helper:
 * getContext throws a descriptive NullPointerException, while getResourceId reads the field
 * directly and fails with a plain one.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Application context shared by every helper here; null until init runs.
     */
    private static Context context;

    /**
     * 获取string,color等资源的id
     * @param name 资源的名称
     * @param defType 资源的类型
     * @return id
     */
    public static int getResourceId(String name, String defType) {

        // getIdentifier returns 0 when no resource of that name and type exists, and callers pass
        // that 0 straight on to getString and similar lookups.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static Context getContext() {
        if (context == null) throw new NullPointerException("please invoke the init method first");
        return context;
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) throw new NullPointerException();
        return obj;
    }

    /**
     * 获取string资源
     * @param resourceId string资源的id
     * @return 字符串
     */
    public static String getString(int resourceId) {
        return getContext().getString(resourceId);
    }

    /**
     * 获取color资源
     * @param resourceId color资源的id
     * @return 颜色值
     */
    public static int getColor(int resourceId) {
        return ContextCompat.getColor(getContext(), resourceId);
    }

    /**
     * 获取格式化后的string资源
     * @param resourceId string资源的id
     * @return 字符串
     */
    public static String getFormattedString(int resourceId, Object... formatArgs) {
        return getContext().getString(resourceId, formatArgs);

    }

    /**
     * 日期显示的格式
     */
    public static String formatDate(Date date) {
        // A new SimpleDateFormat is built on each call, using the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }


    /**
     * Returns the current date
     */
    public static String getCurrentDate() {
        return formatDate(new Date());
    }

    /**
     * 将yyyy-MM-dd格式的日期转换成Date
     */
    public static Date parseDate(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // With a ParsePosition, parse returns null instead of throwing when the text does not
        // match, and characters after a valid date are ignored.
        return format.parse(strDate, new ParsePosition(0));
    }

    /**
     * 将yyyyMMdd格式的日期转换成Date
     */
    public static Date parseCompactDate(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Same contract as parseDate, but for the eight-digit form without separators.
        return format.parse(strDate, new ParsePosition(0));
    }


    /**
     * 在日期上加天数
     * @param date 原始时间
     * @param amount 几天
     * @return 加了天数的新的时间
     */
    public static Date addDays(Date date, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);  //设置起时间
        // Calendar.add carries over month and year boundaries, and a negative amount moves the
        // date back.
        calendar.add(Calendar.DATE, amount);  //增加n天
        return calendar.getTime();
    }

    public static void init(Context context) {
        // Only the application context is kept, so an Activity passed in is not held by this
        // static field.
        AppUtils.context = context.getApplicationContext();
    }

    /**
     * 检测是否运行在模拟器或无SIM卡的设备上，是则提示并结束进程
     * emuStatus和simStatus的值：1是，0否
     */
    public static void checkEmulator(Context activity, String emuStatus, String simStatus) {
        // Both flags are the strings "1" or "0"; an empty flag on either side turns the whole
        // check off.
        Log.e("checkEmulator", "emuStatus: " + emuStatus + " simStatus: " + simStatus);
        //emuStatus或simStatus为空时不做处理
        if (TextUtils.isEmpty(emuStatus) || TextUtils.isEmpty(simStatus)) {
            return;
        }
        //emuStatus为0，SimStatus为0，不做处理
        if (emuStatus.equals("0") && simStatus.equals("0")) {
            return;
        }
        // Default message; it is replaced by the no-SIM message below when that case triggers.
        String toast = AppUtils.getString(AppUtils.getResourceId("can_not_run_in_emulator", "string"));
        //判断是否是模拟器
        boolean isEmulator = false;
        if (emuStatus.equals("1")) {
            // Detection runs a second time only when the first pass says no; a positive result
            // from either pass counts.
            isEmulator = EmulatorDetector.getInstance().detectEmulator(activity);
            Log.i("checkEmulator", "首次检测模拟器: " + isEmulator);
            if (!isEmulator) {
                isEmulator = EmulatorDetector.getInstance().detectEmulator(activity);
                Log.i("checkEmulator", "二次检测模拟器: " + isEmulator);
            }
        }
        // The SIM check runs only when no emulator was found, and a missing SIM reuses isEmulator
        // to trigger the exit. Example: emuStatus "0", simStatus "1" and no SIM gives the no-SIM
        // toast and a kill after 3000 ms.
        if (!isEmulator && simStatus.equals("1")) {
            //是否有sim卡
            if (!hasSimCard(activity)) {
                toast = AppUtils.getString(AppUtils.getResourceId("can_not_run_in_no_sim", "string"));
                isEmulator = true;
            }
            // hasSimCard is queried again here just for the log line.
            Log.i("checkEmulator", "是否有SIM卡: " + hasSimCard(activity));
        }

        if (isEmulator) {
            ToastUtils.showLongToast(toast);
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one. The 3000 ms delay leaves the long toast visible before the
            // process ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Process.killProcess(Process.myPid());
                }
            }, 3000);
        }

    }

    /**
     * 判断手机号是否合法
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return false;
        // Accepts exactly 11 digits starting with 1; matches() already requires the whole string
        // to match.
        return phoneNumber.matches("^(1)\\d{10}$");
    }

    /**
     * 判断当前时间是否在从targetDate起days天的范围内
     */
    public static boolean isWithinDays(String targetDate, int days) {
        // The window spans days calendar days from targetDate, which must be in yyyy-MM-dd form.
        // With days = 5 the end is the start plus 4 days at midnight. Because now carries the time
        // of day, the result is true from the start's midnight up to, but not including, that end
        // midnight.
        Calendar now = Calendar.getInstance();
        Date todayd = new Date();
        now.setTime(todayd);

        Calendar starttime = Calendar.getInstance();
        Date startD = parseDate(targetDate);
        starttime.setTime(startD);

        Calendar endtime = Calendar.getInstance();
        Date endD = addDays(startD, days - 1);
        endtime.setTime(endD);

        return todayd.getTime() == startD.getTime() || todayd.getTime() == endD.getTime() ||
                (now.after(starttime) && now.before(endtime));
    }

    public static int getInteger(int resourceId) {
        return getContext().getResources().getInteger(resourceId);
    }

    /**
     * 获取该应用是否在前台运行
     * @return 应用在前台运行返回true，否则返回false
     */
    public static boolean isAppInForeground() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        String mPackageName = getContext().getPackageName();
        // getRunningAppProcesses can return null or an empty list; both are treated as not in the
        // foreground.
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : list) {
            // Only a process whose name equals the package name counts, and only when its
            // importance is IMPORTANCE_FOREGROUND.
            if (processInfo.processName.equals(mPackageName)
                    && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == processInfo.importance) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        // Only UNKNOWN and ABSENT count as no SIM; any other state, such as a locked SIM, counts
        // as present.
        if (simState == TelephonyManager.SIM_STATE_UNKNOWN
                || simState == TelephonyManager.SIM_STATE_ABSENT) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否符合regex资源中的正则表达式
     */
    public static boolean isMatchingRegex(String number) {
        // The pattern is read from the "regex" string resource and compiled on every call;
        // matches() requires the whole input to match.
        Pattern pattern = Pattern.compile(getString(AppUtils.getResourceId("regex", "string")));
        return pattern.matcher(number).matches();
    }

    /**
     * 获取dimens.xml中对应的数值
     */
    public static float getDimension(int resourceId) {
        return getContext().getResources().getDimension(resourceId);
    }

    /**
     * 是否已满18岁
     *
     * @return true:超过或等于18岁
     */
    public static boolean isAdult(String identity_date) {
        // The birth date uses the yyyyMMdd form. Year, then month, then day of month are compared
        // in turn, and reaching the birthday itself counts as adult. Example: year difference 18,
        // month difference 0, day difference 0 gives true; one day earlier gives -1 and false.
        Calendar identityDate = Calendar.getInstance();
        identityDate.setTime(AppUtils.parseCompactDate(identity_date)); // 出生日期

        Calendar now = Calendar.getInstance();

        int year = now.get(Calendar.YEAR) - identityDate.get(Calendar.YEAR);
        if (year > 18) {
            return true;
        } else if (year < 18) {
            return false;
        } else {
            int month = now.get(Calendar.MONTH) - identityDate.get(Calendar.MONTH);
            if (month > 0) {
                return true;
            } else if (month < 0) {
                return false;
            } else {
                int day = now.get(Calendar.DAY_OF_MONTH) - identityDate.get(Calendar.DAY_OF_MONTH);

                if (day < 0) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * 判断当前时间是否在开始日期+1天与+2天之间
     */
    public static boolean isWithinOneDayAfter(String targetDate) {
        // True only strictly between the start plus one day and the start plus two days, both at
        // midnight. That is the whole calendar day after the start day, except its exact first
        // instant.
        Calendar now = Calendar.getInstance();
        Date today = new Date();
        now.setTime(today);

        Calendar starttime = Calendar.getInstance();
        Date startD = parseDate(targetDate);
        starttime.setTime(startD);

        Calendar endtime = Calendar.getInstance();
        Date endD = addDays(startD, 1);
        endtime.setTime(endD);

        Calendar endTime = Calendar.getInstance();
        Date endD2 = addDays(startD, 2);
        endTime.setTime(endD2);

        return now.after(endtime) && now.before(endTime);
    }

    //判断是否需要弹出实名认证的提示框
    public static boolean shouldRemindAccount(String account) {
        // The preference keys are themselves read from string resources. The reminder is shown
        // when no date is stored, when the stored date's 5-day window has passed, or when the
        // stored account differs from this one.
        String targetDate = PrefsManager.getInstance().getString(getString(AppUtils.getResourceId("key_no_remind_day", "string")));
        String prfsAccount = PrefsManager.getInstance().getString(getString(AppUtils.getResourceId("key_no_remind_account", "string")));
        return TextUtils.isEmpty(targetDate) || !isWithinDays(targetDate, 5) || !prfsAccount.equals(account);
    }

    public static String maskPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return "";
        // Keeps characters 0–2 and 7–10 and masks the middle, so "abcdefghijk" becomes
        // "abc****hijk". Input shorter than 11 characters throws StringIndexOutOfBoundsException.
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
    }

    /**
     * 打开QQ聊天
     */
    public static void openQq(String qqNumber) {
        // Numbers starting with "800" use the "crm" chat type; all others use "wpa".
        String type = qqNumber.startsWith("800") ? "crm" : "wpa";
        try {
            String url = "mqqwpa://im/chat?chat_type=" + type + "&uin=" + qqNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because the stored context is the application context, not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start the chat, such as no app handling the scheme, is reported with
            // the not-installed tip instead.
            e.printStackTrace();
            ToastUtils.showToast(getString(AppUtils.getResourceId("not_install_qq_tips", "string")));
        }

    }
}
