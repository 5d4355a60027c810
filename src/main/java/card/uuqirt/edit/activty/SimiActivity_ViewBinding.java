package card.uuqirt.edit.activty;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c;

import card.uuqirt.edit.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds the topbar and list fields from the source view. The a() method has nothing to release.
 */
public class SimiActivity_ViewBinding implements Unbinder {
    public SimiActivity_ViewBinding(SimiActivity target, View source) {
        target.topbar = c.c(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.list = c.c(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    public void a() {
    }
}
