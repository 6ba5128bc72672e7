/*
 * Filters a given artist list in the background by name, keeping artists whose name holds the
 * query as a substring, and passes the matches to the listener once the task finishes.
 */
package telvabex.imusicplayer12.asynctask_phonex;

import android.content.Context;
import android.os.AsyncTask;

import telvabex.imusicplayer12.model_phonex.ArtistIPlayerPhoneX;

import java.util.ArrayList;

public class SearchArtistAsyncTaskIPlayerPhoneX extends AsyncTask<Void, Void, ArrayList<ArtistIPlayerPhoneX>> {

    private CharSequence query;
    private ArrayList<ArtistIPlayerPhoneX> artists;
    private Context context;
    private OnGetDetailSongListener listener;

    public SearchArtistAsyncTaskIPlayerPhoneX(CharSequence query, ArrayList<ArtistIPlayerPhoneX> artists, Context context, OnGetDetailSongListener listener) {
        this.query = query;
        this.artists = artists;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected ArrayList<ArtistIPlayerPhoneX> doInBackground(Void... voids) {
        ArrayList<ArtistIPlayerPhoneX> searchArtists = new ArrayList<>();
        for (int i = 0; i < artists.size(); i++) {
            String artistName = artists.get(i).getName();
            // The match ignores case through default-locale lowercasing, so "ADE" finds "Adele".
            // An empty query keeps every artist, and the result follows the input order.
            if (artistName.toLowerCase().contains(query.toString().toLowerCase())) {
                searchArtists.add(artists.get(i));
            }
        }
        return searchArtists;
    }

    @Override
    protected void onPostExecute(ArrayList<ArtistIPlayerPhoneX> result) {
        super.onPostExecute(result);
        // With a null listener the result is simply discarded.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public interface OnGetDetailSongListener {
        void onResult(ArrayList<ArtistIPlayerPhoneX> artists);
    }
}
