package card.uuqirt.edit.activty;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * Shared stateless listener that only closes the dialog, used for the cancel button.
 */
final class DismissListener implements c.b {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override 
    public final void a(b dialog, int i) {
        dialog.dismiss();
    }
}
