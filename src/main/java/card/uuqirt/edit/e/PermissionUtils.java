/*
 * Requests runtime permissions through XXPermissions and calls the caller's callback only when
 * every requested permission is granted. A partial grant or a denial instead shows a dialog that
 * offers to open the settings page, at most once per request.
 */
package card.uuqirt.edit.e;

import android.app.Activity;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class PermissionUtils {


    /**
     * 申请权限
     */
    public static void requestPermissions(Activity context, PermissionCallback callback, String... permissions) {

        XXPermissions permission = XXPermissions.with(context);
        permission.permission(permissions);
        permission.request(new OnPermissionCallback() {
            // Both callbacks of one request share this flag, so a partial grant followed by a
            // denial still shows only one dialog.
            boolean dialogShown = false;

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // When only some permissions are granted, the callback is not called.
                if (all) {
                    if (callback != null) {
                        callback.onGranted();
                    }
                } else {
                    if (!dialogShown) {
                        showPermissionDialog(context, permissions);
                        dialogShown = true;
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {

                if (!dialogShown) {
                    showPermissionDialog(context, permissions);
                    dialogShown = true;
                }

            }
        });
    }

    /**
     * 显示提示设置权限弹窗
     */
    private static void showPermissionDialog(Activity context, List<String> permissions){
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setMessage("未授予相关权限，功能无法正常使用，是否去授权？");
        builder.addAction("否", (dialog, index) -> dialog.dismiss());
        builder.addAction("是", (dialog, index) -> {
            dialog.dismiss();
            // Choosing yes opens the settings page for the denied permissions.
            XXPermissions.startPermissionActivity(context, permissions);
        });
        builder.show();
    }

    /**
     * Callback when permission granted.
     */
    public interface PermissionCallback {
        void onGranted();
    }
}
