package com.dradafen.radar.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dradafen.radar.R;

import java.util.Arrays;

/**
 * Picks one of the given values on a wheel, with its unit beside it. It starts at the current value, or at the
 * first one when the current value is not in the list. 确定 reports the value and its index.
 */
public class AlertDelayDialog extends BaseDialog {

    private final String[] values;
    private final String current;
    private final String title;
    private final String unit;
    private final NumDialogListener mListener;

    public AlertDelayDialog(Context context, String[] values, String current, String title, String unit,
                            NumDialogListener listener) {
        super(context);
        this.values = values;
        this.current = current;
        this.title = title;
        this.unit = unit;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delay);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_unit)).setText(unit);
        NumberPicker picker = findViewById(R.id.np_value);
        picker.setDisplayedValues(values);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setWrapSelectorWheel(false);
        picker.setValue(Math.max(0, Arrays.asList(values).indexOf(current)));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            int index = picker.getValue();
            dismiss();
            if (mListener != null) {
                mListener.getNum(values[index], index);
            }
        });
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    public interface NumDialogListener {
        void getNum(String num, int index);
    }
}
