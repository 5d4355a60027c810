/*
 * Connects SettingFragment's top bar and notice icon to its fields and sends clicks on the notice
 * icon, feedback, policy and privacy rows to viewClick. The notice icon is found once and serves
 * as both the field, via castView, and a click source. The other three rows are click-only.
 * Lookups throw when an id is missing or has the wrong type. DebouncingOnClickListener filters out
 * rapid repeat clicks. unbind clears the two fields and leaves the listeners in place.
 */
package card.uuqirt.edit.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import card.uuqirt.edit.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the fields, and set to null by the first unbind.
     */
    private SettingFragment target;

    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        this.target = target;
        target.topBar = Utils.findRequiredViewAsType(source,
                R.id.topbar,
                "field 'topBar'",
                QMUITopBarLayout.class);
        // The description names both the field and the method, because this one view serves both
        // roles.
        View view = Utils.findRequiredView(source,
                R.id.qib_user_notice,
                "field 'qib_user_notice' and method 'viewClick'");
        // castView checks that the view already found is an ImageView, without a second lookup by
        // id.
        target.qib_user_notice = Utils.castView(view,
                R.id.qib_user_notice,
                "field 'qib_user_notice'",
                ImageView.class);

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All four listeners call the same viewClick, which tells the rows apart by view
                // id.
                target.viewClick(view);
            }
        });

        View feedback = Utils.findRequiredView(source,
                R.id.feedback,
                "method 'viewClick'");
        feedback.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });

        View policy = Utils.findRequiredView(source,
                R.id.policy,
                "method 'viewClick'");
        policy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });

        View layoutPrivacy = Utils.findRequiredView(source,
                R.id.layoutPrivacy,
                "method 'viewClick'");
        layoutPrivacy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
    }

    /**
     * Clears the bound fields; a second call throws.
     */
    @Override
    public void unbind() {
        SettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.qib_user_notice = null;
    }
}
