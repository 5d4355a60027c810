/*
 * Reads and writes one boolean, the personalised flag, in the private ad_config preferences
 * through App's context. It reads true until it is set, and it needs App.onCreate to have run.
 */
package card.uuqirt.edit.ad;

import android.content.Context;

import card.uuqirt.edit.App;

/**
 * The personalised-recommendation switch of the ad stand-in, kept in SharedPreferences.
 */
public class AdConfig {
    private static final String PREFS = "ad_config";
    private static final String KEY_PERSONALIZED = "personalized";

    public static boolean isPersonalizedEnabled() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PERSONALIZED, true);
    }

    public static void setPersonalizedEnabled(boolean enabled) {
        // apply writes to disk in the background but updates the in-memory value at once, so an
        // immediate isPersonalizedEnabled sees the new value.
        App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PERSONALIZED, enabled).apply();
    }
}
