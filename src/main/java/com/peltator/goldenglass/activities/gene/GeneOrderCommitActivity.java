/*
 * Collects and submits a genetic test order. The product list arrives in the launching Intent and
 * fixes the item count and price total. The detection purpose, the disease list and the patient's
 * sex come from picker activities and a radio group, and the sampling date comes from a date
 * dialog. The purpose value and the disease list are held in fields until the user submits.
 * onClick routes each tap; commitOrder validates through checkRequired and sends everything
 * through GeneticTestingBiz, and onEventMainThread handles the success or failure event by
 * re-enabling the submit button and either opening the order detail or showing a toast.
 */
package com.peltator.goldenglass.activities.gene;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.information.NewActivityActivity;
import com.peltator.goldenglass.activities.my.EditMessageActivity;
import com.peltator.goldenglass.activities.picker.MyMenuPickerActivity;
import com.peltator.goldenglass.activities.picker.PickerActivity1;
import com.peltator.goldenglass.adapter.GeneCommitDiseaseAdapter;
import com.peltator.goldenglass.adapter.GeneCommitProductAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.GeneticTestingBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.Cancer;
import com.peltator.goldenglass.model.GeneticProductItem;
import com.peltator.goldenglass.model.GeneticPutOrderSuccess;
import com.peltator.goldenglass.model.Product;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.common.DataBackModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.gene.PatientModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CustomerDatePickerDialog;
import com.peltator.goldenglass.view.MeasuredListView;
import com.peltator.goldenglass.view.MyDialogUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GeneOrderCommitActivity extends MyBaseActivity {
    private ListView mGeneCommitProductList;
    private GeneCommitProductAdapter geneCommitProductAdapter;
    /**
     * Products passed in through the "itemList" extra written by startAction; null when the extra
     * is missing. The product adapter, setPrice and commitOrder all read it.
     */
    private List<GeneticProductItem> itemList;
    private MeasuredListView mGeneCommitDiseaseList;
    private GeneCommitDiseaseAdapter mGeneCommitDiseaseAdapter;


    private TextView mGeneCommitDetectionPurpose, mGeneCommitTime, mGeneCommitRemark, mGeneCommitDiseaseNum, mGeneCommitDiseaseTotal;
    private CustomerDatePickerDialog mYTDPickerDialog;

    private TNMPickerBiz tnmPickerBiz;
    /**
     * Three-level disease dictionary passed as a JSON string to the disease picker;
     * selectDiseasePicker reloads it if it is still null.
     */
    private JSONObject jsonObject;
    /**
     * Reused buffer for the purpose dictionary; getPurposeFromDict clears it before each fill so
     * repeated opens do not stack duplicate entries.
     */
    private List<Item> oneList = new ArrayList<>();
    /**
     * Request code for the purpose picker. The disease picker uses the literal 14 and the profile
     * editor uses 1, and onActivityResult tells results apart by these codes.
     */
    private static final int REQ_CODE_GENETIC_PURPOSE = 39343;
    /**
     * Dictionary value of the chosen purpose, which is what gets sent; the visible label is kept
     * separately in mGeneCommitDetectionPurpose. Empty until chosen or after a clear.
     */
    private String OrderPurposeValue = "";
    private ImageView mGeneCommitAdd;
    /**
     * Diseases picked so far. Each picker return appends to this list and nothing here removes
     * entries, so picks accumulate across several openings.
     */
    private List<Cancer> diseaseList;
    private TextView tvPatientName, mGeneCommitOrder;
    private EditText etPatientName, etPatientAge, etPatientPhone;
    private RadioGroup radioSex;
    private RadioButton rbtnMale, rbtnFemale;
    /**
     * Created on first use in handleLotteryDraw and reused after that.
     */
    private MyDialogUtils dialog;

    @Override
    protected int getRootView() {
        return R.layout.activity_gene_order_commit;
    }

    @Override
    protected void initView() {
        tvTitle.setText("提交订单");
        tnmPickerBiz = new TNMPickerBiz(this);
        diseaseList = new ArrayList<>();
        jsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
        // Unchecked cast of the extra; stays null when the activity was started without it.
        itemList = (List<GeneticProductItem>) getIntent().getSerializableExtra("itemList");
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                LogUtils.e("" + itemList.get(i).productId);
            }
        }
        mGeneCommitProductList = (ListView) findViewById(R.id.gene_commit_product_list);
        // Created without data; initData later feeds it itemList.
        geneCommitProductAdapter = new GeneCommitProductAdapter(this, null);
        mGeneCommitProductList.setAdapter(geneCommitProductAdapter);

        mGeneCommitDetectionPurpose = (TextView) findViewById(R.id.gene_commit_detection_purpose);
        mGeneCommitTime = (TextView) findViewById(R.id.gene_commit_time);
        mGeneCommitRemark = (TextView) findViewById(R.id.gene_commit_remark);
        mGeneCommitAdd = (ImageView) findViewById(R.id.gene_commit_add);
        mGeneCommitDiseaseList = (MeasuredListView) findViewById(R.id.gene_commit_disease_list);
        mGeneCommitDiseaseNum = (TextView) findViewById(R.id.gene_commit_disease_num);
        mGeneCommitDiseaseTotal = (TextView) findViewById(R.id.gene_commit_disease_total);
        mGeneCommitOrder = (TextView) findViewById(R.id.gene_commit_order);

        mGeneCommitDiseaseAdapter = new GeneCommitDiseaseAdapter(this, null);
        mGeneCommitDiseaseList.setAdapter(mGeneCommitDiseaseAdapter);

        // The activity itself is the listener; onClick dispatches on the view id.
        mGeneCommitDetectionPurpose.setOnClickListener(this);

        mGeneCommitTime.setOnClickListener(this);
        mGeneCommitAdd.setOnClickListener(this);
        mGeneCommitOrder.setOnClickListener(this);

        tvPatientName = (TextView) findViewById(R.id.tv_patient_name); //提示语
        radioSex = (RadioGroup) findViewById(R.id.radio_sex);
        rbtnMale = (RadioButton) findViewById(R.id.rbtn_male); // 性别-男
        rbtnFemale = (RadioButton) findViewById(R.id.rbtn_female);//性别-女
        etPatientName = (EditText) findViewById(R.id.et_patient_name); //姓名
        etPatientAge = (EditText) findViewById(R.id.et_patient_age);// 年龄
        etPatientPhone = (EditText) findViewById(R.id.et_patient_phone); //手机号码
    }

    @Override
    protected void initData() {
        // Shows the passed products, then fills the count and total labels from the same list.
        geneCommitProductAdapter.setData(itemList);
        setPrice();
    }

    /**
     * Sums productPrice over itemList. For prices 100 and 250.5 the total is 350.5, so the labels
     * read "共2个检测，合计：" and "¥" followed by StringUtil's formatting of 350.5. An empty list shows
     * the "- -" placeholder. A non-empty list whose total is 0 or less, or a null list, leaves
     * both labels as they were.
     */
    private void setPrice() {
        if (itemList != null) {
            float total = 0.0f;
            for (int i = 0; i < itemList.size(); i++) {
                total += itemList.get(i).productPrice;
            }
            if (total > 0) {
                mGeneCommitDiseaseNum.setText("共" + itemList.size() + "个检测，合计：");
                mGeneCommitDiseaseTotal.setText("¥" + StringUtil.formatStringPrice(total));
            }
            if (itemList.size() == 0) {
                mGeneCommitDiseaseNum.setText("共0个检测，合计：");
                mGeneCommitDiseaseTotal.setText("¥ - -" + "元");
            }
        }
    }

    /**
     * Puts the list in the extra that initView reads back. The cast needs a Serializable list
     * implementation such as ArrayList, otherwise it throws ClassCastException.
     */
    public static void startAction(Context context, List<GeneticProductItem> productItem) {
        Intent intent = new Intent(context, GeneOrderCommitActivity.class);
        intent.putExtra("itemList", (Serializable) productItem);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle its own clicks before this switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.gene_commit_add:
                selectDiseasePicker();
                break;
            case R.id.gene_commit_detection_purpose:
                getPurposeFromDict();
                break;
            case R.id.gene_commit_time:
                selectDate();
                break;
            case R.id.gene_commit_order:
                // The cached user info JSON decides whether ordering is allowed. Status 0 stops
                // the order and offers the profile editor instead.
                String strUser = SPUtil.getSharedSettingMode(GeneOrderCommitActivity.this, "userinfo", "");
                UserInfoModel userInfo = JSONObject.parseObject(strUser, UserInfoModel.class);
                if (userInfo.getStatus() == 0){
                    showWarnDialog("请您完善个人资料，等待身份审核通过后即可下单");
                    return;
                }
                commitOrder();
                break;
        }
    }

    /**
     * Checks the network first, then the required fields. Each product is sent with only its id,
     * converted to a string.
     */
    private void commitOrder() {
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            return;
        }
        if (checkRequired()) {
            List<Product> products = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                Product product = new Product();
                product.productId = itemList.get(i).productId + "";
                products.add(product);
            }
            SimpleDateFormat sdf = null;
            try {
                // Parses the text selectDate writes, year-month-day without zero padding.
                // SimpleDateFormat accepts single-digit months and days when parsing, so a date
                // such as year-3-5 parses too. The result is local midnight of that day, sent as a
                // millisecond string.
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                String millionSeconds = "";
                if (!TextUtils.isEmpty(mGeneCommitTime.getText().toString())) {
                    millionSeconds = sdf.parse(mGeneCommitTime.getText().toString()).getTime() + "";//毫秒
                }

                // The dictionary values (categoryValue, nameValue) go into the category and name
                // fields here, not the display names the list shows.
                List<Cancer> cancers = new ArrayList<>();
                for (int i = 0; i < diseaseList.size(); i++) {
                    Cancer cancer = new Cancer();
                    cancer.category = diseaseList.get(i).categoryValue;
                    cancer.name = diseaseList.get(i).nameValue;
                    cancers.add(cancer);
                }
                // Blocks double submission. The success and failure events re-enable the button,
                // and so does the ParseException branch.
                mGeneCommitOrder.setEnabled(false);
                PatientModel model = new PatientModel();
                model.patientName = etPatientName.getText().toString().trim();
                model.patientPhoneNumber = etPatientPhone.getText().toString().trim();
                // Male maps to 1 and every other checked button maps to 2 (PatientModel, and the
                // "sex" dictionary the order detail reads). checkRequired has already ensured that
                // some button is checked.
                if (radioSex.getCheckedRadioButtonId() == R.id.rbtn_male) {
                    model.patientSex = 1;
                } else {
                    model.patientSex = 2;
                }
                // Age is optional and only set when the field has text. Name and phone are
                // trimmed, but age is parsed as typed.
                if (!TextUtils.isEmpty(etPatientAge.getText().toString())) {
                    model.patientAge = Integer.parseInt(etPatientAge.getText().toString());
                }
                // The outcome comes back as NET_GENETICTING_ORDER_SUCCESS or
                // NET_GENETICTING_ORDER_FAILURE in onEventMainThread.
                GeneticTestingBiz.getInstance(this).reqPutOrder(products, OrderPurposeValue,
                        millionSeconds, cancers, mGeneCommitRemark.getText().toString(), model);
            } catch (ParseException e) {
                mGeneCommitOrder.setEnabled(true);
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查必填项
     */
    private boolean checkRequired() {
        // Checks run in a fixed order, and the first failure shows its toast and returns false, so
        // only one message appears per tap. Phone and age are not required.
        if (geneCommitProductAdapter.getData().isEmpty() || geneCommitProductAdapter.getData() == null) {
            UIUtils.showToast("请至少选择一种套餐");
            return false;
        }

        if (TextUtils.isEmpty(mGeneCommitDetectionPurpose.getText().toString())) {
            UIUtils.showToast("检测目的不能为空");
            return false;
        }

        if (TextUtils.isEmpty(mGeneCommitTime.getText().toString())) {
            UIUtils.showToast("预约取样时间不能为空");
            return false;
        }

        if (diseaseList.size() == 0) {
            UIUtils.showToast("请至少选择一种疾病");
            return false;
        }

        if (TextUtils.isEmpty(etPatientName.getText().toString())) {
            UIUtils.showToast("请填写患者姓名");
            return false;
        }

        if (radioSex.getCheckedRadioButtonId() == -1) {
            UIUtils.showToast("请填写患者性别");
            return false;
        }
        return true;
    }

    /**
     * 选择疾病
     */
    private void selectDiseasePicker() {
        // Reloads the dictionary if initView could not load it.
        if (jsonObject == null)
            jsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
        // Request code 14 must match the case 14 branch in onActivityResult.
        MyMenuPickerActivity.actionStart(GeneOrderCommitActivity.this, jsonObject.toJSONString(),
                14, false, true);
    }

    /**
     * 获取检测目的
     */
    private void getPurposeFromDict() {
        oneList.clear();
        // Fills oneList from the "molecule_test_purpose" dictionary before handing it to the
        // picker as "first_list".
        tnmPickerBiz.getDataFromDict(oneList, "molecule_test_purpose");
        Intent intent = new Intent();
        intent.putExtra("first_list", (Serializable) oneList);
        intent.setClass(GeneOrderCommitActivity.this, PickerActivity1.class);
        startActivityForResult(intent, REQ_CODE_GENETIC_PURPOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 14:
                if (resultCode == RESULT_OK) {
                    // Each DataBackModel becomes a Cancer that keeps both the display names, for
                    // the list, and the values, for commitOrder. Nothing deduplicates them, so
                    // picking the same disease twice lists it twice.
                    if (data.getSerializableExtra("selList") != null) {
                        List<DataBackModel> selList = (List<DataBackModel>) data.getSerializableExtra("selList");
                        for (DataBackModel model : selList) {
                            Cancer cancer = new Cancer();
                            cancer.category = model.firstName;
                            cancer.name = model.secondName;

                            cancer.categoryValue = model.firstValue;
                            cancer.nameValue = model.secondValue;
                            diseaseList.add(cancer);
                        }
                    }
                    // Refreshes the adapter even when no selection came back.
                    mGeneCommitDiseaseAdapter.setData(diseaseList);
                }
                break;
            case REQ_CODE_GENETIC_PURPOSE:
                if (resultCode == RESULT_OK) {
                    String name1 = data.getStringExtra("name_1");
                    OrderPurposeValue = data.getStringExtra("value_1");
                    if (mGeneCommitDetectionPurpose != null) {
                        mGeneCommitDetectionPurpose.setText(name1);
                    }
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    if (mGeneCommitDetectionPurpose != null) {
                        OrderPurposeValue = "";
                        mGeneCommitDetectionPurpose.setText("");
                    }
                }
                break;
        }
    }

    /**
     * When true, the next date-set callback blanks the time field and resets the flag instead of
     * taking the date. selectDate sets it back to false each time the dialog opens.
     */
    public boolean isCurrentDataDialogTextViewClear = false;

    private void selectDate() {
        // 获取系统时间数据
        Calendar calendar = Calendar.getInstance();
        // isCurrentDataDialogTextViewClear 设置成false，表明DataDialog中的DataTextView没有被清空
        isCurrentDataDialogTextViewClear = false;

        // The dialog starts on today's date. Calendar months are zero-based, which is why the
        // callback adds 1 to monthOfYear before checking and formatting.
        mYTDPickerDialog = new CustomerDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (isCurrentDataDialogTextViewClear) { // 如果DataDiaolog中的DataTextView被清空，
                    mGeneCommitTime.setText("");
                    isCurrentDataDialogTextViewClear = false;
                } else if (StringUtil.isAfterToday(year, monthOfYear + 1, dayOfMonth)) {
                    mGeneCommitTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    mYTDPickerDialog.dismiss();
                } else {
                    UIUtils.showToast("预约时间不得小于当前日期");
                    mGeneCommitTime.setText("");
                }

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
        mYTDPickerDialog.setNegativeButton();
        mYTDPickerDialog.show();

    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            // Another part of the app can clear the chosen sampling date by posting this event.
            case NET_CLEAR_DATE:
                mGeneCommitTime.setText("");
                break;

            // On success, opens the detail page for the returned order number and closes both this
            // screen and the cart screen held in MyApplication, if there is one.
            case NET_GENETICTING_ORDER_SUCCESS:
                mGeneCommitOrder.setEnabled(true);
                GeneticPutOrderSuccess model = GeneticTestingBiz.getInstance(this).getGeneticPutOrderSuccessModel();
                GeneOrderDetailActivity.actionStart(this, model.orderNo);
                finish();
                if (MyApplication.geneCartActivity != null) {
                    MyApplication.geneCartActivity.finish();
                }
                break;
            case NET_GENETICTING_ORDER_FAILURE:
                mGeneCommitOrder.setEnabled(true);
                UIUtils.showToast("下单失败");
                break;
        }
    }

    /**
     * The confirm button opens EditMessageActivity with request code 1, which onActivityResult has
     * no case for. Both buttons dismiss the dialog.
     */
    private void showWarnDialog(String string) {
        final MyDialogUtils dialog = new MyDialogUtils(this);
        dialog.showCheckDialog(4, R.string.dialog_tip, string, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GeneOrderCommitActivity.this, EditMessageActivity.class);
                startActivityForResult(intent, 1);
                dialog.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        }, null, false, 0, R.drawable.icon_full);
    }

    /**
     * Reads the last order-success model. With one or more chances it offers a dialog whose
     * confirm button opens NewActivityActivity with the model's infoId and previewUrl. Every path
     * ends by finishing this activity, including the case with no model or zero chances.
     */
    private void handleLotteryDraw() {
        final GeneticPutOrderSuccess model = GeneticTestingBiz.getInstance(this).getGeneticPutOrderSuccessModel();
        if (model != null && model.chances > 0) {
            String tips = "您有" + model.chances + "次抽奖机会";

            if (dialog == null)
                dialog = new MyDialogUtils(GeneOrderCommitActivity.this);
            dialog.showCheckDialog(7, R.string.dialog_tip, tips, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("infoId", model.infoId);
                            bundle.putString("url", model.previewUrl);
                            NewActivityActivity.actionStart(false, GeneOrderCommitActivity.this, bundle);
                            finish();
                        }
                    },
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                            finish();
                        }
                    }, null, false, -1, 0);
            dialog.setCancelImGone();
        } else {
            finish();
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

}
