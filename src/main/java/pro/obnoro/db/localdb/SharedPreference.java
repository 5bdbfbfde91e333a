/*
 * Wraps one private SharedPreferences file holding the PIN and the first-installation flag. Writes
 * use apply, so they take effect in memory at once and reach disk in the background.
 */
package pro.obnoro.db.localdb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, one instance for the process. The PIN is kept as an int; -1 means none was
 * saved.
 */
public class SharedPreference {

    private static final String PREFERENCES_NAME = "pro.obnoro.preferences";
    private static final String KEY_PIN = "pin";
    private static final String KEY_IS_FIRST_INSTALLATION = "is_first_installation";
    private static SharedPreference instance;
    private final SharedPreferences preferences;

    private SharedPreference(Context context) {
        // The application context is used so the cached instance keeps no screen alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreference getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreference(context);
        }
        return instance;
    }

    public int getPin() {
        // A stored PIN of -1 reads the same as one never saved.
        return preferences.getInt(KEY_PIN, -1);
    }

    public void setPin(int pin) {
        // apply returns before the disk write, but a later getPin in this process already sees the
        // new value.
        preferences.edit().putInt(KEY_PIN, pin).apply();
    }

    public void setIsFirstInstallation(boolean isFirstInstallation) {
        preferences.edit().putBoolean(KEY_IS_FIRST_INSTALLATION, isFirstInstallation).apply();
    }
}
