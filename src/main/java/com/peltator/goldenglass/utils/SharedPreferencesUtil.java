/*
 * Reads and writes app settings in two private SharedPreferences files: free-form boolean and
 * string flags in "shared_settings", and a fixed set of global configuration fields in
 * "systm_global". Each setter opens its file, puts one or more values and commits synchronously;
 * each getter reopens the same file and falls back to the caller's default or to fixed defaults. A
 * setter and its matching getter must use the same file name and keys, or reads return the
 * defaults.
 */
package com.peltator.goldenglass.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.peltator.goldenglass.databases.annotations.model.Data;
import com.peltator.goldenglass.databases.annotations.model.GlobalConfigMode;
import com.peltator.goldenglass.databases.annotations.model.Release;

public class SharedPreferencesUtil {

 public static void setSharedSettingMode(Context context,String nameValue,boolean valueMode){
        final String customValue = "shared_settings";
        SharedPreferences sp = context.getSharedPreferences(customValue, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(nameValue, valueMode);
        // commit writes synchronously on the calling thread; its boolean result is ignored here.
        editor.commit();
    }
    public static void setSharedSettingMode(Context context,String nameValue,String valueMode){
        final String customValue = "shared_settings";
        SharedPreferences sp = context.getSharedPreferences(customValue, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(nameValue, valueMode);
        editor.commit();
    }
    /**
     * Needs both getData() and getRelease() to be non-null, since their fields are read without
     * checks.
     */
    public  static void setGlobalConfig(Context context, GlobalConfigMode globalConfigMode){
        final String customValue = "systm_global";
        SharedPreferences sp = context.getSharedPreferences(customValue, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("dictionary",globalConfigMode.getData().getDictionary());
        editor.putInt("region", globalConfigMode.getData().getRegion());
        editor.putString("version",globalConfigMode.getRelease().getVersion());
        editor.putString("publishTime",globalConfigMode.getRelease().getPublishTime());
        editor.putString("downloadUrl",globalConfigMode.getRelease().getDownloadUrl());
        editor.putString("description",globalConfigMode.getRelease().getDescription());
        // Logs the description at info level under tag O_O each time the global config is saved.
        Log.i("O_O",String.valueOf(globalConfigMode.getRelease().getDescription()));
        editor.commit();
    }
    public static boolean getSharedSettingMode(Context context, String valueName, boolean mode){
        final String customValue = "shared_settings";
        SharedPreferences sp = context.getSharedPreferences(customValue, Context.MODE_PRIVATE);
        // Returns mode when valueName has never been set in shared_settings.
        return sp.getBoolean(valueName,mode);
    }
    public static String getSharedSettingMode(Context context, String valueName, String mode){
        final String customValue = "shared_settings";
        SharedPreferences sp = context.getSharedPreferences(customValue, Context.MODE_PRIVATE);
        return sp.getString(valueName,mode);
    }
    public static GlobalConfigMode getGlobalConfig(Context context){
        GlobalConfigMode globalConfigMode =new GlobalConfigMode();
        Data data=new Data();
        Release release=new Release();
        final String customValue = "systm_global";
        SharedPreferences sp = context.getSharedPreferences(customValue, Context.MODE_PRIVATE);
        // Keys match those written by setGlobalConfig; if nothing was saved, the numbers read 0
        // and the release strings read null.
        data.setDictionary(sp.getInt("dictionary",0));
        data.setRegion(sp.getInt("region",0));
        release.setVersion(sp.getString("version",null));
        release.setPublishTime(sp.getString("publishTime",null));
        release.setDownloadUrl(sp.getString("downloadUrl",null));
        release.setDescription(sp.getString("description",null));
        globalConfigMode.setData(data);
        globalConfigMode.setRelease(release);
        return globalConfigMode;
    }
}
