/*
 * Reads audio entries from the device MediaStore and turns each row into a SongIPlayerPhoneX. As
 * an AsyncTask, it runs querySongs on a worker thread through doInBackground and loadSongs. It
 * then hands the list to the listener on the main thread through onPostExecute and deliverSongs.
 * querySongs picks its sort from the song-sort setting in SharePreSongManagerIPlayerPhoneX and
 * also leaves its result in the static songs field. getSongsByAlbum and getSongsByArtist are
 * separate static queries that filter by one album or artist id and touch neither the listener nor
 * that field.
 */
package telvabex.imusicplayer12.manager_phonex;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

import java.util.ArrayList;

public class SongManagerIPlayerPhoneX extends AsyncTask<Void, Void, ArrayList<SongIPlayerPhoneX>> {

    /**
     * Replaced by a new list at the start of every querySongs call and filled during it, so it
     * holds the last library loaded.
     */
    public static ArrayList<SongIPlayerPhoneX> songs;
    private Context context;
    private OnListenerLoadSong listener;

    public SongManagerIPlayerPhoneX(Context context, OnListenerLoadSong listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Called once per completed task with the list querySongs built, which is empty rather than
     * null when no rows come back.
     */
    public interface OnListenerLoadSong {
        void onSongsLoaded(ArrayList<SongIPlayerPhoneX> songs);
    }

    /**
     * Songs whose sort key starts with a letter come first, then all the others, each group in
     * cursor order. Example sorting by title: a cursor giving "1999", "Apple", "Zed" yields Apple,
     * Zed, 1999.
     */
    public static ArrayList<SongIPlayerPhoneX> querySongs(Context context) {
        Cursor songCursor = null;
        ArrayList<SongIPlayerPhoneX> nonLetterSongs = new ArrayList<>();
        // 0 = sort by title, 1 = sort by artist
        int sortType = SharePreSongManagerIPlayerPhoneX.getInstance(context).getSortTitleArtistSong(context);
        // All three branches pass a null projection and selection, so every column of every audio
        // row is fetched; only the sort column differs.
        switch (sortType) {
            case 0:
                songCursor = context.getContentResolver().query(
                        android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        null,
                        null,
                        null,
                        MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC");
                break;
            case 1:
                songCursor = context.getContentResolver().query(
                        android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        null,
                        null,
                        null,
                        MediaStore.Audio.Media.ARTIST + " COLLATE LOCALIZED ASC");
                break;
            default:
                songCursor = context.getContentResolver().query(
                        android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        null,
                        null,
                        null,
                        MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC");
                break;
        }

        songs = new ArrayList<>();
        // A null or empty cursor returns the fresh empty list, which the static songs field now
        // also holds.
        if (songCursor == null || songCursor.getCount() == 0) {
            if (songCursor != null) {
                songCursor.close();
            }
            return songs;
        }

        int columnTitle = songCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int columnArtist = songCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
        int columnAlbum = songCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
        int columnData = songCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        int columnAlbumId = songCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
        int columnArtistId = songCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
        int columnDuration = songCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
        int columnSong = songCursor.getColumnIndex(MediaStore.Audio.Media._ID);
        int columnType = songCursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE);

        while (songCursor.moveToNext()) {
            String title = songCursor.getString(columnTitle);
            String artist = songCursor.getString(columnArtist);
            int albumId = songCursor.getInt(columnAlbumId);
            int artistId = songCursor.getInt(columnArtistId);
            int id = songCursor.getInt(columnSong);
            long duration = songCursor.getLong(columnDuration);
            String data = songCursor.getString(columnData);
            String album = songCursor.getString(columnAlbum);
            // Rows whose MIME type contains "application" are skipped; a row with no type is kept.
            String typeSong = songCursor.getString(columnType);
            String imageUri = getAlbumArtUri(albumId).toString();
            // 0 is not a letter, so a missing or empty key sends the song to the tail group. The
            // key is the title only for sortType 0. Any other value, including those that reach
            // the default title query, takes the artist's first character.
            char charFirst = 0;
            if (sortType == 0) {
                if (title != null && !title.equals("")) {
                    charFirst = title.charAt(0);
                }
            } else if (artist != null && !artist.equals("")) {
                charFirst = artist.charAt(0);
            }
            if (typeSong == null || !typeSong.toLowerCase().contains("application")) {
                if (Character.isLetter(charFirst)) {
                    songs.add(new SongIPlayerPhoneX(id, albumId, imageUri, title, artist, data, artistId, album, false, duration));
                } else {
                    nonLetterSongs.add(new SongIPlayerPhoneX(id, albumId, imageUri, title, artist, data, artistId, album, false, duration));
                }
            }

        }
        // Closed before the tail group is appended, since no more rows are read after the loop.
        songCursor.close();
        songs.addAll(nonLetterSongs);
        return songs;
    }

    /**
     * Appends the album id as the last path segment of the album-art content URI; for example,
     * album 7 gives that base followed by /7. No check is made that art exists for the id.
     */
    public static Uri getAlbumArtUri(long albumId) {
        Uri sArtWorkUri = Uri.parse("content://media/external/audio/albumart");
        return ContentUris.withAppendedId(sArtWorkUri, albumId);
    }

    public static ArrayList<SongIPlayerPhoneX> getSongsByAlbum(Context context, long albumId) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Keeps only music rows with a non-empty title in the given album. The id is a long,
        // concatenated as digits into the SQL text.
        String selection = MediaStore.Audio.Media.IS_MUSIC + "=1 AND "
                + MediaStore.Audio.Media.TITLE + " != '' AND "
                + MediaStore.Audio.Media.ALBUM_ID + "="
                + albumId;
        // The loop reads columns by position 0 to 7 in this order. Adding or reordering columns
        // here needs the same change there.
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DURATION
        };
        // TITLE_KEY orders by the provider's derived title key, so these results do not follow the
        // song-sort setting used by querySongs.
        String sortOrder = MediaStore.Audio.Media.TITLE_KEY;
        Cursor songCursor = contentResolver.query(songUri, projection, selection, null, sortOrder);


        ArrayList<SongIPlayerPhoneX> newArray = new ArrayList<>();
        // moveToFirst returns false on an empty cursor, which skips the loop. The cursor is closed
        // on both paths, and an empty list is returned.
        if (songCursor != null && songCursor.moveToFirst()) {
            do {
                int id = songCursor.getInt(0);
                int albumId2 = songCursor.getInt(1);
                SongIPlayerPhoneX song = new SongIPlayerPhoneX(id, albumId2, getAlbumArtUri(albumId2).toString(), songCursor.getString(2),
                        songCursor.getString(3), songCursor.getString(4), songCursor.getInt(5), songCursor.getString(6), false, songCursor.getLong(7));
                newArray.add(song);
            } while (songCursor.moveToNext());
            if (songCursor != null) {
                songCursor.close();
            }
        } else if (songCursor != null) {
            songCursor.close();
        }
        return newArray;
    }

