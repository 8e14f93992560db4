/*
 * Shows one setup step as a colored dot with a mark beside a label. The constructor inflates the
 * layout, reads the dcsText and dcsState attributes and applies the state through setConfigState,
 * which callers also use later.
 */
package com.dradafen.radar.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradafen.radar.R;

/**
 * One step of the wired setup: a dot and a label. States: 0 waiting, 1 in progress, 2 failed, 3 done.
 */
public class DeviceConfigStateView extends LinearLayout {

    /**
     * Both arrays are indexed by state, so a state must be 0 to 3; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] STATE_COLORS = {0xFFBDBDBD, 0xFF1E88E5, 0xFFE53935, 0xFF43A047};
    private static final String[] STATE_MARKS = {"", "…", "×", "✓"};
    private final TextView tvState;
    private final TextView tvText;

    public DeviceConfigStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_device_config_state, this);
        tvState = findViewById(R.id.dcs_state);
        tvText = findViewById(R.id.dcs_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DeviceConfigStateView);
        tvText.setText(a.getString(R.styleable.DeviceConfigStateView_dcsText));
        int state = a.getInt(R.styleable.DeviceConfigStateView_dcsState, 0);
        a.recycle();
        setConfigState(state);
    }

    public void setConfigState(int state) {
        // Each call builds a new oval, filled with that state's color, to replace the dot
        // background.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(STATE_COLORS[state]);
        tvState.setBackground(dot);
        tvState.setText(STATE_MARKS[state]);
        tvText.setTextColor(state == 0 ? 0xFF999999 : 0xFF333333);
    }
}
