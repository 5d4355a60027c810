/*
 * Dialog action listener that only dismisses the dialog it is attached to; one shared stateless
 * instance is kept in INSTANCE.
 */
package card.uuqirt.edit.activty;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissListener implements QMUIDialogAction.ActionListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override 
    public final void onClick(QMUIDialog dialog, int i) {
        dialog.dismiss();
    }
}
