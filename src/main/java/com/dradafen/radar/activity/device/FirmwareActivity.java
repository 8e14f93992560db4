/*
 * Downloads the latest firmware file to the phone without flashing any device. initVariables first
 * shows the version VersionHelper has cached, then asks the server through getOTAVersion and
 * stores any answer back into VersionHelper. DeviceUpdateActivity reads that same shared cache,
 * and its isDownload check decides whether it uses the stored file. Tapping the item starts
 * VersionHelper.download after a confirmation dialog, unless the version is already downloaded.
 * Progress callbacks are passed to the UI thread, where they drive the progress bar and status
 * text.
 */
package com.dradafen.radar.activity.device;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.OnProgressListener;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.VersionHelper;
import com.dradafen.radar.iot.http.HttpManagerSY;
import com.dradafen.radar.iot.http.bean.Version;
import com.dradafen.radar.ui.dialog.AlertMsgCenterDialog;

public class FirmwareActivity extends BaseActionActivity {

    @BindView(R.id.tv_version_new)
    TextView tvVersionNew;
    @BindView(R.id.tv_update_info)
    TextView tvUpdateInfo;
    @BindView(R.id.pb_update_progress)
    ProgressBar pbUpdateProgress;
    @BindView(R.id.tv_update_state)
    TextView tvUpdateState;
    @BindView(R.id.tv_update_tip)
    TextView tvUpdateTip;
    @BindView(R.id.bottom_view)
    View bottomView;
    @BindView(R.id.item_title)
    TextView itemTitle;
    @BindView(R.id.item_next)
    ImageView itemNext;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    @BindView(R.id.rl_item)
    RelativeLayout rlItem;
    @BindView(R.id.tb_back)
    ImageView tbBack;
    @BindView(R.id.tv_small_tip_right)
    TextView tvSmallTipRight;
    @BindView(R.id.tv_version_now)
    TextView tvVersionNow;

    /**
     * Starts as the cached version and is replaced when the server answers; it stays null if
     * neither source provides one.
     */
    Version mVersion;


    boolean isRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 禁止息屏
        enableBack = false;
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update);
        ButterKnife.bind(this);
        setTitleBar("固件下载");
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        itemTitle.setText("固件版本");
        mVersion = VersionHelper.getInstance().getVersion();
        if (mVersion != null) {
            tvVersionNow.setText(mVersion.getVersionName());
            // The small tip shows only while this version has not been downloaded yet.
            tvSmallTipRight.setVisibility(VersionHelper.getInstance().isDownload(mVersion.getVersionName()) ? View.GONE : View.VISIBLE);
        }
        HttpManagerSY.getInstance().getOTAVersion(new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The cast runs before the assignment, so data of another type is caught here and
                // leaves mVersion and the cache unchanged.
                try {
                    mVersion = (Version) data;
                    VersionHelper.getInstance().setVersion(mVersion);
                    tvVersionNow.setText(mVersion.getVersionName());
                    tvSmallTipRight.setVisibility(VersionHelper.getInstance().isDownload(mVersion.getVersionName()) ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    @Override
    protected void initListener() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.rl_item)
    public void onClick() {
        if (mVersion == null) return;
        // If this version is already downloaded, the user sees a toast and no dialog opens.
        if (VersionHelper.getInstance().isDownload(mVersion.getVersionName())) {
            ToastUtils.show("固件已下载~");
            return;
        }
        String update = String.format("检测到最新固件版本：%s，为了不影响使用，请及时更新！", mVersion.getVersionName());
        new AlertMsgCenterDialog(mContext, update, new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                tvUpdateState.setText("正在下载固件...");
                llUpdate.setVisibility(View.VISIBLE);
                // The progress area replaces the tip text while the download runs.
                tvUpdateTip.setVisibility(View.GONE);
                VersionHelper.getInstance().download(mVersion.getVersionName(), new OnProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        // The listener may be called off the main thread, so view updates are
                        // moved onto the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pbUpdateProgress.setProgress(progress);
                                // Only exactly 100 counts as finished and hides the tip. Other
                                // values use %d without padding, so 42 shows "正在下载固件42%...".
                                if (progress == 100) {
                                    tvUpdateState.setText("下载完成");
                                    tvSmallTipRight.setVisibility(View.GONE);
                                } else {
                                    tvUpdateState.setText(String.format("正在下载固件%d", progress) + "%...");
                                }
                            }
                        });
                    }
                });
            }
        }).show();
    }
}
