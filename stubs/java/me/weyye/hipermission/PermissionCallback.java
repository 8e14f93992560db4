/*
 * Stand-in for PermissionCallback of the HiPermission library (not served by a registry), with the five
 * methods the app overrides.
 */
package me.weyye.hipermission;

import java.util.List;

public interface PermissionCallback {
    /** The user closed the explanation without asking for the permissions. */
    void onClose();

    /** Every permission is granted. */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);

    /** The request ended with these permissions still denied. */
    void onFinishDenyPermissions(List<PermissionItem> denyPermissions);
}
