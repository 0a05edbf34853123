package com.peltator.goldenglass.activities.dcw;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.HorizontalListView;
import com.peltator.goldenglass.view.MyGridView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CaseEditActivity extends Activity
        implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

    List<String> stringList = new ArrayList<String>();

    /**
     * Starts true and is only ever set to false in collectData, so it must be set back to true
     * before a new validation pass.
     */
    private boolean isDcwDataOk = true;
    private boolean isCommonCase = true;


    /**
     * Shows the count against the limit, e.g. 3 images with a limit of 9 gives "3/9".
     */
    private void refreshPicNum(TextView tv, List<ImageItem> lv, int num) {
        tv.setText(lv.size() + "/" + num);
    }

    /**
     * 判断复发映内容是否存在
     */
    private boolean hasFuFanYingData(String fuFanYing) {
        // fuFanYing must be a JSON object whose every value is an array, or the casts throw. It
        // returns true as soon as one array is non-empty, e.g. {"a":[],"b":[1]} gives true and {}
        // gives false.
        boolean hasFuFanYing = false;
        JsonObject jo = (JsonObject) new JsonParser().parse(fuFanYing);
        //遍历jo，判断数组中是否有数据
        Set<Map.Entry<String, JsonElement>> elements = jo.entrySet();
        Iterator<Map.Entry<String, JsonElement>> iterator = elements.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> next = iterator.next();
            JsonArray ja = (JsonArray) next.getValue();
            if (ja.size() != 0) {
                hasFuFanYing = true;
                break;
            }
        }

        return hasFuFanYing;
    }

    /**
     * Recursively gives each TextView tagged with the date event a picker for its datetype. Nested
     * groups are walked, tagged TextViews are not.
     */
    public void initDatePickEvent(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) {
                Object obj = ((TextView) v.getChildAt(i)).getTag();
                if (obj != null) {
                    TagModel tm = TagModel.getTagFromString(obj.toString());
                    if (tm == null || tm.getEvent() == null) continue;
                    if (tm.getEvent().equals("date")) {
                        // A "date" tag must carry a datetype. Any datetype other than the three
                        // below leaves the view without a picker.
                        if (tm.getDatetype().equals("date_ymd")) {
                            ((TextView) v.getChildAt(i)).setOnClickListener(new YTDPickerListener("date_ymd"));
                        } else if (tm.getDatetype().equals("date_ym")) {
                            ((TextView) v.getChildAt(i)).setOnClickListener(new YTDPickerListener("date_ym"));
                        } else if (tm.getDatetype().equals("date_ymd_nolimit")) {
                            ((TextView) v.getChildAt(i)).setOnClickListener(new YTDPickerListener("date_ymd_nolimit"));
                        }

                    }
                }
            } else if (v.getChildAt(i) instanceof ViewGroup) {
                initDatePickEvent((ViewGroup) v.getChildAt(i));
            }

        }
    }

    /**
     * Walks the tagged view tree and writes each named field into jsonElement, which is an object
     * or an array. It returns the same element. When isNeedCheckData is set, a missing required
     * value shows its toast and sets isDcwDataOk to false.
     */
    public JsonElement collectData(ViewGroup viewGroup, JsonElement jsonElement, boolean isNeedCheckData) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            Object obj = view.getTag();
            // Untagged views that are GONE are skipped with their whole subtree. Tagged views go
            // on even when GONE, so their tag can decide through isIgnoreGone.
            if (obj != null || view.getVisibility() != View.GONE) {

                if (obj == null) {
                    if (view instanceof ViewGroup) {
                        collectData((ViewGroup) view, jsonElement, isNeedCheckData);
                    }
                } else {
                    TagModel tm = TagModel.getTagFromString(obj.toString());
                    // A depend view is dropped if any of its direct CheckBox children is
                    // unchecked. The cast assumes depend tags sit only on ViewGroups.
                    if (tm != null && tm.isDepend()) {
                        boolean isContinue = false;
                        for (int depend = 0; depend < ((ViewGroup) view).getChildCount(); depend++) {
                            View dependView = ((ViewGroup) view).getChildAt(depend);
                            if (dependView instanceof CheckBox) {
                                if (!((CheckBox) dependView).isChecked()) {

                                    isContinue = true;
                                }
                            }
                        }
                        if (isContinue) {
                            continue;
                        }
                    }
                    // A tagged view with no name is treated as a plain container and walked for
                    // its children.
                    if (tm != null && tm.getName() != null) {
                        if (view.getVisibility() == View.GONE) {
                            LogUtils.d("O_Otm.isIgnoreGone() : " + tm.isIgnoreGone());
                        }
                        // A GONE view is collected only when its tag sets ignoreGone.
                        if (view.getVisibility() != View.GONE || tm.isIgnoreGone()) {
                            if (view instanceof ViewGroup) {
                                if (tm.getType() != null) {
                                    if (view instanceof MyGridView) {
                                        MyGridView myGridView = (MyGridView) view;
                                        JsonArray ja = new JsonArray();
                                        List<String> list = new ArrayList<>();
                                        if ((IllCaseGridViewAdapter) myGridView.getAdapter() != null) {
                                            for (Item item : ((IllCaseGridViewAdapter) myGridView.getAdapter()).getList()) {
                                                if (item.isChosen()) {
                                                    list.add(item.getValue());
                                                }
                                            }

                                        }
                                        // The list goes through Gson to get a JsonArray of
                                        // strings. With nothing chosen it is [], so the key is
                                        // always written.
                                        ja = (JsonArray) new JsonParser().parse(new Gson().toJson(list));
                                        ((JsonObject) jsonElement).add(tm.getName(), ja);
                                    } else if (view instanceof HorizontalListView) {
                                        HorizontalListView mHlv = (HorizontalListView) view;
                                        JsonArray ja = new JsonArray();
                                        List<String> list = new ArrayList<>();
                                        if ((ImagePublishAdapter) mHlv.getAdapter() != null) {
                                            for (ImageItem item : ((ImagePublishAdapter) mHlv.getAdapter()).getmDataList()) {

                                                // Images without a key are left out of the array.
                                                if (item.key != null) {
                                                    list.add(item.key);
                                                }
                                            }

                                        }
                                        ja = (JsonArray) new JsonParser().parse(new Gson().toJson(list));
                                        ((JsonObject) jsonElement).add(tm.getName(), ja);

                                    } else if (view instanceof CustomViewPager) {
                                        CustomViewPager myCustomViewPager = (CustomViewPager) view;
                                        JsonArray ja = new JsonArray();
                                        // Only LinearLayout pages are collected, each into its own
                                        // object, in adapter page order.
                                        for (View viewPagerView : ((YingxiangjianchaViewPagerAdapter) (myCustomViewPager.getAdapter())).getmListViews()) {
                                            if (viewPagerView instanceof LinearLayout) {
                                                JsonObject temp = new JsonObject();
                                                JsonElement ele = collectData((ViewGroup) viewPagerView, temp, isNeedCheckData);
                                                ja.add(ele);
                                            }
                                        }
                                        ((JsonObject) jsonElement).add(tm.getName(), ja);

                                    } else if (view instanceof RadioGroup) {
                                        RadioGroup radioGroup = (RadioGroup) view;
                                        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                                        // With nothing checked, getCheckedRadioButtonId is -1,
                                        // findViewById returns null, and the required check below
                                        // runs.
                                        RadioButton checkButton = (RadioButton) view.findViewById(checkedRadioButtonId);

                                        if (checkButton == null) {
                                            if (isNeedCheckData && tm.isRequired()) {
                                                UIUtils.showToast(tm.toastString);
                                                isDcwDataOk = false;
                                                // Returning ends only this level. Recursive calls at
                                                // 107 and 353 ignore the result, so the parent keeps
                                                // walking and may show further toasts; callers must
                                                // read isDcwDataOk instead.
                                                return jsonElement;
                                            }
                                        } else {
                                            // A checked button with empty text or no tag adds
                                            // nothing, so the key is absent from the output rather
                                            // than null.
                                            if (!"".equals(checkButton.getText().toString()) && checkButton.getTag() != null) {
                                                TagModel tag = TagModel.getTagFromString(checkButton.getTag().toString());
                                                // A valueType of "tag" sends the button's dictvalue
                                                // instead of its visible label.
                                                if ("tag".equals(tag.getValueType())) {
                                                    ((JsonObject) jsonElement).addProperty(tm.getName(), tag.getDictvalue());
                                                } else {
                                                    ((JsonObject) jsonElement).addProperty(tm.getName(), checkButton.getText().toString());
                                                }
                                            }
                                        }
                                    } else if (tm.getType().equals("object")) {
                                        JsonObject jo = new JsonObject();
                                        // Inside an array parent the child object is appended
                                        // without its name.
                                        if (jsonElement instanceof JsonObject) {
                                            ((JsonObject) jsonElement).add(tm.getName(), collectData((ViewGroup) view, jo, isNeedCheckData));
                                        } else if (jsonElement instanceof JsonArray) {
                                            ((JsonArray) jsonElement).add(collectData((ViewGroup) view, jo, isNeedCheckData));
                                        }
                                    } else if (tm.getType().equals("array")) {
                                        JsonArray ja = new JsonArray();
                                        if (jsonElement instanceof JsonObject) {
                                            ((JsonObject) jsonElement).add(tm.getName(), collectData((ViewGroup) view, ja, isNeedCheckData));
                                        } else if (jsonElement instanceof JsonArray) {
                                            ((JsonArray) jsonElement).add(collectData((ViewGroup) view, ja, isNeedCheckData));
                                        }
                                    } else if ("pureArray".equals(tm.getType())) {
                                        JsonArray ja = new JsonArray();
                                        // stringList is a shared field, so clear it, fill it and
                                        // serialize it in this order, with no other collectData
                                        // call in between; a nested pureArray or splitArray would
                                        // overwrite it.
                                        stringList.clear();
                                        getSubStringList((ViewGroup) view);
                                        ja = (JsonArray) new JsonParser().parse(new Gson().toJson(stringList));
                                        ((JsonObject) jsonElement).add(tm.getName(), ja);
                                    } else if ("splitArray".equals(tm.getType())) {
                                        JsonArray ja = new JsonArray();
                                        stringList.clear();
                                        getSplitArray((ViewGroup) view);
                                        ja = (JsonArray) new JsonParser().parse(new Gson().toJson(stringList));
                                        ((JsonObject) jsonElement).add(tm.getName(), ja);
                                    }
                                }
                            } else if (view instanceof CheckBox) {
                                CheckBox checkBox = (CheckBox) view;
                                //临床信息多选 “无法评估” 不做必填校验
                                if (tm.getName() != null) {

                                    // These five "cannot evaluate" boxes always write true or
                                    // false and never fail the required check.
                                    if (checkBox.getId() == R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check
                                            || checkBox.getId() == R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check
                                            || checkBox.getId() == R.id.case_edit_fangliaopingjia_wufapinggu_check
                                            || checkBox.getId() == R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check
                                            || checkBox.getId() == R.id.case_edit_hualiaopingjia_wufapinggu_check) {
                                        if (jsonElement instanceof JsonObject) {
                                            if (checkBox.isChecked()) {
                                                ((JsonObject) jsonElement).addProperty(tm.getName(), true);
                                            } else {
                                                ((JsonObject) jsonElement).addProperty(tm.getName(), false);
                                            }
                                        }
                                    } else {
                                        if (jsonElement instanceof JsonObject) {
                                            if (checkBox.isChecked()) {
                                                ((JsonObject) jsonElement).addProperty(tm.getName(), true);
                                            } else {
                                                ((JsonObject) jsonElement).addProperty(tm.getName(), false);
                                                // false is written before the required check fails,
                                                // so the returned object already holds the key.
                                                if (tm.isRequired()) {
                                                    UIUtils.showToast(tm.toastString);
                                                    isDcwDataOk = false;
                                                    return jsonElement;
                                                }
                                            }
                                        }
                                    }

                                }

                            } else if (view instanceof TextView) {
                                TextView textView = (TextView) view;
                                if (!"".equals(textView.getText().toString())) {
                                    if ("array".equals(tm.getType())) {
                                        if (obj instanceof TagModel) {
                                            // The comma-separated dictvalue becomes a string
                                            // array, e.g. "a,b" gives ["a","b"]. This only runs
                                            // when the tag is a TagModel instance and not a
                                            // string.
                                            String[] values = tm.getDictvalue().split(",");
                                            JsonArray ja = new JsonArray();
                                            ja = (JsonArray) new JsonParser().parse(new Gson().toJson(values));
                                            if (jsonElement instanceof JsonObject) {
                                                ((JsonObject) jsonElement).add(tm.getName(), ja);
                                            } else if (jsonElement instanceof JsonArray) {
                                                ((JsonArray) jsonElement).add(ja);
                                            }
                                        }
                                    } else if ("field".equals(tm.getType())) {
                                        if (obj instanceof TagModel) {
                                            TagModel tag = (TagModel) obj;
                                            if (jsonElement instanceof JsonObject) {
                                                if (!TextUtils.isEmpty(tag.getDictvalue())) {
                                                    ((JsonObject) jsonElement).addProperty(tm.getName(), tag.getDictvalue());
                                                } else {
                                                    ((JsonObject) jsonElement).addProperty(tm.getName(), "");
                                                }
                                            } else if (jsonElement instanceof JsonArray) {
                                                if (!TextUtils.isEmpty(tag.getDictvalue())) {
                                                    ((JsonArray) jsonElement).add(new JsonParser().parse(tag.getDictvalue()));
                                                } else {
                                                    ((JsonArray) jsonElement).add(new JsonParser().parse(""));
                                                }
                                            }
                                        } else {
                                            if (jsonElement instanceof JsonObject) {
                                                // The patient short name is sent upper-cased, e.g.
                                                // "abc" becomes "ABC".
                                                if (textView.getId() == R.id.ill_case_idm_patient_shotname) {
                                                    ((JsonObject) jsonElement).addProperty(tm.getName(), textView.getText().toString().toUpperCase());
                                                } else {
                                                    ((JsonObject) jsonElement).addProperty(tm.getName(), textView.getText().toString());
                                                }
                                            } else if (jsonElement instanceof JsonArray) {
                                                ((JsonArray) jsonElement).add(new JsonParser().parse(textView.getText().toString()));
                                            }

                                        }
                                    } else if ("object".equals(tm.getType())) {
                                        // An "object" field with no dictvalue leaves nothing in
                                        // the output. Otherwise dictvalue must be JSON object
                                        // text, or the cast fails.
                                        if (tm.getDictvalue() == null) continue;
                                        JsonObject jo = (JsonObject) new JsonParser().parse(tm.getDictvalue());
                                        if (jsonElement instanceof JsonObject) {
                                            ((JsonObject) jsonElement).add(tm.getName(), jo);
                                        } else if (jsonElement instanceof JsonArray) {
                                            ((JsonArray) jsonElement).add(jo);
                                        }
                                    }
                                } else {
                                    // For an empty field with collectValue set, Gson stores a JSON
                                    // null, so the key is present with no value.
                                    if (tm.isCollectValue()) {
                                        if (jsonElement instanceof JsonObject) {
                                            ((JsonObject) jsonElement).add(tm.getName(), null);
                                        } else if (jsonElement instanceof JsonArray) {
                                            ((JsonArray) jsonElement).add((JsonElement) null);
                                        }
                                    }
                                    if (isNeedCheckData && tm.isRequired()) {
                                        // Cases that are not common cases skip the required check
                                        // for the four listed fields only; every other required
                                        // field still fails.
                                        if (isCommonCase) {
                                            UIUtils.showToast(tm.toastString);
                                            isDcwDataOk = false;
                                            return jsonElement;
                                        } else {
                                            if (textView.getId() != R.id.case_edit_disease_jibingmingcheng && textView.getId() != R.id.ill_case_differentiate_degree && textView.getId() != R.id.ill_case_ill_case_jibinfenqi_i && textView.getId() != R.id.ill_case_idm_disease_chuyuanshijian) {

                                                UIUtils.showToast(tm.toastString);
                                                isDcwDataOk = false;
                                                return jsonElement;
                                            }
                                        }

                                    }
                                }
                            } else if (view instanceof CheckBox) {
                                CheckBox checkBox = (CheckBox) view;
                                if (checkBox.isChecked() && !"".equals(checkBox.getText().toString())) {

                                }
                            } else if (view instanceof EditText) {

                            } else if (view instanceof ImageView) {
                                ImageView view1 = (ImageView) view;
                                if (obj instanceof TagModel) {
                                    TagModel tag = (TagModel) obj;
                                    if (jsonElement instanceof JsonObject) {
                                        ((JsonObject) jsonElement).addProperty(tm.getName(), tag.getDictvalue());
                                    } else if (jsonElement instanceof JsonArray) {
                                        ((JsonArray) jsonElement).add(new JsonParser().parse(tag.getDictvalue()));
                                    }
                                }
                            }
                        }
                    } else if (view instanceof ViewGroup) {
                        collectData((ViewGroup) view, jsonElement, isNeedCheckData);
                    }
                }
            }
        }
        return jsonElement;
    }

    /**
     * Appends to stringList, in layout order, the dictvalue of each tagged TextView and the value
     * of each chosen grid item. The caller clears the list first.
     */
    private void getSplitArray(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) {
                Object obj = ((TextView) v.getChildAt(i)).getTag();
                if (obj != null) {
                    TagModel tm = TagModel.getTagFromString(obj.toString());
                    if (tm != null && tm.getDictvalue() != null) {
                        stringList.add(tm.getDictvalue());
                    }
                }
            } else if (v.getChildAt(i) instanceof MyGridView) {

                MyGridView myGridView = (MyGridView) v.getChildAt(i);
                if ((IllCaseGridViewAdapter) myGridView.getAdapter() != null) {
                    for (Item item : ((IllCaseGridViewAdapter) myGridView.getAdapter()).getList()) {
                        if (item.isChosen()) {
                            stringList.add(item.getValue());
                        }
                    }

                }
            } else if (v.getChildAt(i) instanceof ViewGroup) {
                getSplitArray((ViewGroup) v.getChildAt(i));
            }
        }
    }

    /**
     * Appends to stringList the text of every TextView tagged with type "string", empty text
     * included. The caller clears the list first.
     */
    private void getSubStringList(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) {
                Object obj = ((TextView) v.getChildAt(i)).getTag();
                if (obj != null) {
                    TagModel tm = TagModel.getTagFromString(obj.toString());
                    if (tm != null && tm.getType() != null) {
                        if (tm.getType().equals("string")) {
                            stringList.add(((TextView) v.getChildAt(i)).getText().toString());
                        }
                    }
                }
            } else if (v.getChildAt(i) instanceof ViewGroup) {
                getSubStringList((ViewGroup) v.getChildAt(i));
            }
        }
    }


}
