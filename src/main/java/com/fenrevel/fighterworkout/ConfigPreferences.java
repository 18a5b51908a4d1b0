/*
 * Stores the app's workout settings in a private shared-preferences file named "config": shuffle
 * on/off, mute, whether to show the description, the number of loops, and a JSON array of
 * per-group shuffle indexes. Each accessor opens that same file on every call, so all instances
 * read and write shared state. Setters write through `apply()`, which updates memory at once and
 * saves to disk in the background. With a null context, setters do nothing and getters return
 * fixed defaults: false, false, true, 5 and null.
 */
package com.fenrevel.fighterworkout;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

public class ConfigPreferences {
    /**
     * May be null; every method checks it first and falls back to doing nothing or returning a
     * default.
     */
    private Context context;
    private static final String PREFERENCES_FILE_NAME = "config";
    private static final String SHUFFLE_KEY = "shuffle";
    private static final String MUTE_KEY = "mute";
    private static final String LOOPS_KEY = "loops_number";
    private static final String SHUFFLE_ARRAY_KEY = "shuffle_array";
    private static final String SHOW_DESCRIPTION_KEY = "show_description";
    /**
     * Returned by `getLoopsNumber` when no context is set or nothing has been saved yet.
     */
    private final static int DEFAULT_LOOPS_NUMBER = 5;

    public ConfigPreferences(Context context) {
        this.context = context;
    }

    /**
     * Saves the array as its JSON text, so `[2,0,1]` is stored as the string "[2,0,1]".
     */
    public void setShuffleArray(JSONArray shuffleArray) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString(SHUFFLE_ARRAY_KEY, shuffleArray.toString());
        ed.apply();
    }

    /**
     * Returns an empty array when nothing was saved, because the stored default is "[]". If the
     * stored text fails to parse, the exception is printed and null is returned.
     */
    public JSONArray getShuffleArray() {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        JSONArray array = null;
        try {
            array = new JSONArray(preferences.getString(SHUFFLE_ARRAY_KEY, "[]"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    public void setShuffle(boolean shuffle) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putBoolean(SHUFFLE_KEY, shuffle);
        ed.apply();
    }

    /**
     * An unsaved key reads as false, so shuffle is off until `setShuffle(true)` is called.
     */
    public boolean isShuffle() {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        boolean result = false;
        if (preferences.contains(SHUFFLE_KEY)) {
            result = preferences.getBoolean(SHUFFLE_KEY, false);
        }
        return result;
    }

    public void setMute(boolean mute) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putBoolean(MUTE_KEY, mute);
        ed.apply();
    }

    /**
     * Unmuted by default: an unsaved key reads as false.
     */
    public boolean isMute() {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        boolean result = false;
        if (preferences.contains(MUTE_KEY)) {
            result = preferences.getBoolean(MUTE_KEY, false);
        }
        return result;
    }

    public void setShowDescription(boolean show) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putBoolean(SHOW_DESCRIPTION_KEY, show);
        ed.apply();
    }

    /**
     * Unlike the other flags, this one defaults to true, both with a null context and when the key
     * has never been saved, so the description shows until it is turned off.
     */
    public boolean isShowDescription() {
        if (context == null) {
            return true;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        boolean result = true;
        if (preferences.contains(SHOW_DESCRIPTION_KEY)) {
            result = preferences.getBoolean(SHOW_DESCRIPTION_KEY, true);
        }
        return result;
    }

    /**
     * Stores the value as given; no range is checked here.
     */
    public void setLoopsNumber(int loops) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putInt(LOOPS_KEY, loops);
        ed.apply();
    }

    /**
     * Returns 5 until a value has been saved with `setLoopsNumber`.
     */
    public int getLoopsNumber() {
        if (context == null) {
            return DEFAULT_LOOPS_NUMBER;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        int result = DEFAULT_LOOPS_NUMBER;
        if (preferences.contains(LOOPS_KEY)) {
            result = preferences.getInt(LOOPS_KEY, DEFAULT_LOOPS_NUMBER);
        }
        return result;
    }
}
