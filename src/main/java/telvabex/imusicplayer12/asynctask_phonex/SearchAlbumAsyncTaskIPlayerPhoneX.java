/*
 * Filters a given album list off the main thread, keeping albums whose title contains the query,
 * and hands the matches to the listener on the main thread.
 */
package telvabex.imusicplayer12.asynctask_phonex;

import android.content.Context;
import android.os.AsyncTask;

import telvabex.imusicplayer12.model_phonex.AlbumIPlayerPhoneX;

import java.util.ArrayList;

public class SearchAlbumAsyncTaskIPlayerPhoneX extends AsyncTask<Void, Void, ArrayList<AlbumIPlayerPhoneX>> {

    private CharSequence query;
    private ArrayList<AlbumIPlayerPhoneX> albums;
    private Context context;
    private OnGetDetailSongListener listener;

    public SearchAlbumAsyncTaskIPlayerPhoneX(CharSequence query, ArrayList<AlbumIPlayerPhoneX> albums, Context context, OnGetDetailSongListener listener) {
        this.query = query;
        this.albums = albums;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected ArrayList<AlbumIPlayerPhoneX> doInBackground(Void... voids) {
        ArrayList<AlbumIPlayerPhoneX> searchAlbums = new ArrayList<>();
        for (int i = 0; i < albums.size(); i++) {
            String albumName = albums.get(i).getTitle();
            // Both sides are lowercased with the default locale before the substring test, so
            // query "ro" matches "Rock Hits". An empty query matches every album, and matches keep
            // their input order.
            if (albumName.toLowerCase().contains(query.toString().toLowerCase())) {
                searchAlbums.add(albums.get(i));
            }
        }
        return searchAlbums;
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumIPlayerPhoneX> result) {
        super.onPostExecute(result);
        // When no listener was given, the matches are dropped without error.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public interface OnGetDetailSongListener {
        void onResult(ArrayList<AlbumIPlayerPhoneX> albums);
    }
}
