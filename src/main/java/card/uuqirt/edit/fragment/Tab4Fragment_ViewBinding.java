/*
 * Fills Tab4Fragment's list and topbar fields from the inflated view and clears them again in
 * unbind(). No click listeners are set here.
 */
package card.uuqirt.edit.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import card.uuqirt.edit.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab4Fragment_ViewBinding implements Unbinder {
   private Tab4Fragment target;

   public Tab4Fragment_ViewBinding(Tab4Fragment target, View view) {
      this.target = target;
      target.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
      target.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
   }

   @Override
   public void unbind() {
      Tab4Fragment target = this.target;
      // A second unbind() throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.list = null;
      target.topbar = null;
   }
}
