/*
 * Reads player options from the app's default shared preferences, each under a key taken from a
 * string resource, and writes back only the texture-view and surface-view flags. Every boolean
 * defaults to false and every string to empty when nothing has been stored.
 */
package com.pelraria.business.ijk.ijkplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelraria.business.R;

public class PlayerSettings {

    private Context                   context;
    private SharedPreferences sharedPrefs;

    public PlayerSettings(Context context) {
        // Keeps the application context, so an activity passed in is not held for the lifetime of
        // this object.
        this.context = context.getApplicationContext();
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public boolean isBackgroundPlayEnabled() {
        String key = context.getString(R.string.pref_key_enable_background_play);
        return sharedPrefs.getBoolean(key, false);
    }

    public int getPlayerType() {
        String key = context.getString(R.string.pref_key_player);
        // The player type is stored as text and parsed here. For example "2" gives 2, while a
        // missing key gives "" and, like any non-numeric text, fails to parse and yields 0.
        String value = sharedPrefs.getString(key, "");
        int type = 0;
        try {
            type = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            type = 0;
        }
        return type;
    }

    public boolean isMediaCodecEnabled() {
        String key = context.getString(R.string.pref_key_using_media_codec);
        return sharedPrefs.getBoolean(key, false);
    }

    public boolean isMediaCodecAutoRotateEnabled() {
        String key = context.getString(R.string.pref_key_using_media_codec_auto_rotate);
        return sharedPrefs.getBoolean(key, false);
    }

    public boolean isOpenSlEsEnabled() {
        String key = context.getString(R.string.pref_key_using_opensl_es);
        return sharedPrefs.getBoolean(key, false);
    }

    public String getPixelFormat() {
        String key = context.getString(R.string.pref_key_pixel_format);
        // Returns "" when nothing is stored, so callers must treat an empty string as no choice
        // made.
        return sharedPrefs.getString(key, "");
    }

    public boolean isNoViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_no_view);
        return sharedPrefs.getBoolean(key, false);
    }

    public boolean isSurfaceViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_surface_view);
        return sharedPrefs.getBoolean(key, false);
    }

    public boolean isTextureViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_texture_view);
        return sharedPrefs.getBoolean(key, false);
    }

    public boolean isDetachedSurfaceTextureEnabled() {
        String key = context.getString(R.string.pref_key_enable_detached_surface_texture);
        return sharedPrefs.getBoolean(key, false);
    }

    public void setTextureViewEnabled(boolean isChecked) {
        String key = context.getString(R.string.pref_key_enable_texture_view);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(key, isChecked);
        // commit writes synchronously on the calling thread, and its boolean success result is
        // discarded.
        editor.commit();
    }

    /**
     * Stored independently of the texture-view flag, so enabling one does not clear the other.
     */
    public void setSurfaceViewEnabled(boolean isChecked) {
        String key = context.getString(R.string.pref_key_enable_surface_view);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(key, isChecked);
        editor.commit();
    }

}
