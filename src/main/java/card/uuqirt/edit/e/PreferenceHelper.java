/*
 * Wraps one private SharedPreferences file chosen by name at construction, and looks the file up
 * again on each read or write.
 */
package card.uuqirt.edit.e;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference操作辅助类
 */
public class PreferenceHelper {
    private final Context context;
    private final String name;

    public PreferenceHelper(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    private SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        getEditor().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return getPreferences().getString(key, def);
    }
}
