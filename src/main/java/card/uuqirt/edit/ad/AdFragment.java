package card.uuqirt.edit.ad;

import card.edit.base.BaseFragment;

/**
 * Stand-in for the ad service, which is not rebuilt: no ad is shown before a pending click.
 */
public abstract class AdFragment extends BaseFragment {

    /**
     * Runs the click that would follow the ad, at once.
     */
    protected void triggerPendingAction() {
        handlePendingClick();
    }

    /**
     * Empty by default; subclasses override it with the click to run.
     */
    protected void handlePendingClick() {
    }
}
