/*
 * Wraps one private SharedPreferences file in static methods, so any class can read or change the
 * sign-in state without a Context. init must run before any other method, because each one uses
 * the static preferences field. StackXIApplication.onCreate makes that call.
 */
package com.lorrelio.android.intro;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrelio.android.utils.Constants;

/**
 * Static access to the signed-in user's stored id and auth key.
 */
public class PreferenceManager {

    private static final String PREF_NAME = "stack_xi";
    private static final String PREF_SOCIAL_MEDIA = "social_media";

    /**
     * Null until init runs.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored auth key, or null when signed out.
     */
    public static String getAuthKey() {
        return preferences.getString(Constants.PREF_AUTH_KEY, null);
    }

    /**
     * Writes the id and the key in one editor, so they are saved together. apply updates memory at
     * once and writes to disk in the background.
     */
    public static void setAuthKey(long id, String auth) {
        preferences.edit()
                .putLong(Constants.PREF_USER_ID, id)
                .putString(Constants.PREF_AUTH_KEY, auth)
                .apply();
    }

    /**
     * Removes both keys. getAuthKey then returns null, which LoginActivity treats as signed out.
     */
    public static void clearAuthKey() {
        preferences.edit()
                .remove(Constants.PREF_USER_ID)
                .remove(Constants.PREF_AUTH_KEY)
                .apply();
    }

    /**
     * False when the flag was never stored; no method in this class writes it.
     */
    public static boolean getSocialMedia() {
        return preferences.getBoolean(PREF_SOCIAL_MEDIA, false);
    }
}
