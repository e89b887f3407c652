/*
 * Caches AppsFlyer buy-channel data and flags in a private preferences file, through a lazily
 * created singleton. putHashMapData serialises a map to JSON under BuyChannelMap and marks the
 * status as non-organic in the same edit. getCacheHashMapData parses that JSON into
 * BuyChannelParams and flattens its fields back into a map, and isAppsFlyerStatusCached reports
 * whether the mark is present. The preferences and the shared editor are static and set only by
 * the constructor, so getInstance must run before any other method, and the context from the first
 * call is the one used.
 */
package os.sdk.usersource.usersourcesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import os.sdk.playpay.billingmodule.utils.LogUtil;
import os.sdk.usersource.usersourcesdk.params.AppsFlyerReturnParams;
import os.sdk.usersource.usersourcesdk.params.BuyChannelParams;
import os.sdk.usersource.usersourcesdk.params.SharePreferencesParams;

public class SharePreferencesProxy {
    private static SharedPreferences sharedPreferences;
    /**
     * volatile, so a thread that sees a non-null instance also sees its fully constructed state.
     */
    private static volatile SharePreferencesProxy instance;
    /**
     * Shared editor used only by saveBoolean; putHashMapData creates its own editor.
     */
    private static SharedPreferences.Editor editor;


    private SharePreferencesProxy(Context context) {
        sharedPreferences = context.getSharedPreferences(AppsFlyerReturnParams.SP_FILENAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }


    /**
     * Creation is checked again inside the lock, so concurrent first callers share one instance.
     */
    public static SharePreferencesProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (SharePreferencesProxy.class) {
                if (instance == null) {
                    instance = new SharePreferencesProxy(context);
                }
            }
        }
        return instance;
    }

    public Map<String, Object> getCacheHashMapData() {
        Map<String, Object> data;
        // The empty default makes a missing key fall through to the null return below.
        String json = sharedPreferences.getString(SharePreferencesParams.BuyChannelMap, "");
        if (!TextUtils.isEmpty(json)) {
            LogUtil.d("SharePreferencesProxy","Cache getCacheHashMapData--------json---->"+json);
            Gson gson = new Gson();
            JsonElement jsonElement = new JsonParser().parse(json).getAsJsonObject();
            BuyChannelParams buyChannelParams = gson.fromJson(jsonElement, BuyChannelParams.class);
            data = new HashMap<>();
            // Each declared field of BuyChannelParams becomes one entry keyed by the field name,
            // e.g. a field holding "x" gives fieldName → "x". Values are cast to String, so these
            // fields must hold Strings or null.
            for (Field field : buyChannelParams.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                try {
                    data.put(field.getName(), (String) field.get(buyChannelParams));
                    LogUtil.d("SharePreferencesProxy","Cache getCacheHashMapData----->field.getName()------->"+field.getName()+"--------field.get(buyChannelParams)----->"+field.get(buyChannelParams));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return data;
        }
        return null;
    }

    public void saveBoolean(String tag, boolean v) {
        editor.putBoolean(tag,v);
        // commit writes synchronously, so the flag is stored by the time saveBoolean returns.
        editor.commit();
    }

    public boolean putHashMapData(Map<String, Object> data) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean isPutSuccess = true;
        try {
            Gson gson = new Gson();
            String json = gson.toJson(data);
            LogUtil.d("SharePreferencesProxy","Cache putHashMapData--------json---->"+json);
            editor.putString(SharePreferencesParams.BuyChannelMap, json);
            // Written in the same edit as the JSON, so the stored map and the non-organic status
            // are saved together.
            editor.putInt(AppsFlyerReturnParams.STR_AF_STATUS, AppsFlyerReturnParams.INT_AF_STATUS_NON_ORGANIC);
        } catch (Exception e) {
            // If Gson throws, neither key was put yet, and the method reports false.
            isPutSuccess = false;
            e.printStackTrace();
        }
        editor.apply();
        editor.commit();
        return isPutSuccess;
    }


    public boolean isAppsFlyerStatusCached() {
        // Defaults to ORGANIC when the key is missing, so this returns true only after NON_ORGANIC
        // was written; within this class, only putHashMapData writes it.
        int afStatus = sharedPreferences.getInt(AppsFlyerReturnParams.STR_AF_STATUS, AppsFlyerReturnParams.INT_AF_STATUS_ORGANIC);
        LogUtil.d("SharePreferencesProxy","Cache isGetCache--------STR_AF_STATUS------->"+afStatus);
        return afStatus == AppsFlyerReturnParams.INT_AF_STATUS_NON_ORGANIC;
    }

    /**
     * Reads any boolean key, e.g. SharePreferencesParams.SP_IS_SAFECHANNEL, returning defValue
     * when the key is unset.
     */
    public boolean getSavedBoolean(String className, boolean defValue) {
        return sharedPreferences.getBoolean(className, defValue);
    }

}
