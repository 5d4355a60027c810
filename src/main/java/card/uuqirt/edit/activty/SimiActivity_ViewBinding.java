/*
 * Looks up the two views SimiActivity needs by id in the given view, checks each one's type, and
 * keeps the activity so unbind can null them later.
 */
package card.uuqirt.edit.activty;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import card.uuqirt.edit.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds the topbar and list fields from the source view. unbind() clears them once.
 */
public class SimiActivity_ViewBinding implements Unbinder {
    private SimiActivity target;

    public SimiActivity_ViewBinding(SimiActivity target, View source) {
        this.target = target;
        // Fails at once if the id is missing or the view has another type.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SimiActivity target = this.target;
        // A second unbind fails, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.list = null;
    }
}
