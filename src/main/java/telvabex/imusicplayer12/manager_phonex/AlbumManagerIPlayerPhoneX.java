/*
 * Loads the device's albums from MediaStore on an AsyncTask background thread and hands the list
 * to a listener on the main thread. The sort order comes from SharePreSongManagerIPlayerPhoneX and
 * is either by album title or by artist, both ascending. Each cursor row becomes one
 * AlbumIPlayerPhoneX built from its id, title, artist, artwork path and song count. queryAlbums
 * can also be called directly, but it then runs the content-provider query on the calling thread.
 */
package telvabex.imusicplayer12.manager_phonex;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import telvabex.imusicplayer12.model_phonex.AlbumIPlayerPhoneX;

import java.util.ArrayList;

public class AlbumManagerIPlayerPhoneX extends AsyncTask<Void, Void, ArrayList<AlbumIPlayerPhoneX>>{
    private Context context;
    private OnListenerLoadAlbum listener;


    public AlbumManagerIPlayerPhoneX(Context context, OnListenerLoadAlbum listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface OnListenerLoadAlbum{
        void onAlbumsLoaded(ArrayList<AlbumIPlayerPhoneX> list);
    }

    public ArrayList<AlbumIPlayerPhoneX> queryAlbums() {
        Cursor cursorAlbum = null;
        // The setting is read on every call, so a changed sort choice takes effect the next time
        // the task runs.
        int typeSortSettings = SharePreSongManagerIPlayerPhoneX.getInstance(context).getSortTitleArtist(context);
        // 0: sort by album, 1: sort by artist
        switch (typeSortSettings) {
            case 0:
                cursorAlbum = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.AlbumColumns.ALBUM + " ASC");
                break;
            case 1:
                cursorAlbum = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null, null,  MediaStore.Audio.AlbumColumns.ARTIST + " ASC");
                break;
            // Any value other than 0 or 1 falls back to album-title order.
            default:
                cursorAlbum = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.AlbumColumns.ALBUM + " ASC");
                break;
        }

        ArrayList<AlbumIPlayerPhoneX> albums = new ArrayList<>();

        // A null cursor yields an empty list rather than null, so the listener always receives a
        // list.
        if(cursorAlbum != null){
            // Column indexes are looked up once, before the loop, and then reused for every row.
            int index_id = cursorAlbum.getColumnIndex(MediaStore.Audio.Albums._ID);
            int index_tittle  = cursorAlbum.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM);
            int index_artist  = cursorAlbum.getColumnIndex(MediaStore.Audio.AlbumColumns.ARTIST);
            int index_album_art  = cursorAlbum.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART);
            int index_no_of_song  = cursorAlbum.getColumnIndex(MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS);

            while(cursorAlbum.moveToNext()){
                AlbumIPlayerPhoneX album = new AlbumIPlayerPhoneX(
                        cursorAlbum.getInt(index_id),
                        cursorAlbum.getString(index_tittle),
                    cursorAlbum.getString(index_artist),
                cursorAlbum.getString(index_album_art),
                cursorAlbum.getInt(index_no_of_song));

                albums.add(album);
            }

            // Closed once every row has been copied into the list, which frees the provider's
            // resources.
            cursorAlbum.close();
        }

        return albums;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<AlbumIPlayerPhoneX> doInBackground(Void... voids) {
        return queryAlbums();
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumIPlayerPhoneX> list) {
        // This runs on the main thread, so the listener may update views directly.
        notifyAlbumsLoaded(list);
    }

    protected void notifyAlbumsLoaded(ArrayList<AlbumIPlayerPhoneX> list) {
        super.onPostExecute(list);
        listener.onAlbumsLoaded(list);
    }
}
