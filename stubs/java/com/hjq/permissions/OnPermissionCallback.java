/*
 * Stand-in for XXPermissions (not served): the answer to a permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    // Called when some are granted; all is true when every asked permission is granted.
    void onGranted(List<String> permissions, boolean all);

    // Called with the refused ones; never is true when the platform will not ask again.
    void onDenied(List<String> permissions, boolean never);
}
