/*
 * Searches a given song list in the background for titles containing the query, ignoring case, and
 * delivers the matching songs to the listener on the main thread.
 */
package telvabex.imusicplayer12.asynctask_phonex;

import android.content.Context;
import android.os.AsyncTask;

import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

import java.util.ArrayList;

public class SearchSongAsyncTaskIPlayerPhoneX extends AsyncTask<Void, Void, ArrayList<SongIPlayerPhoneX>> {

    private CharSequence query;
    private ArrayList<SongIPlayerPhoneX> songs;
    private Context context;
    private OnGetDetailSongListener listener;

    public SearchSongAsyncTaskIPlayerPhoneX(CharSequence query, ArrayList<SongIPlayerPhoneX> songs, Context context, OnGetDetailSongListener listener) {
        this.query = query;
        this.songs = songs;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected ArrayList<SongIPlayerPhoneX> doInBackground(Void... voids) {
        ArrayList<SongIPlayerPhoneX> searchSongs = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            String songName = songs.get(i).getTitle();
            // Title and query are both lowercased with the default locale, so "love" matches
            // "Lovely Day". An empty query returns every song, in the same order as the input
            // list.
            if (songName.toLowerCase().contains(query.toString().toLowerCase())) {
                searchSongs.add(songs.get(i));
            }
        }
        return searchSongs;
    }

    @Override
    protected void onPostExecute(ArrayList<SongIPlayerPhoneX> songs) {
        super.onPostExecute(songs);
        // A missing listener means the result is discarded without error.
        if (listener != null) {
            listener.onResult(songs);
        }
    }

    public interface OnGetDetailSongListener {
        void onResult(ArrayList<SongIPlayerPhoneX> listSongs);
    }
}
