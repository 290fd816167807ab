/*
 * One wheel always exists. setPicker fills it from options1 and adds a second and third wheel the
 * first time list levels two and three are given. Changing wheel1 refills wheel2 from options2 at
 * that index and then refills wheel3; changing wheel2 refills wheel3 from options3 at both
 * indices, so the later wheels always show the lists under the earlier choices. onConfirm reports
 * the three wheel values, 0 for a missing wheel, and closes.
 */
package com.elbevik.android.common.widget.pickerview;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * Picks one value from a list, or one value in each of up to three linked lists (the second and
 * third list depend on the values chosen before them, as province, city and county do).
 */
public class OptionsPicker extends PickerPopup {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int option1, int option2, int option3);
    }

    /**
     * Never null after setPicker; onConfirm reports nothing while it is empty.
     */
    private ArrayList<String> options1 = new ArrayList<>();
    /**
     * options2.get(i) is what wheel2 shows while wheel1 is at i; options3.get(i).get(j) is
     * likewise what wheel3 shows.
     */
    private ArrayList<ArrayList<String>> options2;
    private ArrayList<ArrayList<ArrayList<String>>> options3;
    private final NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;
    private OnOptionsSelectListener listener;

    public OptionsPicker(Activity activity) {
        super(activity);
        wheel1 = addWheel();
    }

    public void setPicker(ArrayList<String> options) {
        setPicker(options, null, null, false);
    }

    /**
     * @param linkage the later lists follow the choice in the earlier ones
     */
    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2,
                          ArrayList<ArrayList<ArrayList<String>>> options3, boolean linkage) {
        this.options1 = options1 == null ? new ArrayList<String>() : options1;
        this.options2 = options2;
        this.options3 = options3;
        // Wheel values are later read as indices into these lists, so wheel1 at 2 stands for
        // options1.get(2).
        setValues(wheel1, this.options1.toArray(new String[0]));
        // Extra wheels are created once and kept through later setPicker calls.
        if (options2 != null && wheel2 == null) {
            wheel2 = addWheel();
        }
        if (options3 != null && wheel3 == null) {
            wheel3 = addWheel();
        }
        // Set on every call, replacing the previous listener instead of adding another.
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshSecond();
            }
        });
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refreshThird();
                }
            });
        }
        // Fills wheel2 and wheel3 for wheel1's current position.
        refreshSecond();
    }

    private void refreshSecond() {
        if (wheel2 != null) {
            int i = wheel1.getValue();
            // An index past the end of options2 gives an empty wheel instead of an exception:
            // options2 of size 2 with wheel1 at 3 shows no values.
            setValues(wheel2, i < options2.size() ? options2.get(i).toArray(new String[0]) : new String[0]);
        }
        // Always followed by the third wheel, whose list depends on wheel2's new position.
        refreshThird();
    }

    private void refreshThird() {
        if (wheel3 != null) {
            int i = wheel1.getValue();
            // With no second wheel, the third wheel shows options3.get(i).get(0).
            int j = wheel2 == null ? 0 : wheel2.getValue();
            String[] values = new String[0];
            if (i < options3.size() && j < options3.get(i).size()) {
                values = options3.get(i).get(j).toArray(new String[0]);
            }
            setValues(wheel3, values);
        }
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    /**
     * A negative option leaves its wheel where it is. Each level is refilled before its value is
     * set, because a wheel's list depends on the choices above it. For (2, 1, 0), wheel1 goes to
     * 2, options2.get(2) is loaded, wheel2 goes to 1, options3.get(2).get(1) is loaded, and wheel3
     * goes to 0.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        if (option1 >= 0) {
            wheel1.setValue(option1);
        }
        refreshSecond();
        if (wheel2 != null && option2 >= 0) {
            wheel2.setValue(option2);
        }
        refreshThird();
        if (wheel3 != null && option3 >= 0) {
            wheel3.setValue(option3);
        }
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        // With options1 empty there is no index to report, so the picker only closes.
        if (listener != null && !options1.isEmpty()) {
            listener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(),
                    wheel3 == null ? 0 : wheel3.getValue());
            dismiss();
        } else {
            dismiss();
        }
    }
}
