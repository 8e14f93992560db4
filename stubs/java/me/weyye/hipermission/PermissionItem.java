/*
 * Stand-in for PermissionItem of the HiPermission library (not served by a registry): one runtime permission
 * with the name and icon shown to the user.
 */
package me.weyye.hipermission;

public class PermissionItem {
    public String Permission;
    public String PermissionName;
    public int PermissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        Permission = permission;
        PermissionName = permissionName;
        PermissionIconRes = permissionIconRes;
    }
}
