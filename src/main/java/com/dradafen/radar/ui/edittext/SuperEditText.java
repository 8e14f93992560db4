/*
 * A composite input row that inflates a layout into this RelativeLayout, finds the inner EditText
 * and its buttons, and configures them from the editType attribute. The five behaviours are plain
 * text with a clear button, password with a show/hide toggle, code entry with a clear button and a
 * side code button, numbers only, and plain text with a left title. The row registers itself as
 * the TextWatcher and click listener of its inner views. Text events go first to an optional
 * OnTextEditListener and then decide whether the clear button shows. isLook records whether the
 * password is shown unmasked, and subclasses swap the layout by overriding initView.
 */
package com.dradafen.radar.ui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradafen.radar.R;
import com.dradafen.radar.common.app.ScreenUtils;
import com.telink.ble.mesh.util.LogUtil;

public class SuperEditText extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private static final String TAG = "SuperEditText";
    /**
     * editType values come from the editType attribute, so these constants must keep the values of
     * its enum, 0 to 4.
     */
    private final int EDIT_TYPE_NORMAL = 0;
    private final int EDIT_TYPE_PASSWORD = 1;
    private final int EDIT_TYPE_CODE = 2;
    private final int EDIT_TYPE_NUMBER = 3;
    private final int EDIT_TYPE_NORMAL_LEFT_TITLE = 4;
    private EditText edContent;
    private ImageView ivHelp;
    private ImageView ivHelp2;
    private ImageView ivIcon;
    private RelativeLayout rlCode;
    private TextView tvCode;
    private TextView tvLine;
    private TextView tvLeftTitle;

    private int editIcon;
    private int editBackground;
    private String editHint;
    private String leftTitle;
    private int editType;
    private OnTextEditListener mOnTextEditListener;
    private View.OnClickListener onCodeClickListener;
    private float paddingStart;

    /**
     * Root returned by inflate with this as parent, so it is this layout itself. initView sets it,
     * and every lookup in init uses it.
     */
    View view;

    /**
     * Runs inside the constructor before any view lookup, so an overriding layout must keep the
     * super_content tag and every id that init looks up.
     */
    protected void initView(Context context) {
        view = inflate(context, R.layout.view_super_edit_text, this);
    }

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initView(context);

        // The field is found by tag and then given an id generated at runtime, so several
        // instances on one screen do not share an id for their inner EditText.
        edContent = view.findViewWithTag("super_content");
        int viewId = generateViewId();
        LogUtil.d(TAG, "init() called with: context = [" + context + "], "+"viewId = [" + viewId + "]");
        edContent.setId(viewId);
        ivIcon = view.findViewById(R.id.super_icon);
        ivHelp = view.findViewById(R.id.super_help);
        ivHelp2 = view.findViewById(R.id.super_help2);
        rlCode = view.findViewById(R.id.super_code_view);
        tvCode = view.findViewById(R.id.super_code_text);
        tvLine = view.findViewById(R.id.super_line);
        tvLeftTitle = view.findViewById(R.id.super_left_title);


        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperEditText);

        // attribute indices within R.styleable.SuperEditText
        editType = a.getInt(R.styleable.SuperEditText_editType, 0);
        editIcon = a.getResourceId(R.styleable.SuperEditText_editIcon, 0);
        editBackground = a.getResourceId(R.styleable.SuperEditText_editBackground, -1);
        editHint = a.getString(R.styleable.SuperEditText_editHint);
        leftTitle = a.getString(R.styleable.SuperEditText_leftTitle);
        paddingStart = a.getDimension(R.styleable.SuperEditText_editPaddingStart, ScreenUtils.dp2px(context, 32.0F));

        //初始化
        if (editType == EDIT_TYPE_NORMAL) {
            ivHelp.setImageResource(R.mipmap.ic_delete);
            edContent.addTextChangedListener(this);
            ivHelp.setOnClickListener(this);
        } else if (editType == EDIT_TYPE_PASSWORD) {
            ivHelp.setVisibility(VISIBLE);
            ivHelp.setImageResource(R.mipmap.ic_pwd_hide);
            edContent.addTextChangedListener(this);
            ivHelp.setOnClickListener(this);
            // A password input type, so keyboards neither suggest nor learn it; the eye button
            // switches the masking through the transformation method.
            edContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Setting a password input type makes TextView switch to a monospace typeface. This
            // line restores the default typeface.
            edContent.setTypeface(Typeface.DEFAULT);
            edContent.setFilters(new InputFilter[]{new PasswordFilter()});
            // The field starts masked, which matches isLook's initial false and the ic_pwd_hide
            // icon.
            edContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (editType == EDIT_TYPE_CODE) {
            // The code type uses ivHelp2 as its clear button and shows the code area, whose clicks
            // reach onCodeClickListener.
            ivHelp.setVisibility(GONE);
            rlCode.setVisibility(VISIBLE);
            edContent.addTextChangedListener(this);
            ivHelp2.setOnClickListener(this);
        } else if (editType == EDIT_TYPE_NUMBER) {
            ivHelp.setImageResource(R.mipmap.ic_delete);
            edContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            edContent.addTextChangedListener(this);
            ivHelp.setOnClickListener(this);
        } else if (editType == EDIT_TYPE_NORMAL_LEFT_TITLE) {
            tvLeftTitle.setVisibility(VISIBLE);
            ivHelp.setImageResource(R.mipmap.ic_delete);
            edContent.addTextChangedListener(this);
            ivHelp.setOnClickListener(this);
            // Moves the field 70 dp from the start edge to leave room for the title.
            // ScreenUtils.dp2px converts the value to pixels.
            setEditTextMarginStartDp(70);
            tvLeftTitle.setText(leftTitle);

        }

        // -1 means the editBackground attribute was absent, and the underline stays. Any other
        // resource replaces the underline with that background on the whole row.
        if (editBackground != -1) {
            tvLine.setVisibility(GONE);
            setBackgroundResource(editBackground);
        }

        rlCode.setOnClickListener(this);
        ivIcon.setImageResource(editIcon);
        edContent.setHint(editHint);
    }

    /**
     * Drops a lone space that arrives less than 60 ms after the previous accepted input.
     * lastInputTime moves only when input is accepted, and each filter instance keeps its own
     * timer.
     */
    public static class PasswordFilter implements InputFilter {

        private long lastInputTime;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Example: input is accepted at t=1000. A space at t=1030 gives 30 < 60, so it becomes
            // "" and the time stays 1000. A space at t=1070 gives 70, so it is accepted.
            if (System.currentTimeMillis() - lastInputTime < 60 && " ".equals(source.toString())) {
                return "";
            }
            lastInputTime = System.currentTimeMillis();
            return source;
        }
    }


    @Override
    public void onClick(View v) {
        // The three cases are the code area, the code-type clear button and the help button. What
        // the help button does depends on editType.
        switch (v.getId()) {
            case R.id.super_code_view:
                if (onCodeClickListener != null) {
                    onCodeClickListener.onClick(v);
                }
                break;
            case R.id.super_help2:
                edContent.setText("");
                ivHelp2.setVisibility(GONE);
                break;
            case R.id.super_help:
                // Setting "" also fires afterTextChanged, which sees length 0 and keeps both help
                // buttons hidden.
                if (editType == EDIT_TYPE_NORMAL || editType == EDIT_TYPE_NUMBER || editType == EDIT_TYPE_NORMAL_LEFT_TITLE) {
                    edContent.setText("");
                    ivHelp.setVisibility(GONE);
                } else if (editType == EDIT_TYPE_PASSWORD) {
                    // The listener receives the new state before the flip. With isLook false it
                    // gets true, the text is unmasked, the icon becomes ic_pwd_visible, and then
                    // isLook becomes true.
                    if (mOnTextEditListener != null)
                        mOnTextEditListener.onTextVisibleChanged(!isLook);
                    ivHelp.setImageResource(isLook ? R.mipmap.ic_pwd_hide : R.mipmap.ic_pwd_visible);
                    edContent.setTransformationMethod(isLook ?
                            PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation is
                    // swapped.
                    edContent.setSelection(edContent.getText().length());
                    isLook = !isLook;
                }
                break;
        }
    }

    /**
     * True while the password text is shown unmasked. Both toggles read it to pick the next state
     * and then invert it.
     */
    private boolean isLook;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mOnTextEditListener != null)
            mOnTextEditListener.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mOnTextEditListener != null)
            mOnTextEditListener.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener sees the change before the help-button visibility is updated.
        if (mOnTextEditListener != null)
            mOnTextEditListener.afterTextChanged(s);

        // For every type except password, emptying the field hides both help buttons and typing
        // shows the clear button again: ivHelp2 for the code type, ivHelp for the others.
        if (editType != EDIT_TYPE_PASSWORD) {
            if (s.length() == 0) {
                ivHelp.setVisibility(GONE);
                ivHelp2.setVisibility(GONE);
            } else {
                (editType == EDIT_TYPE_CODE ? ivHelp2 : ivHelp).setVisibility(VISIBLE);
            }
        }


    }

    public void setOnCodeClickListener(OnClickListener onCodeClickListener) {
        this.onCodeClickListener = onCodeClickListener;
    }

    /**
     * ivHelp is shown whenever enable is true, whatever the type or the current text. ivHelp2 only
     * changes its enabled state.
     */
    public void setEnable(boolean enable) {
        edContent.setEnabled(enable);
        ivHelp2.setEnabled(enable);
        ivHelp.setEnabled(enable);
        ivHelp.setVisibility(enable?VISIBLE:GONE);
    }

    /**
     * Focuses the field and places the cursor after the last character.
     */
    public void setSelection() {
        edContent.requestFocus();
        edContent.setSelection(edContent.getText().length());       // 将光标定位到文本最后
    }


    public int getEditIcon() {
        return editIcon;
    }

    public void setEditIcon(int editIcon) {
        this.editIcon = editIcon;
        ivIcon.setImageResource(editIcon);
    }

    /**
     * A disabled code area does not receive clicks, so onCodeClickListener is not called until
     * this is called again with true.
     */
    public void setTvCode(String code, boolean enable) {
        tvCode.setText(code);
        rlCode.setEnabled(enable);
    }

    public String getEditText() {
        return edContent.getText().toString();
    }

    public EditText getEdContent() {
        return edContent;
    }

    public void setEditTextHint(String hint) {
        edContent.setHint(hint);
    }

    public void setEditTextHint(int resId) {
        edContent.setHint(resId);
    }

    public void setEditText(String text) {
        edContent.setText(text);
    }

    /**
     * On the password type this replaces the password variation that init set.
     */
    public void setInputType(int inputType) {
        edContent.setInputType(inputType);
    }

    /**
     * Replaces every filter, including the PasswordFilter that init sets for the password type,
     * with a single length limit.
     */
    public void setInputFilter(int length) {
        edContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Also replaces every existing filter, so this one filter is the only one left.
     */
    public void setInputFilter(InputFilter filter) {
        edContent.setFilters(new InputFilter[]{filter});
    }

    public void setEditTextMarginStartDp(int marginDp) {
        // The cast needs the field's parent in the layout to be a RelativeLayout. Otherwise it
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) edContent.getLayoutParams();
        layoutParams.setMarginStart(ScreenUtils.dp2px(getContext(), marginDp));
        edContent.setLayoutParams(layoutParams);
    }

    public void setEditTextMarginStartPx(int marginPx) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) edContent.getLayoutParams();
        layoutParams.setMarginStart(marginPx);
        edContent.setLayoutParams(layoutParams);
    }

    /**
     * 设置输入框paddingStart
     *
     * @param paddingPx 间距值（px）
     */
    public void setEditTextPaddingStartPx(int paddingPx) {
        // Sets the left padding, keeping the current top, right and bottom padding.
        edContent.setPadding(paddingPx, edContent.getPaddingTop(), edContent.getPaddingRight(), edContent.getPaddingBottom());
    }


    /**
     * The same toggle as the password help button, but it does not call onTextVisibleChanged.
     */
    public void setPasswordVisible() {
        ivHelp.setImageResource(isLook ? R.mipmap.ic_pwd_hide : R.mipmap.ic_pwd_visible);
        edContent.setTransformationMethod(isLook ?
                PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        edContent.setSelection(edContent.getText().length());
        isLook = !isLook;
    }

    public boolean isLook() {
        return isLook;
    }

    /**
     * Changes only the flag; the icon and masking stay as they are. The next toggle reads it, so
     * after setLook(true) the next toggle masks the text.
     */
    public void setLook(boolean look) {
        isLook = look;
    }



    /**
     * The first three methods mirror TextWatcher and are forwarded unchanged. onTextVisibleChanged
     * comes only from the help-button toggle on the password type.
     */
    public interface OnTextEditListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);

        void onTextVisibleChanged(boolean isVisible);
    }

    public OnTextEditListener getOnTextEditListener() {
        return mOnTextEditListener;
    }

    public void setOnTextEditListener(OnTextEditListener onTextEditListener) {
        this.mOnTextEditListener = onTextEditListener;
    }

    public TextView getTvLine() {
        return tvLine;
    }

    /**
     * Replaces only the stored reference. The underline shown in the layout is not changed.
     */
    public void setTvLine(TextView tvLine) {
        this.tvLine = tvLine;
    }

}
