package card.uuqirt.edit.ad;

import android.widget.FrameLayout;

/**
 * Stand-in for the ad service, which is not rebuilt: no banner is loaded and no ad is shown
 * before a deferred action.
 */
public abstract class BaseActivity extends card.edit.base.BaseActivity {

    /**
     * The banner call: both frames stay empty.
     */
    protected void loadAd(FrameLayout bannerView, FrameLayout bannerView2) {
    }

    /**
     * Runs the action that would follow the ad, at once.
     */
    protected void startDeferredAction() {
        onResumeDeferred();
    }

    /**
     * Empty by default; subclasses override it with the confirmed action. startDeferredAction
     * calls it at once.
     */
    protected void onResumeDeferred() {
    }
}
