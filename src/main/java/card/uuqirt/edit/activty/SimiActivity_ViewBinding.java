package card.uuqirt.edit.activty;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import card.uuqirt.edit.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds the topbar and list fields from the source view. The unbind() method has nothing to release.
 */
public class SimiActivity_ViewBinding implements Unbinder {
    public SimiActivity_ViewBinding(SimiActivity target, View source) {
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
