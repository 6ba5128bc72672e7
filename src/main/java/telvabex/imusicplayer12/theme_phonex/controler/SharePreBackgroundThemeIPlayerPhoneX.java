/*
 * Keeps one process-wide list of background themes and persists it as a single JSON string in the
 * "KEY_BACKGROUND_THEME" preferences file. save serialises whatever list is held at that moment.
 * load parses the stored string back, replaces the held list and returns it. Both get their
 * preferences from AppControllerPhoneX's instance, so that application object must exist first.
 */
package telvabex.imusicplayer12.theme_phonex.controler;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telvabex.imusicplayer12.AppControllerPhoneX;
import telvabex.imusicplayer12.model_phonex.BackgroundThemePhoneX;

import java.util.ArrayList;

public class SharePreBackgroundThemeIPlayerPhoneX {
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    public static SharePreBackgroundThemeIPlayerPhoneX instance;
    private SharedPreferences pre;
    /**
     * Starts empty. setThemes and a successful load replace it, and getThemes returns this same
     * object, so a caller's edits to it are what the next save writes.
     */
    private ArrayList<BackgroundThemePhoneX> themes = new ArrayList<>();

    public void setThemes(ArrayList<BackgroundThemePhoneX> themes) {
        this.themes = themes;
    }

    public static SharePreBackgroundThemeIPlayerPhoneX getInstance() {
        if (instance == null) {
            instance = new SharePreBackgroundThemeIPlayerPhoneX();
        }
        return instance;
    }

    public ArrayList<BackgroundThemePhoneX> getThemes() {
        return themes;
    }

    public void save() {
        Gson gson = new Gson();
        String json = gson.toJson(getThemes());
        pre = AppControllerPhoneX.getInstance().getSharedPreferences("KEY_BACKGROUND_THEME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("KEY_JSON_BACKGROUND_THEME", json);
        editor.apply();
    }

    /**
     * Returns null when nothing usable is stored; in that case the held list stays as it was.
     */
    public ArrayList<BackgroundThemePhoneX> load() {
        pre = AppControllerPhoneX.getInstance().getSharedPreferences("KEY_BACKGROUND_THEME", Context.MODE_PRIVATE);

        // A missing value and an empty string are both treated as "nothing saved".
        if (pre.getString("KEY_JSON_BACKGROUND_THEME", null) != null && !pre.getString("KEY_JSON_BACKGROUND_THEME", null).equals("")) {
            Gson gson = new Gson();
            // The TypeToken keeps the element type, so the entries come back as
            // BackgroundThemePhoneX objects rather than generic maps.
            themes = gson.fromJson(pre.getString("KEY_JSON_BACKGROUND_THEME", null),
                    new TypeToken<ArrayList<BackgroundThemePhoneX>>() {
                    }.getType());
            return themes;
        }
        return null;
    }
}
