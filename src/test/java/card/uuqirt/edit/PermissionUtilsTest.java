/*
 * Checks PermissionUtils.requestPermissions against a plain themed Activity. When the requested
 * permission is already granted, the callback runs during the call and no dialog appears. When one
 * of two requested permissions is denied, the callback does not run and exactly one dialog is
 * shown.
 */
package card.uuqirt.edit;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import card.uuqirt.edit.e.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    private static Activity activity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup, so the activity and any dialog it shows use the app
        // theme.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    @Test
    public void grantedPermissionsRunTheCallbackAtOnce() {
        Activity activity = activity();
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        int[] granted = {0};
        PermissionUtils.requestPermissions(activity, () -> granted[0]++, Manifest.permission.CAMERA);
        assertEquals(1, granted[0]);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aRefusalShowsTheSettingsDialogOnce() {
        Activity activity = activity();
        int[] granted = {0};
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestPermissions(activity, () -> granted[0]++, asked);
        shadowOf(Looper.getMainLooper()).idle();
        // The request goes through a platform fragment tagged XXPermissions, which exists once the
        // looper has idled. The test answers through that fragment directly, with camera granted
        // and storage denied.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("XXPermissions");
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        fragment.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, granted[0]);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
