/*
 * Wraps three private SharedPreferences files: "shared_settings" holds single boolean and string
 * values under caller-chosen keys, "systm_global" holds the flattened fields of a
 * GlobalConfigMode, and "shared_data_version" holds one string set under "dataSet". Each writer
 * opens its file, edits it and calls commit, which writes synchronously and whose result is
 * ignored. The data-version helpers read the stored set, copy it, change the copy and store it
 * back, so each add or remove is a read-modify-write with no locking between steps.
 */
package com.peltator.goldenglass.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArraySet;
import android.util.Log;

import com.peltator.goldenglass.model.Data;
import com.peltator.goldenglass.model.GlobalConfigMode;
import com.peltator.goldenglass.model.Release;

import java.util.HashSet;
import java.util.Set;

public class SPUtil {
    /**
     * 设置Shared信息
     */
    public static void setSharedSettingMode(Context context, String key,
                                            boolean value) {
        // Boolean and string values share one file, so writing a key as one type replaces a value
        // stored under that key as the other.
        SharedPreferences sp = context.getSharedPreferences("shared_settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * String counterpart of the method above; ResolveAddressUtil reads its "useraddress" key from
     * this same file.
     */
    public static void setSharedSettingMode(Context context, String key,
                                            String value) {
        SharedPreferences sp = context.getSharedPreferences("shared_settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 设置全局配置
     *
     * @param context
     * @param Global
     */
    public static void setGlobalConfig(Context context, GlobalConfigMode Global) {
        // 存储全局属性
        SharedPreferences sp = context.getSharedPreferences("systm_global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Global and both its getData() and getRelease() results must be non-null; the two Data
        // ints and four Release strings are stored as separate keys that getGlobalConfig reads
        // back.
        editor.putInt("dictionary", Global.getData().getDictionary());
        editor.putInt("region", Global.getData().getRegion());
        editor.putString("version", Global.getRelease().getVersion());
        editor.putString("publishTime", Global.getRelease().getPublishTime());
        editor.putString("downloadUrl", Global.getRelease().getDownloadUrl());
        editor.putString("description", Global.getRelease().getDescription());
        Log.i("O_O", String.valueOf(Global.getRelease().getDescription()));
        editor.commit();
    }

    /**
     * 获得Shared信息
     */
    public static boolean getSharedSettingMode(Context context, String key,
                                               boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("shared_settings",
                Context.MODE_PRIVATE);
        // Reading a key last written as a string throws ClassCastException, since
        // SharedPreferences checks the stored type.
        return sp.getBoolean(key, defaultValue);
    }

    public static String getSharedSettingMode(Context context, String key,
                                              String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("shared_settings",
                Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * 获得全局配置
     *
     * @param context
     * @return
     */
    public static GlobalConfigMode getGlobalConfig(Context context) {
        // Always returns a new object; missing keys come back as 0 for the ints and null for the
        // strings, so a never-saved config is not null but holds those defaults.
        GlobalConfigMode global = new GlobalConfigMode();
        Data data = new Data();
        Release release = new Release();
        SharedPreferences sp = context.getSharedPreferences("systm_global", Context.MODE_PRIVATE);
        data.setDictionary(sp.getInt("dictionary", 0));
        data.setRegion(sp.getInt("region", 0));
        release.setVersion(sp.getString("version", null));
        release.setPublishTime(sp.getString("publishTime", null));
        release.setDownloadUrl(sp.getString("downloadUrl", null));
        release.setDescription(sp.getString("description", null));
        global.setData(data);
        global.setRelease(release);
        return global;
    }

    /**
     * 清除所有的全局配置
     *
     * @param context
     */

    public static void ClearData(Context context) {

        SharedPreferences sp = context.getSharedPreferences("systm_global", Context.MODE_PRIVATE);
        // Only the global-config file is emptied; "shared_settings" and the data-version set keep
        // their contents.
        sp.edit().clear().commit();
    }

    /**
     * 添加数据版本号
     *
     * @param context
     * @param dataVersion
     */
    public static void addDataVersion(Context context, String dataVersion) {
        Set<String> versionSet = getVersionSet(context);
        if (versionSet == null) {
            // Nothing stored yet, so a fresh set starts the collection.
            versionSet = new ArraySet<>();
        } else {
            // SharedPreferences返回的集合不能直接修改，复制一份
            versionSet = new HashSet<>(versionSet);
        }
        // Adding a version already present leaves the set unchanged, so repeated adds are
        // harmless.
        versionSet.add(dataVersion);
        setVersionSet(context, versionSet);
    }

    /**
     * 删除数据版本号
     *
     * @param context
     * @param dataVersion
     */
    public static void removeDataVersion(Context context, String dataVersion) {
        Set<String> versionSet = getVersionSet(context);
        if (versionSet != null) {
            // SharedPreferences返回的集合不能直接修改，复制一份
            versionSet = new HashSet<>(versionSet);
            if (versionSet.contains(dataVersion)) {
                versionSet.remove(dataVersion);
            }
        }
        // When no set was stored this passes null, which the Editor treats as removing the
        // "dataSet" key.
        setVersionSet(context, versionSet);
    }

    /**
     * 获取所有数据版本号
     *
     * @param context
     * @return
     */
    public static Set<String> getVersionSet(Context context) {
        SharedPreferences sp = context.getSharedPreferences("shared_data_version", Context.MODE_PRIVATE);
        // Returns null, not an empty set, when nothing has been stored yet.
        return sp.getStringSet("dataSet", null);
    }

    /**
     * 修改数据版本号
     *
     * @param context
     * @param versionSet
     */
    private static void setVersionSet(Context context, Set<String> versionSet) {
        SharedPreferences sp = context.getSharedPreferences("shared_data_version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("dataSet", versionSet);
        editor.commit();
    }
}
