/*
 * Shows a confirm dialog whose protocol line holds two tappable phrases, each opening an in-app
 * web page after a connectivity check. The caller passes a confirm listener and optionally a
 * cancel listener. Each button runs its listener, if one is set, and then cancels the dialog.
 * Layout, button wiring, the optional hiding of the cancel button and the protocol text are all
 * built in onCreate. Settings such as setShowCancelView therefore take effect only if made before
 * the dialog is first shown.
 */
package com.dradafen.radar.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.app.WebViewActivity;
import com.dradafen.radar.common.toast.ToastUtils;
import com.telink.ble.mesh.util.LogUtil;

public class AlertPrivacyDialog extends AlertDialog {
    private static final String TAG = "AlertPrivaceDialog";

    private Context mContext;
    private TextView okTextView;
    private TextView cancelTextView;
    private TextView dividerTextView;
    /**
     * 是否显示“取消”按钮
     */
    private boolean showCancelView = true;
    /**
     * Optional; when null the confirm button only closes the dialog.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Set only by the three-argument constructor. With the two-argument one it stays null, so the
     * cancel button just closes the dialog.
     */
    private View.OnClickListener mCancelClickListener;
    private TextView contentTextView;
    private TextView tvProtocol;


    public AlertPrivacyDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.mContext = context;
        mOnClickListener = listener;
    }

    public AlertPrivacyDialog(Context context, View.OnClickListener listener, View.OnClickListener cancelListener) {
        super(context);
        this.mContext = context;
        mOnClickListener = listener;
        mCancelClickListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_privace);
        contentTextView = findViewById(R.id.alert_content);
        tvProtocol = findViewById(R.id.tv_protocol);
        cancelTextView = findViewById(R.id.alert_cancel);
        dividerTextView = findViewById(R.id.alert_divider);
        okTextView = findViewById(R.id.alert_ok);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener runs before cancel(), so it still sees the dialog open. An
                // exception from it is caught and printed, and that also skips the cancel() call.
                try {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                    cancel();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick(v);
                }
                cancel();
            }
        });
        // The flag is read only once, here, so calling setShowCancelView after creation changes
        // nothing on screen. With the cancel button and divider gone, the confirm text is
        // recolored to the black text color.
        if (!showCancelView) {
            cancelTextView.setVisibility(View.GONE);
            dividerTextView.setVisibility(View.GONE);
            okTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
        }
        // A failure to set the window background is printed and ignored, so the protocol setup
        // below still runs.
        try {
            getWindow().setBackgroundDrawableResource(R.drawable.shape_white_corners_7);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initProtocol();
    }

    /**
     * Builds the protocol line in this order: the first clickable phrase, a space, a plain
     * connecting string, another space, then the second clickable phrase. All of it is appended to
     * tvProtocol.
     */
    protected void initProtocol() {
        SpannableString spannableString2 = new SpannableString(App.getApp().getString(R.string.text_protocol2));
        // The span covers the whole string, from 0 to its length, so a tap anywhere on this phrase
        // opens the first page. EXCLUSIVE_EXCLUSIVE keeps text appended next to it from joining
        // the span.
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // When offline, checkNetConnect has already shown the error toast, so the tap does
                // nothing more.
                if (!checkNetConnect(mContext)) {//断网情况
                    return;
                }
                // The page title and address reach WebViewActivity through the "title" and "url"
                // extras.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", mContext.getString(R.string.text_protocol_title));
                String url = "http://docs.example/garageLight/doc/user_agreement_cn.html";
                intent.putExtra("url", url);
                LogUtil.d(TAG, "onViewClicked() called with: url = [" + url + "]");
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // 设置颜色
                ds.setColor(App.getApp().getResources().getColor(R.color.text_select));
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString4 = new SpannableString(App.getApp().getString(R.string.text_protocol4));
        // Same pattern as the first span, but it opens the second page with its own title string.
        spannableString4.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (!checkNetConnect(mContext)) {//断网情况
                    return;
                }
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", App.getApp().getString(R.string.text_private_title));
                String url = "http://docs.example/garageLight/doc/privacy.html";
                intent.putExtra("url", url);
                LogUtil.d(TAG, "onViewClicked() called with: url = [" + url + "]");

                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // 设置颜色
                ds.setColor(mContext.getResources().getColor(R.color.text_select));
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, 0, spannableString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.append(spannableString2);
        tvProtocol.append(mContext.getString(R.string.blank_space));
        tvProtocol.append(mContext.getString(R.string.text_protocol3));
        tvProtocol.append(mContext.getString(R.string.blank_space));
        tvProtocol.append(spannableString4);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans. The
        // transparent highlight hides the selection color on tap.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Returns null until onCreate has run, since the view is looked up there.
     */
    public TextView getCancelTextView() {
        return cancelTextView;
    }


    public void setShowCancelView(boolean showCancelView) {
        this.showCancelView = showCancelView;
    }

    //判断网络是否断开
    public boolean checkNetConnect(Context context) {
        // Returns true only when the context is non-null and the active network reports itself
        // available. A null context or no active network shows the network-error toast and returns
        // false. An active but unavailable network returns false without a toast.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();//获取当前激活的网络信息
            if (networkInfo != null) {
                return networkInfo.isAvailable();//判断网络是否可用
            }
        }
        ToastUtils.show(R.string.global_tip_network_error);
        return false;
    }
}
