/*
 * Turns province, city and district ids into a comma-joined name string by searching a region tree
 * stored as JSON under the "useraddress" key of the shared settings read through SPUtil. When that
 * key is empty it first calls EditUserInfoBiz.reqGetCity, then parses whatever the key holds at
 * that moment and walks province, then the matching city, then the matching district.
 */
package com.peltator.goldenglass.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.biz.EditUserInfoBiz;
import com.peltator.goldenglass.model.AddressRegionModel;
import com.peltator.goldenglass.model.City;
import com.peltator.goldenglass.model.Districts;

import java.util.ArrayList;
import java.util.List;

public class ResolveAddressUtil {
    /**
     * Overwritten on every setAddress call, so it holds only the last parsed region list, shared
     * by all callers.
     */
    private static List<AddressRegionModel> address = new ArrayList<>();

    public static String setAddress(Context context, String pId, String cId, String dId) {
        String str = "";
        try {
            if ("".equals(SPUtil.getSharedSettingMode(context, "useraddress", ""))) {
                EditUserInfoBiz mEditUserInfoBiz = new EditUserInfoBiz(context);
                mEditUserInfoBiz.reqGetCity();
            }
            address = JSONObject.parseArray(SPUtil.getSharedSettingMode(context, "useraddress", ""), AddressRegionModel.class);
            if (address != null) {
                String stradd = "", strcity = "", strdis = "";
                // Every entry at each level is scanned without breaking out, so when ids repeat
                // the last match wins.
                for (int i = 0; i < address.size(); i++) {
                    if (pId.equals(address.get(i).getId())) {
                        stradd = address.get(i).getName();
                        for (int j = 0; j < address.get(i).getCities().size(); j++) {
                            City city = address.get(i).getCities().get(j);
                            if (cId.equals(city.getId())) {
                                strcity = city.getName();
                                for (int k = 0; k < city.getDistricts().size(); k++) {
                                    Districts districts = city.getDistricts().get(k);
                                    if (dId.equals(districts.getId())) {
                                        strdis = districts.getName();
                                    }
                                }
                            }
                        }
                    }
                }
                // Unmatched levels stay empty: a known province with an unknown city gives
                // "Name,,", while no match at any level gives "".
                if ("".equals(stradd) && "".equals(strcity) && "".equals(strdis)) {
                    str = "";
                } else {
                    str = stradd + "," + strcity + "," + strdis;
                }
                return str;
            }
        } catch (Exception e) {
            // A null id throws on equals and ends here, as do parse errors, so the method returns
            // the empty string.
            e.printStackTrace();
            LogUtils.e("解析地址失败");
        }
        return str;
    }
}
