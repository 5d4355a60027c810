/*
 * Stand-in for XXPermissions (not served): answers at once for permissions already granted and asks
 * the platform for the others through a headless PermissionFragment. MANAGE_EXTERNAL_STORAGE is
 * the all-files access page on API 30+ and WRITE_EXTERNAL_STORAGE below.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {
    static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                PermissionFragment.request(activity, new ArrayList<>(permissions), callback);
                return;
            }
        }
        callback.onGranted(new ArrayList<>(permissions), true);
    }

    // Opens the page where the user can grant the given permissions by hand.
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        if (Build.VERSION.SDK_INT >= 30 && permissions.contains(MANAGE_EXTERNAL_STORAGE)
                && !Environment.isExternalStorageManager()) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri));
                return;
            } catch (ActivityNotFoundException ignored) {
                // falls back to the details page
            }
        }
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
    }

    static boolean isSpecial(String permission) {
        return Build.VERSION.SDK_INT >= 30 && MANAGE_EXTERNAL_STORAGE.equals(permission);
    }

    // The name the platform knows for a permission that is asked with the dialog.
    static String platformName(String permission) {
        // Below API 30 this stub treats the all-files permission as write access only, unlike
        // XXPermissions, which asks for both read and write external storage there.
        return MANAGE_EXTERNAL_STORAGE.equals(permission)
                ? "android.permission.WRITE_EXTERNAL_STORAGE" : permission;
    }

    static boolean isGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (isSpecial(permission)) {
            return Environment.isExternalStorageManager();
        }
        return context.checkSelfPermission(platformName(permission)) == PackageManager.PERMISSION_GRANTED;
    }
}
