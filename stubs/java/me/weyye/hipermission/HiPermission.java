/*
 * Stand-in for HiPermission of the HiPermission library (not served by a registry), written from the app's
 * calls: checks the listed runtime permissions; when some are missing it explains them in a dialog of the given
 * style and asks Android for them through a headless fragment of the FragmentActivity, then reports the result.
 */
package me.weyye.hipermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {

    private static final int REQUEST_CODE = 0x4850;
    private final Context mContext;
    private List<PermissionItem> mPermissions = new ArrayList<>();
    private int mStyleRes;

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissionItem> permissions) {
        mPermissions = permissions;
        return this;
    }

    public HiPermission style(int styleRes) {
        mStyleRes = styleRes;
        return this;
    }

    public void checkMutiPermission(final PermissionCallback callback) {
        final List<PermissionItem> denied = new ArrayList<>();
        for (PermissionItem item : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, item.Permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(item);
            }
        }
        if (denied.isEmpty()) {
            callback.onFinish();
            return;
        }
        if (!(mContext instanceof FragmentActivity)) {
            callback.onClose();
            return;
        }
        StringBuilder names = new StringBuilder();
        for (PermissionItem item : denied) {
            names.append(names.length() == 0 ? "" : "、").append(item.PermissionName);
        }
        new AlertDialog.Builder(mContext, mStyleRes)
                .setIcon(denied.get(0).PermissionIconRes)
                .setTitle("需要以下权限")
                .setMessage("为了正常使用，请允许：" + names)
                .setPositiveButton("下一步", (d, w) -> request((FragmentActivity) mContext, denied, callback))
                .setOnCancelListener(d -> callback.onClose())
                .show();
    }

    private void request(FragmentActivity activity, List<PermissionItem> items, PermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.items = items;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "HiPermission").commitNow();
        String[] permissions = new String[items.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = items.get(i).Permission;
        }
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    /** Headless fragment that receives the answer of the system permission dialog. */
    public static class RequestFragment extends Fragment {
        List<PermissionItem> items;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<PermissionItem> denied = new ArrayList<>();
            for (int i = 0; i < grantResults.length && i < items.size(); i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGuarantee(permissions[i], i);
                } else {
                    callback.onDeny(permissions[i], i);
                    denied.add(items.get(i));
                }
            }
            if (denied.isEmpty()) {
                callback.onFinish();
            } else {
                callback.onFinishDenyPermissions(denied);
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
