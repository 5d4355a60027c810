/*
 * Gives screens a shared setup and short feedback dialogs. onCreate runs in a fixed order: status
 * bar style, self references, entry animation, the onPreCreate hook, the layout from getLayoutId,
 * ButterKnife binding, then initViews, so subclasses can use bound views in initViews. Warning,
 * error and success tips share one slot and close after one second, while loading dialogs use a
 * second slot and stay up until dismissLoading. onDestroy unregisters from EventBus and cancels
 * whatever dialogs remain; a result with request code 1025 is routed to the onSystemPermissionBack
 * hook.
 */
package card.edit.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import card.uuqirt.edit.R;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {
    /**
     * Last shown tip; each new tip overwrites it.
     */
    private QMUITipDialog currentDialog;
    /**
     * Set by both loading methods and kept until dismissLoading or onDestroy.
     */
    private QMUITipDialog loadingDialog;

    /**
     * Checks isShowing so a delayed call that fires after the tip is already closed does nothing.
     */
    private void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 是否是透明状态栏,默认是true
     */
    protected boolean isTransparentStatusBar() {
        // Returning false makes onCreate use light status bar mode instead of a translucent bar.
        return true;
    }

    /**
     * Both contextRef and self are set to this in onCreate, so they are null before then.
     */
    protected Context contextRef;
    protected BaseActivity self;

    protected void showWarningTip(final View view, String txt) {
        QMUITipDialog.Builder tipDialogBuilder = new QMUITipDialog.Builder(
                this);
        tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        tipDialogBuilder.setTipWord(txt);
        // An earlier tip still showing is closed first, as the one-second dismiss closes
        // whichever tip is current at that moment.
        dismissDialog();
        currentDialog = tipDialogBuilder.create();
        currentDialog.show();
        // Posted through the given view, so the tip closes about 1000 ms later on the main thread.
        view.postDelayed(this::dismissDialog, 1000);
    }

    /**
     * @Description 显示加载 可以取消
     */
    protected void showLoading(String txt) {
        // A loading dialog that is still open is dismissed before the new one replaces it.
        dismissLoading();
        QMUITipDialog.Builder tipDialogBuilder = new QMUITipDialog.Builder(this);
        tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        tipDialogBuilder.setTipWord(txt);
        loadingDialog = tipDialogBuilder.create();
        loadingDialog.show();
    }

    /**
     * @Description 显示加载  不可以取消
     */
    protected void showLoadingNotCancelable(String txt) {
        dismissLoading();
        QMUITipDialog.Builder tipDialogBuilder = new QMUITipDialog.Builder(this);
        tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        tipDialogBuilder.setTipWord(txt);
        // create(false) is the only step that differs from showLoading.
        loadingDialog = tipDialogBuilder.create(false);
        loadingDialog.show();
    }

    protected void showErrorTip(final View view, String txt) {
        QMUITipDialog.Builder tipDialogBuilder = new QMUITipDialog.Builder(
                this);
        tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        tipDialogBuilder.setTipWord(txt);
        dismissDialog();
        currentDialog = tipDialogBuilder.create();
        currentDialog.show();
        view.postDelayed(this::dismissDialog, 1000);
    }

    protected void showSuccessTip(final View view, String txt) {
        QMUITipDialog.Builder tipDialogBuilder = new QMUITipDialog.Builder(
                this);
        tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        tipDialogBuilder.setTipWord(txt);
        dismissDialog();
        currentDialog = tipDialogBuilder.create();
        currentDialog.show();
        view.postDelayed(this::dismissDialog, 1000);
    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the back animations replace the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Runs before setContentView, so no layout or bound views exist yet.
     */
    protected void onPreCreate() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTransparentStatusBar()) {
            QMUIStatusBarHelper.translucent(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        contextRef = this;
        self = this;
        // 一个参数为下一个Activity进入的动画效果，一个为当前Activity推出的动画效果
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        onPreCreate();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Only unregisters when a subclass registered, so screens that never use EventBus are
        // unaffected.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Cancelling and clearing both slots drops the activity's hold on dialogs that may still
        // be open.
        if (currentDialog != null) {
            currentDialog.cancel();
            currentDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
