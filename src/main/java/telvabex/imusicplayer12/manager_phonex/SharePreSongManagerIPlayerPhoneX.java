/*
 * Keeps the app's playlists and a set of playback and sort settings in SharedPreferences.
 * Playlists live in one in-memory list, shared through the single instance that getInstance hands
 * out. The lookup, add, update, rename and remove methods all match playlists by id and change
 * only that list. savePlaylists must then be called to write the whole list as one Gson JSON
 * string to the "KeyPlaylist" file. Each setting is an int or boolean getter and setter pair on
 * the default preferences, keyed by a fixed string, and the getter returns a fixed default when
 * nothing was stored.
 */
package telvabex.imusicplayer12.manager_phonex;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telvabex.imusicplayer12.model_phonex.PlaylistSongIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

import java.util.ArrayList;

public class SharePreSongManagerIPlayerPhoneX {

    public static SharePreSongManagerIPlayerPhoneX instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards. The Context
     * from that first call is the one playlist storage uses from then on; later contexts passed
     * here are ignored.
     */
    public static SharePreSongManagerIPlayerPhoneX getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreSongManagerIPlayerPhoneX(context);
        }
        return instance;
    }

    public Context context;
    private SharedPreferences preferences;
    /**
     * Read back from storage when the manager is first made (by loadPlaylists); edits here are not
     * persisted until savePlaylists() is called.
     */
    private ArrayList<PlaylistSongIPlayerPhoneX> playlists = new ArrayList<>();

    /**
     * Loading here means playlists is filled before any caller can see the instance. When nothing
     * is stored, the field keeps its empty list rather than becoming null.
     */
    public SharePreSongManagerIPlayerPhoneX(Context context) {
        this.context = context;
        loadPlaylists();
    }

    public void addPlaylist(PlaylistSongIPlayerPhoneX playlistModel) {
        playlists.add(playlistModel);
    }

    /**
     * Returns the live list, not a copy. A caller's add or remove therefore changes the manager's
     * state, and that change is what the next savePlaylists writes.
     */
    public ArrayList<PlaylistSongIPlayerPhoneX> getPlaylists() {
        return playlists;
    }

    /**
     * Replaces the first playlist whose id equals idPlaylist with p and keeps its position. When
     * no id matches, nothing changes and p is not added. Every stored playlist's getId() must be
     * non-null, because equals is called on it.
     */
    public void updatePlaylist(PlaylistSongIPlayerPhoneX p, String idPlaylist){
        for (int i =  0; i < playlists.size(); i++) {
            if (playlists.get(i).getId().equals(idPlaylist)){
                playlists.set(i, p);
                break;
            }
        }
    }

    /**
     * Returns the matched playlist's name; "No name" is returned when the id is not found, and the
     * song is then dropped.
     */
    public String addSongToPlaylist(SongIPlayerPhoneX song, String playlistId) {
        for (int i = 0; i < playlists.size(); i++) {
            if (playlists.get(i).getId().equals(playlistId)) {
                playlists.get(i).getSongs().add(song);
                return playlists.get(i).getName();
            }
        }
        return "No name";
    }

    public PlaylistSongIPlayerPhoneX getPlaylistById(String playlistId) {
        for (int i = 0; i < playlists.size(); i++) {
            if (playlists.get(i).getId().equals(playlistId)) {
                return playlists.get(i);
            }
        }
        return null;
    }

    /**
     * Removes only the first match. The break right after remove also stops the loop from stepping
     * over the shifted indices.
     */
    public void removePlaylist(String id) {
        for (int i = 0; i < playlists.size(); i++) {
            if (playlists.get(i).getId().equals(id)) {
                playlists.remove(i);
                break;
            }
        }
    }

    /**
     * Mutates the stored object in place, so a reference obtained earlier from getPlaylistById
     * also sees the new name.
     */
    public void renamePlaylist(String playlistId, String name) {
        for (int i = 0; i < playlists.size(); i++) {
            if (playlists.get(i).getId().equals(playlistId)) {
                playlists.get(i).setName(name);
                break;
            }
        }
    }

    /**
     * Serializes the whole list, so one call stores every earlier in-memory edit. apply() updates
     * the in-memory preferences at once and writes to disk in the background, so this returns
     * before the write finishes.
     */
    public void savePlaylists() {
        String json = new Gson().toJson(getPlaylists());
        preferences = context.getSharedPreferences("KeyPlaylist", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("json_data_playlist", json);
        editor.apply();
    }

    /**
     * Returns null, and leaves the field as it was, when the key is missing or holds an empty
     * string. Otherwise Gson builds a new list that replaces the field. The TypeToken carries the
     * element type, so items come back as PlaylistSongIPlayerPhoneX rather than generic maps.
     */
    public ArrayList<PlaylistSongIPlayerPhoneX> loadPlaylists() {
        preferences = context.getSharedPreferences("KeyPlaylist", Context.MODE_PRIVATE);
        if (preferences.getString("json_data_playlist", null) == null
                || preferences.getString("json_data_playlist", null).equals(""))
            return null;
        playlists = new Gson().fromJson(preferences.getString("json_data_playlist", null), new TypeToken<ArrayList<PlaylistSongIPlayerPhoneX>>() {
        }.getType());
        return playlists;
    }

    /**
     * These settings use the default preferences file, a different store from "KeyPlaylist". They
     * take their own Context argument instead of the one held by the instance.
     */
    public void setBass(Context context, int bass) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("KEY_BASS", bass);
        editor.apply();
    }

    public int getBass(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("KEY_BASS", -1);//-1 default value
    }

    public void setReverb(Context context, int reverb) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("KEY_REVERB", reverb);
        editor.apply();
    }

    public int getReverb(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("KEY_REVERB", -1);//-1 default value
    }
    /**
     * setShuffle and getShuffle share this key string exactly as spelled. Changing it in only one
     * of them makes getShuffle always fall back to 4.
     */
    public void setShuffle(Context context, int shuffle) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("KEY_SHUFLLE", shuffle);
        editor.apply();
    }

    public int getShuffle(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("KEY_SHUFLLE", 4);//4 default value
    }

    public void setLockScreenEnabled(Context context, boolean enabled) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("KEY_VALUE_LOCK_SCREEN", enabled);
        editor.apply();
    }

    /**
     * The lock-screen, disconnect, connect and headset flags all read as true until they are set
     * to false.
     */
    public boolean isLockScreenEnabled(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("KEY_VALUE_LOCK_SCREEN", true);
    }

    public void setDisconnectEnabled(Context context, boolean enabled) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("KEY_VALUE_DISCONNECT", enabled);
        editor.apply();
    }

    public boolean isDisconnectEnabled(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("KEY_VALUE_DISCONNECT", true);
    }

    public void setConnectEnabled(Context context, boolean enabled) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("KEY_VALUE_CONNECT", enabled);
        editor.apply();
    }

    public boolean isConnectEnabled(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("KEY_VALUE_CONNECT", true);
    }

    public void setHeadsetEnabled(Context context, boolean enabled) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("KEY_VALUE_HEADSET", enabled);
        editor.apply();
    }

    public boolean isHeadsetEnabled(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("KEY_VALUE_HEADSET", true);
    }

    public void setRepeat(Context context, int repeat) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("KEY_REPEAT", repeat);
        editor.apply();
    }

    public int getRepeat(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("KEY_REPEAT", 0);
    }

    public void setSortTitleArtist(Context context, int key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("KEY_SORT_TITLE_ARTIST", key);
        editor.apply();
    }

    /**
     * Separate from KEY_SORT_TITLE_ARTIST_SONG below; the song query in SongManagerIPlayerPhoneX
     * reads only that other key.
     */
    public int getSortTitleArtist(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("KEY_SORT_TITLE_ARTIST", 0);
    }

    public void setSortTitleArtistSong(Context context, int key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("KEY_SORT_TITLE_ARTIST_SONG", key);
        editor.apply();
    }

    /**
     * Read by SongManagerIPlayerPhoneX.querySongs: 0 sorts songs by title, 1 by artist, and any
     * other value falls back to the title query. 0 is returned when nothing is stored.
     */
    public int getSortTitleArtistSong(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("KEY_SORT_TITLE_ARTIST_SONG", 0);
    }


    // Sort title date playlist
    public void setSortTitleDatePlaylist(Context context, int key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("KEY_SORT_TITLE_DATE_PLAYLIST", key);
        editor.apply();
    }

    public void setSleepMode(Context context, int key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("KEY_SLEEP_MODE", key);
        editor.apply();
    }

    public int getSleepMode(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("KEY_SLEEP_MODE", 0);
    }
    public int getSortTitleDatePlaylist(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("KEY_SORT_TITLE_DATE_PLAYLIST", 0);
    }
}
