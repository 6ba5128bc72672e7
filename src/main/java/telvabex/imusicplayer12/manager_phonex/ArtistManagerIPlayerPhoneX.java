/*
 * Loads the artists from MediaStore on an AsyncTask background thread, sorted by name, and passes
 * the list to a listener on the main thread. Each artist's image is taken from the song list
 * already held in SongManagerIPlayerPhoneX.songs, so that list must be loaded first or every
 * artist gets a null image. doInBackground goes through loadArtists to queryArtists, and
 * onPostExecute goes through notifyArtistsLoaded to the listener.
 */
package telvabex.imusicplayer12.manager_phonex;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import telvabex.imusicplayer12.model_phonex.ArtistIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

import java.util.ArrayList;

public class ArtistManagerIPlayerPhoneX extends AsyncTask<Void, Void, ArrayList<ArtistIPlayerPhoneX>>{

    private Context context;
    private OnListenerLoadArtist listener;

    @Override
    protected ArrayList<ArtistIPlayerPhoneX> doInBackground(Void... voids) {
        return loadArtists(voids);
    }

    @Override
    protected void onPostExecute(ArrayList<ArtistIPlayerPhoneX> list) {
        notifyArtistsLoaded(list);
    }

    public interface OnListenerLoadArtist{
        void onArtistsLoaded(ArrayList<ArtistIPlayerPhoneX> list);
    }

    public ArtistManagerIPlayerPhoneX(Context context, OnListenerLoadArtist listener) {
        this.context = context;
        this.listener = listener;
    }

    public ArrayList<ArtistIPlayerPhoneX> queryArtists(){
        // No projection or selection is given, so every column of each artist row comes back.
        Cursor cursorArtist = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.ArtistColumns.ARTIST + " ASC");
        ArrayList<ArtistIPlayerPhoneX> list_artists = new ArrayList<>();
        // A null cursor skips the loop and gives an empty list.
        while(cursorArtist != null && cursorArtist.moveToNext()){
            int id_artist = cursorArtist.getInt(cursorArtist.getColumnIndex(MediaStore.Audio.Artists._ID));
            // This scans the whole song list once for each artist, so the cost grows with the
            // number of artists times the number of songs.
            String img = findArtistImage(id_artist);
            ArtistIPlayerPhoneX artist = new ArtistIPlayerPhoneX(
                    id_artist,
                    cursorArtist.getString(cursorArtist.getColumnIndex(MediaStore.Audio.ArtistColumns.ARTIST)),
                    img,
                    cursorArtist.getInt(cursorArtist.getColumnIndex(MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS)),
                    cursorArtist.getInt(cursorArtist.getColumnIndex(MediaStore.Audio.ArtistColumns.NUMBER_OF_ALBUMS)));
            list_artists.add(artist);
        }
        if (cursorArtist != null) {
            cursorArtist.close();
        }
        return list_artists;
    }

    /**
     * Returns the artwork of the first song whose artist id equals the given id and whose artwork
     * is non-null; returns null when the song list is null, empty or has
     * no match.
     */
    public String findArtistImage(int id){
        ArrayList<SongIPlayerPhoneX> list = SongManagerIPlayerPhoneX.songs;
        String path = null;
        if(list != null && list.size() != 0){
            for (int i = 0; i < list.size(); i ++){
                if (id == list.get(i).getArtistId()){
                    path = list.get(i).getArtwork();
                    if(path != null){
                        return path;
                    }
                }
            }
        }
        return null;
    }


    protected ArrayList<ArtistIPlayerPhoneX> loadArtists(Void... voids) {
        return queryArtists();
    }

    protected void notifyArtistsLoaded(ArrayList<ArtistIPlayerPhoneX> list) {
        // Called from onPostExecute on the main thread; the listener must not be null.
        super.onPostExecute(list);
        listener.onArtistsLoaded(list);
    }
}
