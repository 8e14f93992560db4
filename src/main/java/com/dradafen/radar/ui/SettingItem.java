/*
 * Inflates its row layout into itself, then reads the siTitle and siIcon XML attributes to fill
 * the title and icon. With no icon attribute, the icon view is set to GONE so it takes no space.
 */
package com.dradafen.radar.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradafen.radar.R;

/**
 * A menu row: icon, title and an arrow. The whole row is clickable.
 */
public class SettingItem extends RelativeLayout {

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_setting_item, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        ((TextView) findViewById(R.id.si_item_title)).setText(a.getString(R.styleable.SettingItem_siTitle));
        int icon = a.getResourceId(R.styleable.SettingItem_siIcon, 0);
        // The TypedArray is recycled right after its two reads and must not be touched afterwards.
        a.recycle();
        ImageView ivIcon = findViewById(R.id.si_item_icon);
        if (icon != 0) {
            ivIcon.setImageResource(icon);
        } else {
            ivIcon.setVisibility(GONE);
        }
        setClickable(true);
    }
}
