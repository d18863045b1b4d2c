package group.qinxin.reading.view.customview.time;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import group.qinxin.reading.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker dialog on a layout of the caller's, which holds the year, month and day wheels.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private final Dialog dialog;
    private final View view;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    /**
     * Needs setLayoutRes first. The layout must hold views with the ids year, month and day.
     */
    private TimePickerView(Builder builder) {
        this.builder = builder;
        view = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        year = view.findViewById(R.id.year);
        month = view.findViewById(R.id.month);
        day = view.findViewById(R.id.day);
        // Only the first three type flags are read, in the order year, month, day. A hidden wheel
        // still keeps a value, and returnData still uses it.
        int[] wheels = {R.id.year, R.id.month, R.id.day};
        for (int i = 0; i < wheels.length; i++) {
            view.findViewById(wheels[i]).setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
        }
        // Only the years are limited by the range. Month and day are free within their wheels.
        year.setMinValue(builder.startDate.get(Calendar.YEAR));
        year.setMaxValue(builder.endDate.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        // The day wheel always runs 1 to 31 whatever the month; returnData clamps the day
        // afterwards.
        day.setMaxValue(31);
        year.setValue(builder.date.get(Calendar.YEAR));
        // Calendar months count from 0, while the wheel shows 1 to 12.
        month.setValue(builder.date.get(Calendar.MONTH) + 1);
        day.setValue(builder.date.get(Calendar.DAY_OF_MONTH));
        builder.customListener.customLayout(view);
        dialog = new Dialog(builder.context);
        dialog.setContentView(view);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the wheels' date to the listener. */
    public void returnData() {
        Calendar calendar = Calendar.getInstance();
        // Cleared so the time fields are all zero: the result is midnight in the default time
        // zone.
        calendar.clear();
        // The day is set to 1 first, so getActualMaximum reads the length of the chosen month. For
        // example, 2023, month 2, day 31 gives 28 February, not a lenient roll-over into March.
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        builder.listener.onTimeSelect(calendar.getTime(), view);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        /**
         * Without setRangDate, start and end are both now, so the year wheel holds only the
         * current year.
         */
        private Calendar date = Calendar.getInstance();
        private Calendar startDate = Calendar.getInstance();
        private Calendar endDate = Calendar.getInstance();
        private int layoutRes;
        private CustomListener customListener;
        /**
         * Six flags, but only the first three (year, month, day) are used.
         */
        private boolean[] type = {true, true, true, false, false, false};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /**
         * Accepted only so call chains compile; it changes nothing.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /**
         * Accepted only so call chains compile; it changes nothing.
         */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
