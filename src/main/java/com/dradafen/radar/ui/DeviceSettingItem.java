package com.dradafen.radar.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradafen.radar.R;

/**
 * A settings row: optional icon, title, a value on the right (or a switch icon), a "new" dot and an arrow.
 * The whole row is clickable; switch rows change their icon only when the caller calls setToggleIcon.
 */
public class DeviceSettingItem extends RelativeLayout {

    private final ImageView ivIcon;
    private final TextView tvContent;
    private final View tip;
    private final ImageView ivArrow;
    private final ImageView ivToggle;
    private final boolean showArrow;

    public DeviceSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_device_setting_item, this);
        ivIcon = findViewById(R.id.dsi_icon);
        TextView tvTitle = findViewById(R.id.dsi_title);
        tvContent = findViewById(R.id.dsi_content);
        tip = findViewById(R.id.dsi_tip);
        ivArrow = findViewById(R.id.dsi_arrow);
        ivToggle = findViewById(R.id.dsi_toggle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DeviceSettingItem);
        tvTitle.setText(a.getString(R.styleable.DeviceSettingItem_dsiTitle));
        tvContent.setText(a.getString(R.styleable.DeviceSettingItem_dsiContent));
        int icon = a.getResourceId(R.styleable.DeviceSettingItem_dsiIcon, 0);
        boolean toggle = a.getBoolean(R.styleable.DeviceSettingItem_dsiToggle, false);
        showArrow = a.getBoolean(R.styleable.DeviceSettingItem_dsiShowArrow, !toggle);
        a.recycle();

        if (icon != 0) {
            ivIcon.setImageResource(icon);
            ivIcon.setVisibility(VISIBLE);
        }
        ivToggle.setVisibility(toggle ? VISIBLE : GONE);
        tvContent.setVisibility(toggle ? GONE : VISIBLE);
        ivArrow.setVisibility(showArrow ? VISIBLE : GONE);
        setToggleIcon(false);
        setClickable(true);
    }

    /** The value on the right. */
    public void setItemContent(String content) {
        tvContent.setText(content);
    }

    public String getContent() {
        return tvContent.getText().toString();
    }

    /** The red dot, e.g. a newer firmware. */
    public void setItemTipVisible(boolean visible) {
        tip.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setToggleIcon(boolean on) {
        ivToggle.setSelected(on);
        ivToggle.setImageResource(on ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off);
    }

    public boolean isToggleIconSelected() {
        return ivToggle.isSelected();
    }

    /** A disabled row takes no clicks, is dimmed and has no arrow. */
    public void setViewEnable(boolean enable) {
        setEnabled(enable);
        setClickable(enable);
        setAlpha(enable ? 1f : 0.5f);
        ivArrow.setVisibility(enable && showArrow ? VISIBLE : GONE);
    }
}
