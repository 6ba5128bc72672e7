/*
 * Keeps the recent-search list in memory and mirrors it as JSON, through Gson, in the
 * SharedPreferences file KEY_RECENT under KEY_JSON_RECENT. The newest entry sits at index 0, and
 * names are kept unique. The list starts empty, so loadRecent must run to bring back what was
 * saved, because addRecent and clearRecent overwrite the stored JSON with whatever is in memory.
 */
package telvabex.imusicplayer12.manager_phonex;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telvabex.imusicplayer12.AppControllerPhoneX;
import telvabex.imusicplayer12.model_phonex.RecentIPlayerPhoneX;

import java.util.ArrayList;

public class SharePreRecentSearchIPlayerPhoneX {
    public static SharePreRecentSearchIPlayerPhoneX instance;
    private ArrayList<RecentIPlayerPhoneX> recentList = new ArrayList<>();

    private SharedPreferences preferences;

    public static SharePreRecentSearchIPlayerPhoneX getInstance(){
        if(instance == null){
            instance = new SharePreRecentSearchIPlayerPhoneX();
        }
        return instance;
    }

    public ArrayList<RecentIPlayerPhoneX> getRecentList() {
        return recentList;
    }

    public void clearRecent(){
        recentList.clear();
        Gson gson = new Gson();
        // An empty list is written as "[]", so after clearing, loadRecent returns an empty list
        // rather than null.
        String json = gson.toJson(getRecentList());
        preferences = AppControllerPhoneX.getInstance().getSharedPreferences("KEY_RECENT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("KEY_JSON_RECENT",json);
        editor.apply();
    }

    public void addRecent(RecentIPlayerPhoneX recent) {
        // Trims before the duplicate check, so the list holds at most eight entries: with eight,
        // the oldest is dropped before the new one goes first.
        if(recentList.size() > 7){
            recentList.remove(recentList.size() -1);
        }
        // Names are compared exactly; for example, with [B, A], adding A removes the old A and
        // gives [A, B].
        for(int i = 0; i < recentList.size(); i++){
            if(recent.getName().equals(recentList.get(i).getName())){
                recentList.remove(i);
                break;
            }
        }
        recentList.add(0,recent);
        Gson gson = new Gson();
        String json = gson.toJson(getRecentList());
        preferences = AppControllerPhoneX.getInstance().getSharedPreferences("KEY_RECENT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("KEY_JSON_RECENT",json);
        editor.apply();
    }

    /**
     * Replaces the in-memory list with the parsed one; when nothing or an empty string is stored,
     * it returns null and leaves the list as it was.
     */
    public ArrayList<RecentIPlayerPhoneX> loadRecent(){
        preferences = AppControllerPhoneX.getInstance().getSharedPreferences("KEY_RECENT", Context.MODE_PRIVATE);
        if(preferences.getString("KEY_JSON_RECENT",null) != null && !preferences.getString("KEY_JSON_RECENT",null).equals("")){
            Gson gson = new Gson();
            recentList = gson.fromJson(preferences.getString("KEY_JSON_RECENT",null) , new TypeToken<ArrayList<RecentIPlayerPhoneX>>(){}.getType());
            return recentList;
        }
        return null;
    }

}
