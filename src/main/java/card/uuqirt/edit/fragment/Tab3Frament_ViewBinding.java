/*
 * Fills Tab3Frament's list and topbar fields from the inflated view and sends taps on left, right
 * and iv to Tab3Frament.onClick(). onClick() then tells them apart by view id.
 */
package card.uuqirt.edit.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import card.uuqirt.edit.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab3Frament_ViewBinding implements Unbinder {
   private Tab3Frament target;

   public Tab3Frament_ViewBinding(final Tab3Frament target, View view) {
      this.target = target;
      // Throws if R.id.list is missing or is not a RecyclerView. The quoted field name appears in
      // that exception's message.
      target.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
      target.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);

      View view1 = Utils.findRequiredView(view, R.id.left, "method 'onClick'");
      // The debouncing listener drops repeated clicks that come very fast, so a double tap does
      // not trigger triggerPendingAction() twice.
      view1.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });

      View view2 = Utils.findRequiredView(view, R.id.right, "method 'onClick'");
      // Same debounced wiring as for left. The right view reaches onClick(), which only clears
      // pending state there.
      view2.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });

      View view3 = Utils.findRequiredView(view, R.id.iv, "method 'onClick'");
      // iv is the single view whose tap leads to a password dialog in handlePendingClick().
      view3.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
   }

   /**
    * Clears the bound fields; the listeners stay on their views. A second call throws.
    */
   @Override
   public void unbind() {
      Tab3Frament target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Only the two fields are cleared. The click listeners still hold target.
      target.list = null;
      target.topbar = null;
   }
}
