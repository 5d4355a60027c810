/*
 * Gives fragments shared view setup and one-second feedback tips. onCreateView stores the host
 * activity and context, inflates getLayoutId, binds ButterKnife to the new view and calls
 * onViewInflated; onViewCreated then calls onFirstShow only for the first view of this instance.
 * Warning, error and success tips share currentDialog and close after a delay, and onDestroy
 * unregisters from EventBus and cancels any remaining dialogs.
 */
package card.edit.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    private QMUITipDialog currentDialog;
    /**
     * Cancelled and cleared in onDestroy together with currentDialog.
     */
    private QMUITipDialog lastDialog;
    /**
     * Stays false after the first onViewCreated call, so onFirstShow does not run again when the view is
     * recreated for this same instance.
     */
    private boolean needsInit = true;

    /**
     * Both are set in onCreateView, so they are null until the first view is created.
     */
    protected Context context;
    protected FragmentActivity activity;

    private void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    @Override
    protected View onCreateView() {
        activity = getActivity();
        context = getContext();
        // Inflated with no parent, so the root element's layout attributes from XML are not
        // applied at this point.
        View v = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, v);
        // Runs after binding, so the hook can use the bound views, but before onViewCreated and
        // onFirstShow.
        onViewInflated();
        return v;
    }

    protected abstract int getLayoutId();

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // The flag is cleared after onFirstShow returns; if that call throws, it will run again on
        // the next onViewCreated.
        if (needsInit) {
            onFirstShow();
            needsInit = false;
        }
    }

    protected void onViewInflated() {

    }

    /**
     * Empty hook; override it for one-time setup that must not repeat when the view is rebuilt.
     */
    protected void onFirstShow() {

    }

    protected void showWarningTip(final View view, String txt) {
        QMUITipDialog.Builder tipDialogBuilder = new QMUITipDialog.Builder(
                getActivity());
        tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        tipDialogBuilder.setTipWord(txt);
        // Every tip replaces currentDialog and a pending dismiss closes whichever tip is current,
        // so an earlier tip still showing is closed first.
        dismissDialog();
        currentDialog = tipDialogBuilder.create();
        currentDialog.show();
        view.postDelayed(this::dismissDialog, 1000);
    }

    protected void showErrorTip(final View view, String txt) {
        QMUITipDialog.Builder tipDialogBuilder = new QMUITipDialog.Builder(
                getActivity());
        tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        tipDialogBuilder.setTipWord(txt);
        dismissDialog();
        currentDialog = tipDialogBuilder.create();
        currentDialog.show();
        view.postDelayed(this::dismissDialog, 1000);
    }

    protected void showSuccessTip(final View view, String txt) {
        QMUITipDialog.Builder tipDialogBuilder = new QMUITipDialog.Builder(
                getActivity());
        tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        tipDialogBuilder.setTipWord(txt);
        dismissDialog();
        currentDialog = tipDialogBuilder.create();
        currentDialog.show();
        view.postDelayed(this::dismissDialog, 1000);
    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 1025 go to the onSystemPermissionBack hook; others only reach
        // super.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Dialogs are cancelled after super.onDestroy so none stays on screen once the fragment is
        // gone.
        if (currentDialog != null) {
            currentDialog.cancel();
            currentDialog = null;
        }
        if (lastDialog != null) {
            lastDialog.cancel();
            lastDialog = null;
        }
    }
}
