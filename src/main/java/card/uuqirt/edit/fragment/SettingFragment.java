/*
 * Shows the settings page: a title, links to feedback and the two privacy pages, and an icon that
 * toggles personalized recommendations. The icon is set from AdConfig.isPersonalizedEnabled each
 * time the view is inflated. Each tap flips that flag, swaps the icon to match and shows a toast.
 * This keeps the icon and the stored flag in step, as long as the flag is changed only here.
 */
package card.uuqirt.edit.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import card.uuqirt.edit.R;
import card.uuqirt.edit.activty.FeedbackActivity;
import card.uuqirt.edit.activty.PrivacyActivity;
import card.uuqirt.edit.ad.AdConfig;
import card.edit.base.BaseFragment;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void onViewInflated() {

        topBar.setTitle("我的");
        // The icon is chosen from the stored flag, so it matches that flag on every inflation.
        qib_user_notice.setImageResource(AdConfig.isPersonalizedEnabled() ? R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close);
        // The personalized recommendation switch is only shown on the vivo channel.
        qib_user_notice.setVisibility("vivo".equals(getString(R.string.channel)) ? View.VISIBLE : View.GONE);
    }


    @OnClick({R.id.qib_user_notice, R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:

                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;

            case R.id.policy:
                // The policy and privacy rows both open PrivacyActivity and differ only in the
                // argument, 1 here and 0 below.
                PrivacyActivity.start(getContext(), 1);
                break;

            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                break;

            case R.id.qib_user_notice:
                // The branch is chosen from the stored flag, not from the icon shown. A tap when
                // enabled turns it off, and a tap when disabled turns it on.
                if (AdConfig.isPersonalizedEnabled()) {
                    // In each branch the icon and the flag are set together, so the next inflation
                    // shows the same state.
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdConfig.setPersonalizedEnabled(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdConfig.setPersonalizedEnabled(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }
}
