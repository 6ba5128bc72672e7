/*
 * Keeps recently played entries in memory and saves them as JSON, through Gson, in the
 * SharedPreferences file KEY_RECENTLY under KEY_JSON_RECENTLY. The oldest entry sits at index 0
 * and new ones are appended, with one entry per song path. getRecentlyList returns the live list,
 * so a caller who edits it can store the change with saveRecently.
 */
package telvabex.imusicplayer12.manager_phonex;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telvabex.imusicplayer12.AppControllerPhoneX;
import telvabex.imusicplayer12.model_phonex.RecentlyIPlayerPhoneX;

import java.util.ArrayList;

public class SharePreRecentlyManagerIPlayerPhoneX {

    public static SharePreRecentlyManagerIPlayerPhoneX instance;
    private ArrayList<RecentlyIPlayerPhoneX> recentlyList = new ArrayList<>();

    private SharedPreferences preferences;

    public static SharePreRecentlyManagerIPlayerPhoneX getInstance(){
        if(instance == null){
            instance = new SharePreRecentlyManagerIPlayerPhoneX();
        }
        return instance;
    }

    public ArrayList<RecentlyIPlayerPhoneX> getRecentlyList() {
        return recentlyList;
    }

    public void addRecently(RecentlyIPlayerPhoneX recently) {
        // Trimming runs before the duplicate check: a list of 10 grows to 11, and from 11 the
        // oldest is dropped before the add, so a list built only through this method holds at most
        // 11 entries.
        if(recentlyList.size() > 10){
            recentlyList.remove(0);
        }
        for(int i = 0; i < recentlyList.size(); i++){
            // Each entry's song must be non-null and have a path; a matching entry moves to the
            // end instead of being duplicated.
            if(recently.getSong().getPath().equals(recentlyList.get(i).getSong().getPath())){
                recentlyList.remove(i);
                break;
            }
        }
        recentlyList.add(recently);
        Gson gson = new Gson();
        String json = gson.toJson(getRecentlyList());
        preferences = AppControllerPhoneX.getInstance().getSharedPreferences("KEY_RECENTLY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("KEY_JSON_RECENTLY",json);
        editor.apply();
    }

    public void saveRecently(){
        Gson gson = new Gson();
        String json = gson.toJson(getRecentlyList());
        preferences = AppControllerPhoneX.getInstance().getSharedPreferences("KEY_RECENTLY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("KEY_JSON_RECENTLY",json);
        editor.apply();
    }

    /**
     * Replaces the in-memory list with the parsed one; when nothing or an empty string is stored,
     * it returns null and leaves the list unchanged.
     */
    public ArrayList<RecentlyIPlayerPhoneX> loadRecently(){
        preferences = AppControllerPhoneX.getInstance().getSharedPreferences("KEY_RECENTLY", Context.MODE_PRIVATE);
        if(preferences.getString("KEY_JSON_RECENTLY",null) != null && !preferences.getString("KEY_JSON_RECENTLY",null).equals("")){
            Gson gson = new Gson();
            recentlyList = gson.fromJson(preferences.getString("KEY_JSON_RECENTLY",null) , new TypeToken<ArrayList<RecentlyIPlayerPhoneX>>(){}.getType());
            return recentlyList;
        }
        return null;
    }
}
