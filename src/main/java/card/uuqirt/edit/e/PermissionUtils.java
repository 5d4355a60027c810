package card.uuqirt.edit.e;

import android.app.Activity;

import java.util.List;

import h.b.a.d_2;
import h.b.a.j_2;

public class PermissionUtils {


    /**
     * 申请权限
     */
    public static void requestPermissions(Activity context, PermissionCallback callback, String... permissions) {

        j_2 permission = j_2.j(context);
        permission.e(permissions);
        permission.f(new d_2() {
            // The settings dialog is shown at most once per request, even when both callbacks
            // fire.
            boolean dialogShown = false;

            @Override
            public void a(List<String> permissions, boolean all) {
                // onGranted runs only when all permissions are granted; a partial grant leads to
                // the dialog.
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
            public void b(List<String> permissions, boolean never) {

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
        com.qmuiteam.qmui.widget.dialog.b.d_2 builder = new com.qmuiteam.qmui.widget.dialog.b.d_2(context);
        builder.A("未授予相关权限，功能无法正常使用，是否去授权？");
        builder.c("否", (dialog, index) -> dialog.dismiss());
        builder.c("是", (dialog, index) -> {
            dialog.dismiss();
            // Choosing yes passes the denied permissions to j_2.h.
            j_2.h(context, permissions);
        });
        builder.u();
    }

    /**
     * Callback when permission granted.
     */
    public interface PermissionCallback {
        void onGranted();
    }
}
