/*
 * Persists login accounts, a "last login" account and two boolean flags in PrefsStore, encoding
 * accounts as JSON with Gson. Accounts live under one key as a JSON object that maps each uid to
 * its CachPassword. savePassword, removePassword and getAllPasswords each read and decode that
 * whole string, and the first two write the whole map back. The last-login account is stored
 * separately as a single JSON object, and the agreement and cache flags are plain booleans. The
 * store keeps no state of its own, so every read sees whatever was last written through
 * PrefsStore.
 */
package app.password.cache;

import android.content.Context;

import app.zenvario.AdLogger;
import sdk.game.core.util.PrefsStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.CachPassword;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachPasswordStore {
    public static CachPasswordStore instance;

    public CachPasswordStore(Context formContext) {

    }

    /**
     * Creates one shared instance on first call without synchronization; the context passed on
     * later calls is ignored, and the constructor keeps nothing.
     */
    public static CachPasswordStore getInstance(Context formContext) {
        if(instance == null) {
            instance =  new CachPasswordStore(formContext);
        }
        return instance;
    }


    //设置密码本地缓存
    public void setPasswordCacheEnabled(boolean enabled) {
        PrefsStore.getInstance().putBoolean("cachpasswordbool", enabled);
    }
    //获取用户是否同意协议
    public boolean isAgreementAccepted() {
        return PrefsStore.getInstance().getBoolean("agreexieyi", false);
    }
    //获取是否开启密码缓存
    public boolean isPasswordCacheEnabled() {
        return PrefsStore.getInstance().getBoolean("cachpasswordbool", false);
    }


    //缓存账号信息
    public void savePassword(CachPassword cachPassword){
        // An empty string means nothing has been saved yet, so the map starts empty.
        String getLocalData =  PrefsStore.getInstance().getString("cachpassword", "");
        Map<String,CachPassword> mapLocalData = new HashMap<String,CachPassword>();
        Gson gson = new Gson();
        if(!getLocalData.equals("")){
            //获取转对象
            mapLocalData = gson.fromJson(getLocalData,  new TypeToken<HashMap<String,CachPassword>>(){}.getType());
            AdLogger.logDebug("本地获取信息不为空，将本地信息拿出"+mapLocalData.size());
        }else {
            AdLogger.logDebug("本地获取信息为空，忽略");
        }
        // Entries are keyed by uid, so saving the same uid again replaces the earlier entry
        // instead of adding a second one.
        mapLocalData.put(cachPassword.getUid(), cachPassword);
        PrefsStore.getInstance().putString("cachpassword", gson.toJson(mapLocalData));
    }

    //缓存最后登录信息
    public void saveLastPassword(CachPassword cachPassword){
        Gson gson = new Gson();
        PrefsStore.getInstance().putString("cachlastpwd", gson.toJson(cachPassword));
    }

    //获取最后登录信息
    public CachPassword getLastPassword(){
       String getLastLocalData =  PrefsStore.getInstance().getString("cachlastpwd", "");
       Gson gson = new Gson();
       // With nothing saved the stored value is the empty string, for which Gson returns null, so
       // callers must handle a null result.
       CachPassword cachPassword = gson.fromJson(getLastLocalData,  new TypeToken<CachPassword>(){}.getType());
     return cachPassword;
    }

//设置用户是否点击协议同意
    public void setAgreementAccepted(boolean accepted) {
        PrefsStore.getInstance().putBoolean("agreexieyi", accepted);
    }


    public void removePassword(String uid) {
        String getLocalData =  PrefsStore.getInstance().getString("cachpassword", "");
        Map<String,CachPassword> mapLocalData = new HashMap<String,CachPassword>();
        Gson gson = new Gson();
        if(!getLocalData.equals("")){
            //获取转对象
            mapLocalData = gson.fromJson(getLocalData,  new TypeToken<HashMap<String,CachPassword>>(){}.getType());
            AdLogger.logDebug("本地获取信息不为空，将本地信息拿出"+mapLocalData.size());
        }else {
            AdLogger.logDebug("本地获取信息为空，忽略");
        }

        // An unknown uid leaves the map unchanged, but the map is still written back; with no
        // saved data this writes an empty JSON object.
        if (mapLocalData.size() > 0 && mapLocalData.containsKey(uid)) {
            mapLocalData.remove(uid);
        }
        PrefsStore.getInstance().putString("cachpassword", gson.toJson(mapLocalData));
    }
    //获取账号信息
    public List<CachPassword> getAllPasswords(){
        String getLocalData =  PrefsStore.getInstance().getString("cachpassword", "");
        List<CachPassword> listLocalData = new ArrayList<CachPassword>();
        Map<String,CachPassword> mapLocalData = new HashMap<String,CachPassword>();
        Gson gson = new Gson();
        if(!getLocalData.equals("")){
            mapLocalData = gson.fromJson(getLocalData,  new TypeToken<HashMap<String,CachPassword>>(){}.getType());
            AdLogger.logDebug("本地获取信息不为空，将本地信息拿出"+mapLocalData.size());
            // 遍历 Map 中的 key-value 对
            for (Map.Entry<String, CachPassword> entry : mapLocalData.entrySet()) {
                listLocalData.add(entry.getValue());
                System.out.println("Key = " + entry.getKey());
            }
        }else {
            AdLogger.logDebug("本地获取信息为空，忽略");
        }


        return listLocalData;
    }


}
