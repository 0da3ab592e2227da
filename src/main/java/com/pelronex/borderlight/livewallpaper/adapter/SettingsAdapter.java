package com.pelronex.borderlight.livewallpaper.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The wallpaper's settings as text: a JSON array with one {"key", "value"} object per setting.
 */
public class SettingsAdapter {

    private final SharedPreferences prefs;

    public SettingsAdapter(Context context) {
        prefs = context.getSharedPreferences("com.pelronex.borderlight.livewallpaper.borderlightwall", Context.MODE_PRIVATE);
    }

    /** The stored settings, or null when they can't be written as JSON. */
    public String exportSettings() {
        try {
            JSONArray array = new JSONArray();
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet())
                array.put(new JSONObject().put("key", entry.getKey()).put("value", entry.getValue()));
            return array.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Stores every setting of such an array; on text that isn't one it stores nothing and answers false. */
    public boolean importSettings(String text) {
        try {
            JSONArray array = new JSONArray(text);
            SharedPreferences.Editor editor = prefs.edit();
            for (int i = 0; i < array.length(); i++) {
                JSONObject setting = array.getJSONObject(i);
                String key = setting.getString("key");
                if (setting.get("value") instanceof Boolean)
                    editor.putBoolean(key, setting.getBoolean("value"));
                else
                    editor.putInt(key, setting.getInt("value"));
            }
            editor.apply();
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
