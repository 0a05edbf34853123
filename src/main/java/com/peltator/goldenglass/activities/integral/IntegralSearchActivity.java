/*
 * Lets the user pick a year and month for the points query and hands the choice back to the caller
 * as a result. The caller's "time" extra is split into a four-character year field and a month
 * field. Buttons step the year and wrap the month, and request codes 1 and 2 can overwrite either
 * field with a returned "date". Touching outside the picker area or pressing back joins the two
 * fields into one "time" string, sets it as RESULT_OK and closes.
 */
package com.peltator.goldenglass.activities.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;

import java.util.Calendar;

/**
 * 我的积分时间框
 * */
public class IntegralSearchActivity extends BaseActivity implements View.OnClickListener {
    Bundle bundle;
    private TextView isStartTimeEdit;
    private TextView isEndTimeEdit;
    private Button year_sub;
    private Button year_add;
    private Button month_sub;
    private Button month_add;
    private LinearLayout integral_search_layout;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is inflated by hand and kept in a field so a touch listener can cover the
        // whole screen, not just the picker layout.
        view = getLayoutInflater().inflate(R.layout.activity_integral_search2, null);
        bundle = getIntent().getExtras();
        setContentView(view);
        initViews();
        initDatas();
        initEvents();
    }

    private void initViews(){
        isStartTimeEdit = (TextView) findViewById(R.id.is_start_time_edit);
        isEndTimeEdit = (TextView) findViewById(R.id.is_end_time_edit);
        year_sub = (Button) findViewById(R.id.year_sub);
        year_sub.setOnClickListener(this);
        year_add = (Button) findViewById(R.id.year_add);
        year_add.setOnClickListener(this);
        month_sub = (Button) findViewById(R.id.month_sub);
        month_sub.setOnClickListener(this);
        month_add = (Button) findViewById(R.id.month_add);
        month_add.setOnClickListener(this);
        integral_search_layout = (LinearLayout) findViewById(R.id.integral_search_layout);
        // Returning true consumes every touch, so the listener keeps getting the sequence up to
        // ACTION_UP. Only a release above the picker's top or more than 200 pixels below its
        // bottom closes it: with top 300 and bottom 800, a release at y 250 or 1001 closes, one at
        // 900 does not.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int top=integral_search_layout.getTop();
                int y=(int)event.getY();

                // 点击时间框以外的区域时返回所选时间并关闭
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(y < top || y > integral_search_layout.getBottom()+200){
                        Intent intent = new Intent();
                        Bundle b=new Bundle();
                        // Year and month are joined with no separator to match the split in
                        // initDatas, so "2019" and "05" become "201905".
                        String time = isStartTimeEdit.getText().toString()+isEndTimeEdit.getText().toString();
                        b.putString("time",time);
                        intent.putExtras(b);
                        setResult(RESULT_OK, intent);
                        IntegralSearchActivity.this.finish();
                    }
                }
                return true;
            }
        });
    }

    private void initDatas(){
        // Requires a "time" extra of at least four characters: the first four go to the year field
        // and the rest, e.g. "05" from "201905", to the month field.
        String time = bundle.getString("time");
        isStartTimeEdit.setText(time.substring(0,4));
        isEndTimeEdit.setText(time.subSequence(4, time.length()));
    }


    private void initEvents(){
        isStartTimeEdit.setOnClickListener(this);
        isEndTimeEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent startIntent = new Intent();
        Calendar c=Calendar.getInstance();
        switch (v.getId()) {
            case R.id.year_sub:
                int starttime = Integer.parseInt(isStartTimeEdit.getText().toString());
                int year = c.get(Calendar.YEAR);
                starttime--;
                isStartTimeEdit.setText(""+starttime);
                break;
            case R.id.year_add:
                // The year can be raised only while it is below the current calendar year, so with
                // the current year 2024 a field showing 2024 stays unchanged.
                starttime = Integer.parseInt(isStartTimeEdit.getText().toString());
                year = c.get(Calendar.YEAR);
                if(starttime<year) {
                    starttime++;
                    isStartTimeEdit.setText("" + starttime);
                }
                break;
            case R.id.month_sub:
                int endtime = Integer.parseInt(isEndTimeEdit.getText().toString());
                // Months wrap: 1 steps down to 12, and below, 12 steps up to 1.
                if(endtime==1){
                    endtime=12;
                }else{
                    endtime--;
                }
                // Single-digit months are zero-padded, e.g. 9 becomes "09", so the month keeps two
                // digits and the joined time string keeps a fixed length.
                if(endtime<10) {
                    isEndTimeEdit.setText("0" + endtime);
                }else{
                    isEndTimeEdit.setText("" + endtime);
                }
                break;
            case R.id.month_add:
                endtime = Integer.parseInt(isEndTimeEdit.getText().toString());
                if(endtime==12){
                    endtime=1;
                }else{
                    endtime++;
                }
                if(endtime<10) {
                    isEndTimeEdit.setText("0" + endtime);
                }else{
                    isEndTimeEdit.setText("" + endtime);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the same joined "time" result as a touch outside the picker.
        Intent intent = new Intent();
        Bundle b=new Bundle();
        String time = isStartTimeEdit.getText().toString()+isEndTimeEdit.getText().toString();
        b.putString("time",time);
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        IntegralSearchActivity.this.finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 write the returned "date" extra into the year or month field; any
        // exception, such as from a null data intent, is caught and the field keeps its value.
        switch (requestCode) {
            case 1:
                try {
                    isStartTimeEdit.setText(data.getExtras().getString("date"));
                }catch (Exception e){

                }
                break;
            case 2:
                try {
                    isEndTimeEdit.setText(data.getExtras().getString("date"));
                }catch (Exception e){

                }
                break;
        }
    }
}
