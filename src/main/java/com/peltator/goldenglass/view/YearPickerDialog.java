/*
 * Date picker dialog that, from Android N on, uses reflection to replace the embedded DatePicker's
 * internal delegate with the spinner delegate. It then hides the children at indices 1 and 2 of
 * the spinner row. Each date change passes through onDateChanged, which clamps the date and shows
 * the year followed by 年 as the title.
 */
package com.peltator.goldenglass.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Calendar;

public class YearPickerDialog extends DatePickerDialog {
    DatePicker datePicker;
    /**
     * Today's year, month and day, captured once when the dialog is built; onDateChanged resets to
     * these.
     */
    private int MyYear = Calendar.getInstance().get(Calendar.YEAR);
    private int MyMonth = Calendar.getInstance().get(Calendar.MONTH);
    private int MyDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private Context context;

    public YearPickerDialog(@NonNull Context context, @StyleRes int theme, @Nullable OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, theme, listener, year, month, dayOfMonth);
        this.context = context;
        // Must run first: it assigns datePicker, which the child lookups below dereference.
        initSdk();
        ((ViewGroup)((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
        ((ViewGroup)((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        setTitle(year + "年");
    }

    public YearPickerDialog(@NonNull Context context, @Nullable OnDateSetListener callBack, int year, int month, int dayOfMonth) {
        super(context, callBack, year, month, dayOfMonth);
        this.context = context;
        initSdk();
        ((ViewGroup)((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
        ((ViewGroup)((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        setTitle(year + "年");
    }

    private void initSdk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // If neither the named field nor a DatePicker-typed field exists, findField
                // returns null and the get call throws into the catch fallback.
                Field mDatePickerField = findField(DatePickerDialog.class, DatePicker.class, "mDatePicker");
                datePicker = (DatePicker) mDatePickerField.get(this); // 获取DatePickerDialog的mDatePicker字段
                Class<DatePicker> delegateClass = DatePicker.class;
                Class<?> mInternalDatePickerDelegateClass = Class.forName("android.widget.DatePicker$DatePickerDelegate");
                Field mInternalDatePickerDelegateField = findField(delegateClass, mInternalDatePickerDelegateClass, "mDelegate");  // 获取DatePicker的mDelegate字段
                Object mInternalDatePickerDelegate = mInternalDatePickerDelegateField.get(datePicker); // 获取mDelegate实例
                Class<?> mManDofaDatePickerDelegateClass = Class.forName("android.widget.DatePickerSpinnerDelegate");
                // When the delegate already is the spinner delegate, the swap is skipped and the
                // widget is left as built.
                if (mInternalDatePickerDelegate.getClass() != mManDofaDatePickerDelegateClass) {
                    //重新为mInternalDatePickerDelegate字段设置
                    int year = datePicker.getYear(), month = datePicker.getMonth(), day = datePicker.getDayOfMonth();
                    // The date was read before detaching because the new delegate starts without
                    // it; datePicker.init below re-applies it with this dialog as listener.
                    mInternalDatePickerDelegateField.set(datePicker, null);  // 从DatePicker中释放delegate
                    datePicker.removeAllViews();   // 移除DatePicker的所有子View
                    // 创建新的delegate
                    Constructor<?> mManDofaDatePickerDelegateConstructor = mManDofaDatePickerDelegateClass.getDeclaredConstructor(new Class[]{DatePicker.class, Context.class, AttributeSet.class,
                            Integer.TYPE, Integer.TYPE});
                    //忽略Java的访问检查
                    mManDofaDatePickerDelegateConstructor.setAccessible(true);
                    // Arguments: the picker, the context, no attribute set, datePickerStyle as
                    // default style attribute and 0 as default style resource.
                    Object mManDofaDatePickerDelegate = mManDofaDatePickerDelegateConstructor.
                            newInstance(datePicker, context, null, android.R.attr.datePickerStyle, 0);
                    // 为字段重新赋值
                    mInternalDatePickerDelegateField.set(datePicker, mManDofaDatePickerDelegate);
                    // 手动调用init；重新初始化
                    datePicker.init(year, month, day, this);
                    // 隐藏日历视图，显示滚轮
                    datePicker.setCalendarViewShown(false);
                    datePicker.setSpinnersShown(true);
                }
            } catch (Exception e) {
                // Any reflection failure falls back to the dialog's own picker, without the swap.
                datePicker = getDatePicker();
            }
        } else {
            datePicker = getDatePicker();
        }
    }

    @Override
    public void onDateChanged(@NonNull DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        // Any date on or after today, today included, is replaced by today.
        if (isDateAfter(view)) {
            view.init(MyYear, MyMonth, MyDay,this);
        }

        if (isDateBefore(view)) {
            // Month argument 1 is the second month, since DatePicker months count from 0.
            view.init(1900, 1, 1,this);
        }
        // Read from the view rather than the parameters so the title reflects any clamping above.
        setTitle(view.getYear() + "年");
    }

    // 所选日期不早于今天
    private boolean isDateAfter(DatePicker tempView) {
        // True when the date is not earlier than today: later years pass. Within the current year,
        // the month must be at least today's, and in today's month the day must be at least
        // today's. For example, with today being day 10, day 9 of this month gives false and day
        // 10 gives true.
        return (tempView.getYear() != Calendar.getInstance().get(Calendar.YEAR) ||
                tempView.getMonth() != Calendar.getInstance().get(Calendar.MONTH) ||
                tempView.getDayOfMonth() >= Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) &&
                (tempView.getYear() != Calendar.getInstance().get(Calendar.YEAR) ||
                tempView.getMonth() >= Calendar.getInstance().get(Calendar.MONTH)) && tempView.getYear() >= Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Only the year is checked, so every date in 1900 passes.
     */
    private boolean isDateBefore(DatePicker tempView) {
        if (tempView.getYear() < 1900) {
            return true;
        }
        return false;
    }

    /**
     * Searches only fields declared on objectClass itself. It tries expectedName first, then the
     * first field whose type is exactly fieldClass, and returns null if neither exists.
     */
    private Field findField(Class objectClass, Class fieldClass, String expectedName) {
        Field field;
        try {
            field = objectClass.getDeclaredField(expectedName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            for (Field f : objectClass.getDeclaredFields()) {
                if (f.getType() == fieldClass) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }
}
