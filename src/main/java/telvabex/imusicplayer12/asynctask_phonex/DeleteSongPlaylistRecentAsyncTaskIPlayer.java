/*
 * Removes the song with a given path from the recently played list and from every saved playlist,
 * off the main thread, then reports to the listener on the main thread. doInBackground works
 * through the two shared-preference manager singletons and saves after each removal. Its result
 * reflects only the recently played list.
 */
package telvabex.imusicplayer12.asynctask_phonex;

import android.content.Context;
import android.os.AsyncTask;

import telvabex.imusicplayer12.manager_phonex.SharePreRecentlyManagerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.PlaylistSongIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.RecentlyIPlayerPhoneX;

import java.util.ArrayList;

public class DeleteSongPlaylistRecentAsyncTaskIPlayer extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private String songPath;
    private OnListenerDeleteRecently listener;

    public DeleteSongPlaylistRecentAsyncTaskIPlayer(String songPath, Context context, OnListenerDeleteRecently listener) {
        this.songPath = songPath;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Set to true only when a recently played entry is removed. Playlist removals leave it
        // unchanged, so a song found only in playlists reports false.
        boolean isDone = false;
        try {
            //Recent
            ArrayList<RecentlyIPlayerPhoneX> list = SharePreRecentlyManagerIPlayerPhoneX.getInstance().loadRecently();
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    String thisSongPath = list.get(i).getSong().getPath();
                    // Only the first matching recent entry is removed and saved before the loop
                    // stops.
                    if (thisSongPath.equals(songPath)) {
                        SharePreRecentlyManagerIPlayerPhoneX.getInstance().loadRecently().remove(i);
                        SharePreRecentlyManagerIPlayerPhoneX.getInstance().saveRecently();
                        isDone = true;
                        break;
                    }
                }
            }
            //Playlist
            ArrayList<PlaylistSongIPlayerPhoneX> playlists = SharePreSongManagerIPlayerPhoneX.getInstance(context).getPlaylists();
            if (playlists != null && playlists.size() != 0) {
                for (int i = 0; i < playlists.size(); i++) {
                    //Songs in playlist
                    for (int j = 0; j < playlists.get(i).getSongs().size(); j++) {
                        String thisSongPath = playlists.get(i).getSongs().get(j).getPath();
                        // At most one matching song is removed per playlist: the break moves on to
                        // the next playlist, so a repeated path later in the same playlist stays.
                        if (thisSongPath.equals(songPath)) {
                            SharePreSongManagerIPlayerPhoneX.getInstance(context).getPlaylists().get(i).getSongs().remove(j);
                            SharePreSongManagerIPlayerPhoneX.getInstance(context).savePlaylists();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the remaining work, and isDone is returned with whatever value it
            // had. Saves already made stand.
            e.printStackTrace();
        }
        return isDone;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        listener.onDeleted(aBoolean);
    }

    public interface OnListenerDeleteRecently {
        void onDeleted(boolean isDeleted);
    }
}
