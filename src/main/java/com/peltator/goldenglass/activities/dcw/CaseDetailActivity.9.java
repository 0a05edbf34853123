package com.peltator.goldenglass.activities.dcw;

import android.app.Activity;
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
import com.iflytek.XfVoiceManager;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CaseDetailActivity extends Activity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {
    /**
     * Shared scratch buffer for getSubStringList and getSplitArray. It is cleared before each use,
     * and its contents are copied into a JsonArray at once, before the next clear can reuse it.
     */
    List<String> stringList = new ArrayList<String>();
    private ViewTreeObserver mViewTreeObserver;
    /**
     * collectData only ever sets this to false. Reset it to true before collecting again, or an
     * earlier failure will persist.
     */
    private boolean isDcwDataOk = true;
    private boolean isCommonCase = true;
    private XfVoiceManager voiceManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy assumes voiceManager and mViewTreeObserver were set. A ViewTreeObserver that
        // is no longer alive throws if a listener is removed from it, hence the check.
        EventBus.getDefault().unregister(this);
        voiceManager.destoryXfVoice();
        if (mViewTreeObserver.isAlive()) {
            mViewTreeObserver.removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Shows the count over the limit; 3 images with a total of 9 reads "3/9".
     */
    private void refreshPicNum(TextView tv, List<ImageItem> lv, int totalNum) {
        tv.setText(lv.size() + "/" + totalNum);
    }

    /**
     * Expects a JSON object whose values are all arrays; any other value fails the cast. Returns
     * true on the first non-empty array, so {"a":[],"b":[1]} gives true. An empty object gives
     * false.
     */
    private boolean hasFuFanYingData(String fuFanYing) {
        boolean hasFuFanYing = false;
        JsonParser parser = new JsonParser();
        JsonObject jo = (JsonObject) parser.parse(fuFanYing);
        Set<Map.Entry<String, JsonElement>> elements = jo.entrySet();
        for (Iterator<Map.Entry<String, JsonElement>> iterator = elements.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            JsonElement je = entry.getValue();
            JsonArray ja = (JsonArray) je;
            if (ja.size() != 0) {
                hasFuFanYing = true;
                break;
            }

        }
        return hasFuFanYing;
    }

    /**
     * Recursively attaches date pickers to TextViews whose tag has event "date". An unknown
     * datetype gets no listener. A null datetype on a date event throws.
     */
    public void initDatePickEvent(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) {
                Object obj = ((TextView) v.getChildAt(i)).getTag();
                if (obj != null) {
                    TagModel tm = TagModel.getTagFromString(obj.toString());
                    if (tm != null && tm.getEvent() != null
                            && tm.getEvent().equals("date")) {
                        if (tm.getDatetype().equals("date_ymd"))
                            ((TextView) v.getChildAt(i)).setOnClickListener(new YTDPickerListener(
                                    "date_ymd"));
                        else if (tm.getDatetype().equals("date_ym"))
                            ((TextView) v.getChildAt(i)).setOnClickListener(new YTDPickerListener(
                                    "date_ym"));
                        else if (tm.getDatetype().equals("date_ymd_nolimit"))
                            ((TextView) v.getChildAt(i)).setOnClickListener(new YTDPickerListener(
                                    "date_ymd_nolimit"));
                    }
                }
            } else if (v.getChildAt(i) instanceof ViewGroup) {
                initDatePickEvent((ViewGroup) v.getChildAt(i));
            }
        }
    }

    /**
     * Walks the children of v and writes values into jo, which is changed in place and also
     * returned. A failed required field shows a toast, sets isDcwDataOk to false and returns
     * early, but only from the current level. The recursive calls ignore that return, so parent
     * levels keep walking and can show more toasts. Callers must check isDcwDataOk, not the
     * returned element.
     */
    public JsonElement collectData(ViewGroup v, JsonElement jo,
                                   boolean isNeedCheckData) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View viewChild = v.getChildAt(i);
            Object obj = viewChild.getTag();
            // An untagged view that is GONE is skipped. An untagged visible ViewGroup is treated
            // as a plain container, and its children write into the same jo.
            if (obj == null && viewChild.getVisibility() == View.GONE) {
                continue;
            }
            if (obj == null) {
                if (viewChild instanceof ViewGroup) {
                    collectData((ViewGroup) viewChild, jo, isNeedCheckData);
                }
                continue;
            }
            TagModel tm = TagModel.getTagFromString(obj.toString());
            // A depend view must be a ViewGroup. The whole view is skipped if any direct CheckBox
            // child is unchecked.
            if (tm != null && tm.isDepend()) {
                boolean isContinue = false;
                for (int j = 0; j < ((ViewGroup) viewChild).getChildCount(); j++) {
                    View dependView = ((ViewGroup) viewChild).getChildAt(j);
                    if (dependView instanceof CheckBox && !((CheckBox) dependView).isChecked()) {
                        isContinue = true;
                    }
                }
                if (isContinue) {
                    continue;
                }
            }
            if (tm == null || tm.getName() == null) {
                if (viewChild instanceof ViewGroup) {
                    collectData((ViewGroup) viewChild, jo, isNeedCheckData);
                }
                continue;
            }
            boolean tt = viewChild.getVisibility() == View.GONE;
            if (tt) {
                LogUtils.d("O_Otm.isIgnoreGone() : " + tm.isIgnoreGone());
            }
            // A tagged GONE view is skipped unless its tag asks to ignore GONE.
            if (tt && !tm.isIgnoreGone()) {
                continue;
            }
            // RadioGroup, MyGridView, HorizontalListView and CustomViewPager are matched by class
            // before the type string is read. Even they are skipped when the type is null. A named
            // ViewGroup with a null type is dropped entirely, with no recursion.
            if (viewChild instanceof ViewGroup) {
                if (tm.getType() != null) {
                    if (viewChild instanceof RadioGroup) {
                        RadioGroup rg = (RadioGroup) viewChild;
                        int checkedRdId = rg.getCheckedRadioButtonId();
                        // No button is checked when the id is -1, so rb is null. Only then can a
                        // required radio group fail. A checked button with empty text or no tag
                        // adds nothing.
                        RadioButton rb = (RadioButton) viewChild
                                .findViewById(checkedRdId);
                        if (rb == null) {
                            if (isNeedCheckData && tm.isRequired()) {
                                UIUtils.showToast(tm.toastString);
                                isDcwDataOk = false;
                                return jo;
                            }
                        } else {
                            if (!"".equals(rb.getText().toString())
                                    && rb.getTag() != null) {
                                TagModel tag1 = TagModel.getTagFromString(rb
                                        .getTag().toString());
                                if ("tag".equals(tag1.getValueType())) {
                                    ((JsonObject) jo).addProperty(tm.getName(),
                                            tag1.getDictvalue());
                                } else {
                                    ((JsonObject) jo).addProperty(tm.getName(),
                                            rb.getText().toString());
                                }

                            }
                        }
                    } else if (viewChild instanceof MyGridView) {
                        MyGridView myGridView = (MyGridView) viewChild;
                        JsonArray chosenArray = new JsonArray();
                        List<String> chosenList = new ArrayList<>();
                        if (((IllCaseGridViewAdapter) myGridView.getAdapter()) != null) {
                            for (Item item : ((IllCaseGridViewAdapter) myGridView
                                    .getAdapter()).getList()) {
                                if (item.isChosen()) {
                                    chosenList.add(item.getValue());
                                }
                            }
                        }
                        // Gson round-trip turning the string list into a JsonArray. When nothing
                        // is chosen, the result is [], and the key is still written.
                        String chosenStr = new Gson().toJson(chosenList);
                        JsonParser parser = new JsonParser();
                        chosenArray = (JsonArray) parser.parse(chosenStr);
                        ((JsonObject) jo).add(tm.getName(), chosenArray);
                    } else if (viewChild instanceof HorizontalListView) {
                        HorizontalListView mHlv = (HorizontalListView) viewChild;
                        JsonArray urlArray = new JsonArray();
                        List<String> urlList = new ArrayList<>();
                        if (((ImagePublishAdapter) mHlv.getAdapter()) != null) {

                            for (ImageItem item : ((ImagePublishAdapter) mHlv
                                    .getAdapter()).getmDataList()) {
                                // Images whose key is null are left out of the array.
                                if (item.key != null) {
                                    urlList.add(item.key);
                                }
                            }
                        }
                        String urlStr = new Gson().toJson(urlList);
                        JsonParser urlParser = new JsonParser();
                        urlArray = (JsonArray) urlParser.parse(urlStr);
                        ((JsonObject) jo).add(tm.getName(), urlArray);
                    } else if (viewChild instanceof CustomViewPager) {
                        CustomViewPager myCustomViewPager = (CustomViewPager) viewChild;
                        JsonArray arrayWholeList = new JsonArray();
                        // Unlike the grid and list branches, this assumes the adapter is set. Each
                        // LinearLayout page becomes its own object in the array, and other pages
                        // are skipped.
                        List<View> viewPagerViewlist = ((YingxiangjianchaViewPagerAdapter) myCustomViewPager
                                .getAdapter()).getmListViews();
                        for (View viewPagerView : viewPagerViewlist) {
                            if (viewPagerView instanceof LinearLayout) {
                                JsonObject temp = new JsonObject();
                                viewPagerView = (LinearLayout) viewPagerView;
                                arrayWholeList.add(collectData((ViewGroup) viewPagerView,
                                        temp, isNeedCheckData));
                            }
                        }
                        ((JsonObject) jo).add(tm.getName(), arrayWholeList);
                    } else if (tm.getType().equals("object")) {
                        JsonObject tempJo = new JsonObject();
                        if (jo instanceof JsonObject) {
                            ((JsonObject) jo).add(
                                    tm.getName(),
                                    collectData((ViewGroup) viewChild,
                                            tempJo, isNeedCheckData));
                        } else if (jo instanceof JsonArray) {
                            ((JsonArray) jo).add(collectData(
                                    (ViewGroup) viewChild, tempJo,
                                    isNeedCheckData));
                        }
                        // The subtree has already been collected into its own object, so the loop
                        // must not fall through to the leaf branches.
                        continue;
                    } else if (tm.getType().equals("array")) {
                        JsonArray ja = new JsonArray();
                        if (jo instanceof JsonObject) {
                            ((JsonObject) jo).add(
                                    tm.getName(),
                                    collectData((ViewGroup) viewChild, ja,
                                            isNeedCheckData));
                        } else if (jo instanceof JsonArray) {
                            ((JsonArray) jo).add(collectData(
                                    (ViewGroup) viewChild, ja, isNeedCheckData));
                        }
                        // As with "object", the subtree now belongs to the new array.
                        continue;
                    } else if ("pureArray".equals(tm.getType())) {
                        // 单元数组
                        JsonArray ja = new JsonArray();
                        // Must be cleared here, since the buffer still holds the previous field's
                        // values.
                        stringList.clear();
                        getSubStringList((ViewGroup) viewChild);
                        String urlStr = new Gson().toJson(stringList);
                        JsonParser urlParse = new JsonParser();
                        ja = (JsonArray) urlParse.parse(urlStr);
                        ((JsonObject) jo).add(tm.getName(), ja);
                    } else if ("splitArray".equals(tm.getType())) {
                        // 复选数组
                        JsonArray ja = new JsonArray();
                        stringList.clear();
                        getSplitArray((ViewGroup) viewChild);
                        String urlStr = new Gson().toJson(stringList);
                        JsonParser urlParse = new JsonParser();
                        ja = (JsonArray) urlParse.parse(urlStr);
                        ((JsonObject) jo).add(tm.getName(), ja);
                    }

                }
                continue;

            }
            // This must come before the TextView branch, because CheckBox is a TextView subclass.
            // Both inner branches record the same thing: true or false is always written under the
            // name.
            if (viewChild instanceof CheckBox) {
                CheckBox cb = (CheckBox) viewChild;
                if (tm.getName() != null) {
                    if (cb.getId() == R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check
                            || cb.getId() == R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check
                            || cb.getId() == R.id.case_edit_fangliaopingjia_wufapinggu_check
                            || cb.getId() == R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check
                            || cb.getId() == R.id.case_edit_hualiaopingjia_wufapinggu_check) {
                        if (jo instanceof JsonObject) {
                            if (cb.isChecked()) {
                                ((JsonObject) jo).addProperty(tm.getName(), true);
                            } else {
                                ((JsonObject) jo).addProperty(tm.getName(), false);
                            }
                        }
                    } else {
                        if (jo instanceof JsonObject) {
                            if (cb.isChecked()) {
                                ((JsonObject) jo).addProperty(tm.getName(), true);
                            } else {
                                ((JsonObject) jo).addProperty(tm.getName(), false);
                            }
                        }
                    }
                }
                continue;
            }
            if (viewChild instanceof TextView) {
                TextView tv = (TextView) viewChild;
                if (!"".equals(tv.getText().toString())) {
                    if ("array".equals(tm.getType())) {
                        if (obj instanceof TagModel) {
                            // The dict value is comma-separated, so "a,b" becomes ["a","b"]. This
                            // applies only when the tag is a TagModel object, not a string.
                            String[] values = tm.getDictvalue().split(",");
                            JsonParser urlParser = new JsonParser();
                            JsonArray chosenArray = new JsonArray();
                            chosenArray = (JsonArray) urlParser.parse(new Gson()
                                    .toJson(values));
                            if (jo instanceof JsonObject) {
                                ((JsonObject) jo).add(tm.getName(), chosenArray);
                            } else if (jo instanceof JsonArray) {
                                ((JsonArray) jo).add(chosenArray);
                            }
                        }
                    } else if (("field").equals(tm.getType())) {
                        if (obj instanceof TagModel) {
                            TagModel tag = (TagModel) obj;
                            if (jo instanceof JsonObject) {
                                ((JsonObject) jo).addProperty(tm.getName(), tag.getDictvalue());
                            } else if (jo instanceof JsonArray) {
                                ((JsonArray) jo).add(new JsonParser().parse(tag.getDictvalue()));
                            }
                        } else {
                            // Inside an array, the text is parsed as JSON, so "12" becomes the
                            // number 12, not the string "12".
                            if (jo instanceof JsonObject)
                                if (tv.getId() == R.id.ill_case_idm_patient_shotname) {
                                    ((JsonObject) jo).addProperty(tm.getName(),
                                            tv.getText().toString().toUpperCase());
                                } else {
                                    ((JsonObject) jo).addProperty(tm.getName(),
                                            tv.getText().toString());
                                }
                            else if (jo instanceof JsonArray) {
                                ((JsonArray) jo).add(new JsonParser().parse(tv.getText().toString()));
                            }
                        }
                    } else if ("object".equals(tm.getType())) {
                        if (tm.getDictvalue() != null) {
                            JsonObject tempObj = new JsonObject();
                            // The dict value must be JSON object text, or the cast fails.
                            tempObj = (JsonObject) new JsonParser().parse(tm.getDictvalue());
                            if (jo instanceof JsonObject) {
                                ((JsonObject) jo).add(tm.getName(), tempObj);
                            } else if (jo instanceof JsonArray) {
                                ((JsonArray) jo).add(tempObj);
                            }
                        }
                    }
                } else {
                    // With collectValue set, an empty field is still written, as JSON null, so the
                    // key stays present.
                    if (tm.isCollectValue() == true) {
                        if (jo instanceof JsonObject) {
                            ((JsonObject) jo).add(tm.getName(), null);
                        } else if (jo instanceof JsonArray) {
                            ((JsonArray) jo).add(null);
                        }
                    }

                    if (isNeedCheckData && tm.isRequired()) {
                        // For a non-common case, these four fields are not required even if their
                        // tag says so.
                        if (!isCommonCase
                                && (tv.getId() == R.id.case_edit_disease_jibingmingcheng
                                || tv.getId() == R.id.ill_case_differentiate_degree
                                || tv.getId() == R.id.ill_case_ill_case_jibinfenqi_i
                                || tv.getId() == R.id.ill_case_idm_disease_chuyuanshijian)) {
                            continue;
                        }
                        UIUtils.showToast(tm.toastString);
                        isDcwDataOk = false;
                        return jo;
                    }
                }
                continue;
            }

            if (viewChild instanceof CheckBox) {
                CheckBox cb = (CheckBox) viewChild;
                if (cb.isChecked()) {
                    if (!"".equals(cb.getText().toString())) {
                    }
                }
                continue;
            }
            if (viewChild instanceof EditText) {
                continue;
            }
            if (viewChild instanceof ImageView) {
                ImageView iv = (ImageView) viewChild;
                if (obj instanceof TagModel) {
                    TagModel tag = (TagModel) obj;
                    if (jo instanceof JsonObject) {
                        ((JsonObject) jo).addProperty(tm.getName(),
                                tag.getDictvalue());
                    } else if (jo instanceof JsonArray) {
                        String url = tag.getDictvalue();
                        // Inside an array, a value containing "http" keeps only its last path
                        // segment. For example, a value ending in "/img/123" adds 123.
                        if (url.contains("http")) {
                            String[] strs = url.split("/");
                            if (strs == null || strs.length == 0) {
                                continue;

                            }
                            ((JsonArray) jo).add(new JsonParser()
                                    .parse(strs[strs.length - 1]));
                        } else {
                            ((JsonArray) jo).add(new JsonParser().parse(tag
                                    .getDictvalue()));
                        }
                    }
                }
                continue;
            }

        }
        return jo;
    }

    /**
     * Appends, in view order, the dict value of every tagged TextView, whatever its type, plus the
     * value of every chosen item in any MyGridView found.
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
                if (((IllCaseGridViewAdapter) myGridView.getAdapter()) != null) {
                    for (Item item : ((IllCaseGridViewAdapter) myGridView
                            .getAdapter()).getList()) {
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
     * Appends the text of TextViews tagged with type "string", including empty text. Other
     * TextViews are ignored.
     */
    private void getSubStringList(ViewGroup v) {

        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) {
                Object obj = ((TextView) v.getChildAt(i)).getTag();
                if (obj != null) {
                    TagModel tm = TagModel.getTagFromString(obj.toString());
                    if (tm != null && tm.getType() != null
                            && tm.getType().equals("string")) {
                        stringList
                                .add(((TextView) v.getChildAt(i)).getText().toString());
                    }
                }
            } else if (v.getChildAt(i) instanceof ViewGroup) {
                getSubStringList((ViewGroup) v.getChildAt(i));
            }

        }
    }

}
