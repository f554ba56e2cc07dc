/*
 * Drives server-controlled prompts for the SDK's current activity. fetchPasswordWindowSchedule
 * reads a list of minute offsets and passes it through scheduleFromServer to scheduleMinuteDelays.
 * That schedules one delayed main-handler task per entry, and each task asks the same endpoint
 * again before it shows the set-password page. Separate entry points show a prize-tip table
 * dialog, show the bind-phone dialog when member info reports no bound phone, and leave the app by
 * going to the home screen and ending the process. The class has no fields: every UI step reads
 * the current activity from HSSDK when it runs.
 */
package com.telrotia.hssdk.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.zenvario.HandlerHolder;
import app.zenvario.ResourceIds;
import app.ui.dialog.FixedWidthDialog;
import app.zenvario.SdkLogger;
import sdk.game.core.util.PrefsStore;
import com.telrotia.hssdk.notproguard.HSUtil;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.RegActPrizeTip;
import com.telrotia.hssdk.entity.UserData;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.BindPhoneDia;
import com.telrotia.hssdk.view.SetPwdTipPage;
import com.telrotia.hssdk.view.WalletAct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUtil {

    /**
     * Passes the unchecked list on as List<Integer>. Its elements must be Integer, as Gson
     * produces in fetchPasswordWindowSchedule, or the loop below throws ClassCastException.
     */
    public static void scheduleFromServer(List minutes) {

        scheduleMinuteDelays(minutes);

    }

    /**
     * Each entry schedules its own independent task, so duplicate minute values show the tip
     * twice. A null element throws on unboxing.
     */
    public static void scheduleMinuteDelays(List<Integer> minutes) {

        // 服务端给出的是分钟数，换算为毫秒后延迟弹出设置密码提示
        for (Integer time : minutes) {

            // The product is computed in int before widening to long. For example, 5 gives
            // 5*60*1000 = 300000 ms, but values above 35791 minutes wrap before the widening.
            showPasswordTipDelayed(time * 60 * 1000);

        }

    }


    /**
     * Fetches the prize-tip table and, inside the success callback, builds and shows a dialog with
     * one list row per inner list of vlist. The dialog is shown only on success, and other result
     * codes go to the empty handleResultCode.
     */
    public static void showRegActPrizeTips() {
        HttpRequest.create("https://www.gamesdk.example/mobile/appGame/getNewRegActPrizeTips")
                .post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String json, String message) {
                        final RegActPrizeTip regActPrizeTip = new Gson().fromJson(json, RegActPrizeTip.class);
                        final View contentView = LayoutInflater.from(HSSDK.getA()).inflate(ResourceIds.getLayoutId(HSSDK.getActivity(), "dia_fra_list"), null);

                        // In landscape the dialog is narrowed by a much larger margin (400 dp)
                        // than in portrait (10 dp), both taken from the full screen width.
                        final AlertDialog dialog = new FixedWidthDialog(HSSDK.getA(), HSUtil.isLandscape() ? HSUtil.getScreenWidth() - HSUtil.dp2px(400f) : HSUtil.getScreenWidth() - HSUtil.dp2px(10f));
                        dialog.setView(contentView);
                        final ListView listView = contentView.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "table_list_view"));
                        TextView description = contentView.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "description"));
                        // The wallet button opens WalletAct in a new task, because it starts from
                        // the SDK activity reference, and then closes this dialog.
                        contentView.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "bag")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HSSDK.getActivity().startActivity(new Intent(HSSDK.getActivity(), WalletAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog.dismiss();
                            }
                        });
                        contentView.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "cancel")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        description.setText(regActPrizeTip.getDesc());

                        // Reads row 0, so an empty vlist throws here and the dialog is never
                        // shown.
                        int columnSum = regActPrizeTip.getVlist().get(0).size();
                        final List<String> allItems = new ArrayList<>();
                        for (List<String> tmp : regActPrizeTip.getVlist()) {
                            allItems.addAll(tmp);
                        }
                        // Reads vlist afresh on every call. getView reads cells 0 to 3 of a row,
                        // so every row needs at least four strings or it throws
                        // IndexOutOfBoundsException.
                        listView.setAdapter(new BaseAdapter() {
                            @Override
                            public int getCount() {

                                return regActPrizeTip.getVlist().size();
                            }

                            @Override
                            public Object getItem(int position) {
                                return null;
                            }

                            @Override
                            public long getItemId(int position) {
                                return 0;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                // Inflates only when no recycled row is passed in. All four texts
                                // are set on every call, so reused rows show no stale values.
                                if (convertView == null) {
                                    convertView = LayoutInflater.from(HSSDK.getA()).inflate(ResourceIds.getLayoutId(HSSDK.getActivity(), "dia_fra_list_item"), parent, false);
                                }
                                TextView tableNum = convertView.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "table_num"));
                                TextView tableContent = convertView.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "table_content"));
                                TextView tableC = convertView.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "table_c"));
                                TextView tableD = convertView.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "table_d"));
                                tableNum.setText(regActPrizeTip.getVlist().get(position).get(0));
                                tableContent.setText(regActPrizeTip.getVlist().get(position).get(1));
                                tableC.setText(regActPrizeTip.getVlist().get(position).get(2));
                                tableD.setText(regActPrizeTip.getVlist().get(position).get(3));
                                return convertView;
                            }
                        });
                        dialog.show();

                    }

                    @Override
                    public void handleResultCode(String code, String message, String data) {

                    }
                });

    }

    /**
     * Reads the password-window schedule. When "status" is anything but -1, "data" must hold a
     * JSON array of integers, which becomes the minute list for scheduling.
     */
    public static void fetchPasswordWindowSchedule() {
        HttpRequest.create("https://www.gamesdk.example/mobile/?ct=Login&ac=setPasswordWindowTime")
                .post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String json, String message) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            SdkLogger.logDebug(json);

                            // A missing or non-numeric "status" throws JSONException, which is
                            // caught below, so nothing is scheduled.
                            if (jsonObject.getInt("status") != -1) {
                                // getString on an array field returns the array's JSON text, which
                                // Gson then parses into List<Integer>.
                                String data = new JSONObject(json).getString("data");
                                Gson gson = new Gson();
                                List<Integer> tips = gson.fromJson(data, new TypeToken<List<Integer>>() {
                                }.getType());
                                scheduleFromServer(tips);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });

    }

    /**
     * Waits delay ms on the shared handler, then asks the window endpoint again. The page appears
     * only if status is still not -1, so the server can cancel prompts that are already scheduled.
     */
    public static void showPasswordTipDelayed(final long delay) {
        SdkLogger.logDebug("showBindPhonePage -- " + delay);
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkLogger.logDebug("run" + "+" + delay + ", - " + Thread.currentThread());

                HttpRequest.create("https://www.gamesdk.example/mobile/?ct=Login&ac=setPasswordWindowTime")
                        .post2(new ResponseHandler() {
                            @Override
                            public void onSuccess(String json, String message) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    SdkLogger.logDebug(json);
                                    if (jsonObject.getInt("status") != -1) {
                                        SetPwdTipPage setPwdTipPage = new SetPwdTipPage();
                                        // Uses the activity current at firing time, not the one
                                        // current when the task was posted.
                                        setPwdTipPage.show(HSSDK.getA().getFragmentManager(), "1");
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        });
            }
        }, delay);
    }


    /**
     * The isShowDia flag is written before the process is ended, because System.exit(0) stops
     * everything after it, including any later code in the caller.
     */
    public static void exitToHome() {
        PrefsStore.getInstance().putBoolean("isShowDia", false);
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HSSDK.getA().startActivity(startMain);
        System.exit(0);
    }


    /**
     * Shows the bind-phone dialog only when all three hold: bindPhone is not 1, an activity is
     * available, and the user is logged in. Any other combination shows nothing.
     */
    public static void checkBindPhone() {
        HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=getMemberInfo")
                .post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String json, String message) {
                        final UserData userData = new Gson().fromJson(json, UserData.class);
                        if (userData.getBindPhone() != 1 && HSSDK.getA() != null && HSUserInfo.isLogin()) {
                            BindPhoneDia bindPhoneDia = new BindPhoneDia();
                            bindPhoneDia.showDialog(HSSDK.getA().getFragmentManager(), "1");
                        }

                    }

                });

    }
}
