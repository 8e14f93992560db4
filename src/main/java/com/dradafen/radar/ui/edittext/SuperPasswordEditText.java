/*
 * Reuses the parent's input row with the password layout. initView runs inside the parent
 * constructor, so that layout needs the tag and ids the parent looks up.
 */
package com.dradafen.radar.ui.edittext;

import android.content.Context;
import android.util.AttributeSet;

import com.dradafen.radar.R;

public class SuperPasswordEditText extends SuperEditText{

    public SuperPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void initView(Context context) {
        view = inflate(context, R.layout.view_super_password_edit_text, this);
    }
}
