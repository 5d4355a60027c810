package card.uuqirt.edit.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import card.uuqirt.edit.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab4Fragment_ViewBinding implements Unbinder {
   /**
    * Binds only the list and topbar fields; there are no click bindings in this class.
    */
   public Tab4Fragment_ViewBinding(Tab4Fragment target, View view) {
      target.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
      target.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
   }

   @Override
   public void unbind() {
   }
}
