/*
 * A date-picker dialog that shows either year, month and day, or only year and month when built
 * with the theme constructor. In the year-month form, show() hides the day column by reflection.
 * While isLimit is set, each date change through onDateChanged moves a date on or after today back
 * to today, and a year before 1900 up to 1900. The title is then rewritten from the picker's
 * current values. The mType chosen by the constructor decides both the title format and whether
 * the day column is hidden.
 */
package com.peltator.goldenglass.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
import com.peltator.goldenglass.activities.dcw.CaseEditActivity;
import com.peltator.goldenglass.event.Event;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Calendar;

public class CustomerDatePickerDialog extends DatePickerDialog {

    /**
     * Flag to check in onDateChanged whether to reset the date to Toaday's Date
     */
    private boolean isLimit = true;

    /**
     * My Today's date
     */
    private int MyYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Today's month, zero-based like DatePicker months. These fields are read once when the dialog
     * is created, while isDateAfter reads the clock on every call.
     */
    private int MyMonth = Calendar.getInstance().get(Calendar.MONTH);
    private int MyDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    /**
     * My date picker type
     */
    public enum Type {
        YEAR_MONTH, YEAR_MONTH_DAY
    };

    /**
     * Set by every constructor, and compared directly in setTitleForDialog and show().
     */
    private Type mType;

    private Context context;

    public CustomerDatePickerDialog(Context context, int theme,
            OnDateSetListener callBack, int year, int monthOfYear) {
        // The day is fixed to 1 because this is the year-month form, whose day column show()
        // hides.
        super(context, theme, callBack, year, monthOfYear, 1);
        this.context = context;
        mType = Type.YEAR_MONTH;
        setTitleForDialog(year, monthOfYear, 1);
    }

    public CustomerDatePickerDialog(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.context = context;
        mType = Type.YEAR_MONTH_DAY;
        setTitleForDialog(year, monthOfYear, dayOfMonth);
    }

    public CustomerDatePickerDialog(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth, boolean isLimit) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.context = context;
        // Passing false turns off both clamps in onDateChanged, leaving any date the picker itself
        // allows.
        this.isLimit = isLimit;
        mType = Type.YEAR_MONTH_DAY;
        setTitleForDialog(year, monthOfYear, dayOfMonth);
    }

    public void setNegativeButton() {
        setButton(DialogInterface.BUTTON_NEGATIVE, "清空",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set before posting, so it is already true when a subscriber
                        // that runs during post reads it. A context of any other type only gets
                        // the event.
                        if (context instanceof CaseEditActivity) {
                            ((CaseEditActivity) context).iscurrentDataDialogTextViewClear = true;
                        } else if (context instanceof CaseDetailActivity) {
                            ((CaseDetailActivity) context).iscurrentDataDialogTextViewClear = true;
                        }
                        EventBus.getDefault().post(Event.NET_CLEAR_DATE);
                    }
                });
    }

    @Override
    protected void onStop() {
        // override Super's onStop here so nothing will be done to restore prev
        // date
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);

        /**
         * The below code is to reset date to Today if future date is selected.
         */
        if (isLimit) {
            // Worked case with the limit on: a date in an earlier month of this year fails
            // isDateAfter and stays. Today or any later day is re-initialised to the stored today
            // values, with this dialog passed again as the change listener.
            if (isDateAfter(view)) {
                view.init(MyYear, MyMonth, MyDay, this);
            }
            if (isDateBefore(view)) {
                view.init(1900, 1, 1, this);
            }
        }
        // Reads the picker after any clamping, so the title matches what is displayed rather than
        // the arguments passed in.
        setTitleForDialog(view.getYear(), view.getMonth(), view.getDayOfMonth());
    }

    /**
     * monthOfYear is zero-based, so 0 shows as 1 in the title. YEAR_MONTH leaves the day out.
     */
    private void setTitleForDialog(int year, int monthOfYear, int dayOfMonth) {
        if (mType.equals(Type.YEAR_MONTH)) {
            setTitle(year + "年" + (monthOfYear + 1) + "月");
        } else if (mType.equals(Type.YEAR_MONTH_DAY)) {
            setTitle(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
        }
    }

    @Override
    public void show() {
        // The day column can only be hidden after super.show() has built the window and its view
        // tree.
        super.show();
        if (mType.equals(Type.YEAR_MONTH)) {
            DatePicker dp = findDatePicker((ViewGroup) this.getWindow()
                    .getDecorView());
            if (dp != null) {
                // Stays 0 when the SDK string does not parse, which sends control to the last
                // branch below.
                int SDKVersion = 0;
                try {
                    SDKVersion = Integer.valueOf(Build.VERSION.SDK);
                } catch(NumberFormatException e) {
                }
                try {
                    // Above level 20 the day spinner sits on the picker's internal mDelegate
                    // object, so two reflective lookups are needed. From 15 to 20 it is a field of
                    // the picker itself, and below that the field is named mDayPicker.
                    if (SDKVersion > 20) {
                        Field datePickerDelegateField = dp.getClass()
                                .getDeclaredField("mDelegate");
                        datePickerDelegateField.setAccessible(true);

                        Object delegate = datePickerDelegateField.get(dp);
                        Field daySpinnerField = delegate.getClass()
                                .getDeclaredField("mDaySpinner");
                        daySpinnerField.setAccessible(true);
                        ((View) daySpinnerField.get(delegate))
                                .setVisibility(View.GONE);
                    } else if(SDKVersion > 14){
                        Field f = dp.getClass().getDeclaredField("mDaySpinner");
                        f.setAccessible(true);

                        ((LinearLayout) f.get(dp)).setVisibility(View.GONE);
                    } else {
                        Field f = dp.getClass().getDeclaredField("mDayPicker");
                        f.setAccessible(true);

                        ((LinearLayout) f.get(dp)).setVisibility(View.GONE);
                    }
                } catch (SecurityException e) {
                    // A reflection failure is only logged; the dialog stays open with the day
                    // column visible.
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Depth-first search that returns the first DatePicker found, or null when the group is null
     * or holds none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    private boolean isDateAfter(DatePicker tempView) {
        // True when the picker date is today or later. That means a later year, or the same year
        // with a later month, or the same year and month with a day at or after today's. For
        // example, the same year and month with the day equal to today returns true, so today is
        // re-initialised to the same values.
        return (tempView.getYear() != Calendar.getInstance()
                .get(Calendar.YEAR)
                || tempView.getMonth() != Calendar.getInstance().get(
                        Calendar.MONTH) || tempView.getDayOfMonth() >= Calendar
                .getInstance().get(Calendar.DAY_OF_MONTH))
                && (tempView.getYear() != Calendar.getInstance().get(
                        Calendar.YEAR) || tempView.getMonth() >= Calendar
                        .getInstance().get(Calendar.MONTH))
                && tempView.getYear() >= Calendar.getInstance().get(
                        Calendar.YEAR);
    }

    private boolean isDateBefore(DatePicker tempView) {
        return tempView.getYear() < 1900;
    }

}
