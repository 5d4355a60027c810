/*
 * Connects HomeFrament's fields to views in its inflated layout and sends four buttons' clicks to
 * its onClick. The constructor finds each view in source by id. findRequiredView and
 * findRequiredViewAsType throw if an id is missing or the view has the wrong type, so the layout
 * and these ids must match. Each button gets a DebouncingOnClickListener, which filters out rapid
 * repeat clicks before passing the view on. unbind clears only the six fields; the click listeners
 * stay on their views.
 */
package card.uuqirt.edit.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import card.uuqirt.edit.R;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class HomeFrament_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private HomeFrament target;

    public HomeFrament_ViewBinding(HomeFrament target, View source) {
        this.target = target;
        // The quoted description is used only in the error message when the lookup fails.
        target.list = Utils.findRequiredViewAsType(source,
                R.id.list,
                "field 'list'",
                RecyclerView.class);
        target.bg = Utils.findRequiredViewAsType(
                source,
                R.id.bg,
                "field 'bg'",
                QMUIRadiusImageView2.class
        );
        target.name = Utils.findRequiredViewAsType(source,
                R.id.name,
                "field 'name'",
                TextView.class);
        target.job = Utils.findRequiredViewAsType(source,
                R.id.job,
                "field 'job'",
                TextView.class);
        target.iv_touxiang = Utils.findRequiredViewAsType(source,
                R.id.iv_touxiang,
                "field 'iv_touxiang'",
                ImageView.class);
        target.qr_show = Utils.findRequiredViewAsType(source,
                R.id.qr_show,
                "field 'qr_show'",
                ImageView.class);

        // share, edit, scan and more are bound for clicks only, so they get no field on the
        // fragment.
        View share = Utils.findRequiredView(source,
                R.id.share,
                "method 'onClick'");
        share.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Passes the clicked view through, so onClick can switch on its id.
                target.onClick(view);
            }
        });

        View edit = Utils.findRequiredView(source,
                R.id.edit,
                "method 'onClick'");
        edit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View scan = Utils.findRequiredView(source,
                R.id.scan,
                "method 'onClick'");
        scan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View more = Utils.findRequiredView(source,
                R.id.more,
                "method 'onClick'");
        more.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Clears the bound fields, so they keep no views after the view is destroyed; a second call throws.
     */
    @Override
    public void unbind() {
        HomeFrament target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only these six view fields are cleared. The fragment's other state, such as cards and
        // hasCard, is left as is.
        target.list = null;
        target.bg = null;
        target.name = null;
        target.job = null;
        target.iv_touxiang = null;
        target.qr_show = null;
    }
}