    /**
     * Same query as getSongsByAlbum but filtered by ARTIST_ID. The column order and cursor
     * handling match it, and the MIME-type filter and letter grouping of querySongs are not
     * applied.
     */
    public static ArrayList<SongIPlayerPhoneX> getSongsByArtist(Context context, long artistId) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media.IS_MUSIC + "=1 AND "
                + MediaStore.Audio.Media.TITLE + " != '' AND "
                + MediaStore.Audio.Media.ARTIST_ID + "="
                + artistId;
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DURATION
        };
        String sortOrder = MediaStore.Audio.Media.TITLE_KEY;
        Cursor songCursor = contentResolver.query(songUri, projection, selection, null, sortOrder);
        ArrayList<SongIPlayerPhoneX> newArray = new ArrayList<>();
        if (songCursor != null && songCursor.moveToFirst()) {
            do {
                int id = songCursor.getInt(0);
                int albumId = songCursor.getInt(1);
                SongIPlayerPhoneX song = new SongIPlayerPhoneX(id, albumId, getAlbumArtUri(albumId).toString(), songCursor.getString(2),
                        songCursor.getString(3), songCursor.getString(4), songCursor.getInt(5), songCursor.getString(6), false, songCursor.getLong(7));
                newArray.add(song);
            } while (songCursor.moveToNext());
            if (songCursor != null) {
                songCursor.close();
            }
        } else if (songCursor != null) {
            songCursor.close();
        }
        return newArray;
    }


    @Override
    protected ArrayList<SongIPlayerPhoneX> doInBackground(Void... params) {
        return loadSongs();
    }

    protected ArrayList<SongIPlayerPhoneX> loadSongs() {
        return querySongs(context);
    }

    @Override
    protected void onPostExecute(ArrayList<SongIPlayerPhoneX> loadedSongs) {
        deliverSongs(loadedSongs);
    }


    /**
     * The listener given to the constructor must be non-null, since it is called here without a
     * check.
     */
    protected void deliverSongs(ArrayList<SongIPlayerPhoneX> loadedSongs) {
        super.onPostExecute(loadedSongs);
        listener.onSongsLoaded(loadedSongs);

    }
}
