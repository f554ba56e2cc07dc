/*
 * Keeps the logged-in account's uid, token, sign, time and age in the "HSLoginInfo"
 * SharedPreferences file, which is opened through HSSDK.getActivity(). getCurrentLoginInfo
 * rebuilds an instance from that file. isLogin reports whether a uid key exists, and logout
 * empties the file. save writes the fields back, refreshes the customer float and the test dialog,
 * and then asks the server for a real-name check. That check is sent only for uids not yet listed
 * in the UID_TEMP set in PrefsStore, and a successful reply adds the uid to the set. The static
 * methods and save depend on HSSDK.getActivity() returning a usable activity.
 */
package com.telrotia.hssdk.notproguard;

import android.content.Context;
import android.content.SharedPreferences;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import sdk.game.core.util.PrefsStore;
import app.zenvario.AdLogger;
import app.zenvario.SdkLogger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.view.TestDialogFra;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class HSLoginInfo implements Serializable {

    public int age;


    public Long time;
    public String u_token;
    public String sign;
    public int uid;

    /**
     * Missing keys fall back to 0 or "". With nothing saved, this returns an object with uid 0 and
     * an empty token and sign rather than null, so call isLogin first to tell the two cases apart.
     */
    public static HSLoginInfo getCurrentLoginInfo(){
        SharedPreferences shared = HSSDK.getActivity().getSharedPreferences("HSLoginInfo",Context.MODE_PRIVATE);
        HSLoginInfo hsLoginInfo = new HSLoginInfo();
        hsLoginInfo.setUid(shared.getInt("uid",0));
        hsLoginInfo.setU_token(shared.getString("u_token",""));
        hsLoginInfo.setTime(shared.getLong("time",0));
        hsLoginInfo.setSign(shared.getString("sign",""));
        hsLoginInfo.setAge(shared.getInt("age",0));
        return hsLoginInfo;
    }

    public static boolean isLogin(){
        SharedPreferences shared = HSSDK.getActivity().getSharedPreferences("HSLoginInfo",Context.MODE_PRIVATE);
        // Only the uid key is tested, and its value is not. A saved uid of 0 still counts as
        // logged in.
        return shared.contains("uid");
    }

    public static void logout(){
        SharedPreferences shared = HSSDK.getActivity().getSharedPreferences("HSLoginInfo",Context.MODE_PRIVATE);
        // clear() removes every key in this file, not just the five that save writes. apply()
        // updates the in-memory copy at once and writes to disk later.
        shared.edit().clear().apply();
    }

    public int getAge() {
        return age;
    }

    public String getSign() {
        return sign;
    }

    public Long getTime() {
        return time;
    }

    public String getU_token() {
        return u_token;
    }

    public int getUid() {
        return uid;
    }

    /**
     * All five fields go into one editor and are applied together, so a reader never sees a new
     * uid paired with an old token.
     */
    public void save(){
        AdLogger.logDebug("保存登路信息："+uid);
        SharedPreferences shared = HSSDK.getActivity().getSharedPreferences("HSLoginInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putInt("uid",uid);
        edit.putString("u_token",u_token);
        edit.putLong("time",time);
        edit.putString("sign",sign);
        edit.putInt("age",age);
        edit.apply();
        // These calls run after apply(), which has already updated the in-memory preferences, so
        // anything they read from this file sees the new values.
        HSSDK.getCustomerFloat();
        TestDialogFra.getInstance().refreshData();
        // The real-name check is only requested until it succeeds once for a uid; checked uids are cached under UID_TEMP
        String uidTemp = PrefsStore.getInstance().getString("UID_TEMP", "");
        Gson gson = new Gson();
        // UID_TEMP holds a JSON array of uid strings. Gson returns null for the empty-string
        // default, which sends control to the else branch.
        final Set<String> mapRet = gson.fromJson(uidTemp, new TypeToken<Set<String>>() {
        }.getType());
        // A null set means no uid has been cached yet. The else branch starts a new set, which
        // holds this uid once the request succeeds.
        if(mapRet!=null){
            SdkLogger.logDebug("start cache map ....");
            SdkLogger.logDebug("end cache map ....");
            // The uid is looked up as a string: uid 1024 is matched against "1024".
            if(!mapRet.contains(uid+"")){
                SdkLogger.logDebug("uid not cache..."+uid);
                // The uid is cached only once the request succeeds, so a failed request is
                // sent again at the next save for this uid.
                HttpRequest checkRealAndAgainReal = HttpRequest.create("https://www.sdk.example/mobile/ZenvaRio/checkRealAndAgainReal");
                checkRealAndAgainReal.addParam("uid",uid);
                checkRealAndAgainReal.addParam("token",u_token);
                checkRealAndAgainReal.post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String s, String path) {
                        // This adds to the set parsed when save ran and writes that snapshot back,
                        // replacing whatever UID_TEMP holds at that moment.
                        mapRet.add(uid+"");
                        PrefsStore.getInstance().putString("UID_TEMP", new Gson().toJson(mapRet));
                    }
                });
            }else{
                SdkLogger.logDebug("uid cache...not check"+uid);
            }
        }else{
            SdkLogger.logDebug("uid not cache...not check"+uid);
            // This set starts empty, so after a success UID_TEMP holds only this uid, e.g.
            // ["1024"].
            final Set<String> set=  new HashSet<>();
            HttpRequest checkRealAndAgainReal = HttpRequest.create("https://www.sdk.example/mobile/ZenvaRio/checkRealAndAgainReal");
            checkRealAndAgainReal.addParam("uid",uid);
            checkRealAndAgainReal.addParam("token",u_token);
            checkRealAndAgainReal.post2(new ResponseHandler() {
                @Override
                public void onSuccess(String s, String path) {
                    set.add(uid+"");
                    PrefsStore.getInstance().putString("UID_TEMP", new Gson().toJson(set));
                }
            });
        }
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setU_token(String u_token) {
        this.u_token = u_token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
