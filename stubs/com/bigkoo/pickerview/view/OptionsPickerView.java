// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview) OptionsPickerView: a one-level
// options picker. show() lays it over the bottom of the activity's content, on a screen-wide shade
// of the outside colour (a tap on the shade dismisses it when cancelable). The app's custom layout
// (setLayoutRes) is inflated into it and handed to the CustomListener; the wheel is a NumberPicker
// placed in the layout's R.id.optionspicker container (or at the end of the layout). returnData()
// reports the current choice to the OnOptionsSelectListener; moving the wheel reports to the
// OnOptionsSelectChangeListener. The wheel draws in the NumberPicker's own text size and colours;
// the builder's size and colour settings are kept but not applied. It is always laid over the
// content (the app asks for no dialog).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> {
    private final PickerOptions mPickerOptions;
    private final FrameLayout rootView;
    private final NumberPicker wheel;

    public OptionsPickerView(PickerOptions pickerOptions) {
        this.mPickerOptions = pickerOptions;
        rootView = new FrameLayout(pickerOptions.context);
        rootView.setBackgroundColor(pickerOptions.outSideColor == -1 ? 0x60000000 : pickerOptions.outSideColor);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPickerOptions.cancelable) {
                    dismiss();
                }
            }
        });
        FrameLayout contentContainer = new FrameLayout(pickerOptions.context);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        wheel = new NumberPicker(pickerOptions.context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mPickerOptions.optionsSelectChangeListener != null) {
                    mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(newVal, 0, 0);
                }
            }
        });
        ViewGroup wheelParent = contentContainer;
        if (pickerOptions.layoutRes != 0) {
            View custom = LayoutInflater.from(pickerOptions.context).inflate(pickerOptions.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (pickerOptions.customListener != null) {
                pickerOptions.customListener.customLayout(custom);
            }
            View optionsPicker = custom.findViewById(com.pelraria.lib.R.id.optionspicker);
            if (optionsPicker instanceof ViewGroup) {
                wheelParent = (ViewGroup) optionsPicker;
            } else if (custom instanceof ViewGroup) {
                wheelParent = (ViewGroup) custom;
            }
        }
        wheelParent.addView(wheel, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The items shown are their toString(). */
    public void setPicker(List<T> optionsItems) {
        String[] values = new String[optionsItems.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(optionsItems.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, values.length - 1));
        wheel.setDisplayedValues(values.length > 0 ? values : null);
        wheel.setValue(Math.min(mPickerOptions.option1, Math.max(0, values.length - 1)));
    }

    public void show() {
        if (rootView.getParent() == null) {
            ViewGroup decorView = (ViewGroup) ((Activity) mPickerOptions.context).findViewById(android.R.id.content);
            decorView.addView(rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, null);
        }
    }
}
