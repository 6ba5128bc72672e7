/*
 * Stand-in for the device's media store (the "media" authority of android.provider.MediaStore),
 * which Robolectric lacks. It answers the app's queries on content://media/external/ audio/media,
 * audio/albums, audio/artists and images/media (projection, selection with its arguments and sort
 * order as given, on an in-memory SQLite database with MediaStore's column names), inserts and
 * deletes rows, and opens audio/albumart/<album id> from the artwork embedded in that album's files.
 * Its rows are the files of the folder that the system property "mediastore.dir" names (default
 * stubs/music): audio files read with jaudiotagger, and image files; plus rows inserted through
 * the ContentResolver. It is registered by the host (tests, the start command), not the manifest.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.webkit.MimeTypeMap;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {

    public static final String FOLDER_PROPERTY = "mediastore.dir";

    // Matcher code 2*i is the table's URI, 2*i+1 one row of it.
    private static final String[] PATHS = {"audio/media", "audio/albums", "audio/artists", "images/media"};
    private static final String[] TABLES = {"audio", "album_info", "artist_info", "images"};
    private static final int ALBUM_ART = 8;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < PATHS.length; i++) {
            MATCHER.addURI(MediaStore.AUTHORITY, "external/" + PATHS[i], 2 * i);
            MATCHER.addURI(MediaStore.AUTHORITY, "external/" + PATHS[i] + "/#", 2 * i + 1);
        }
        MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/albumart/#", ALBUM_ART);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT UNIQUE)");
        db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY, artist TEXT UNIQUE)");
        // mime_type is the 5th column (index 4), as in a phone's media store.
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, mime_type TEXT, title TEXT, title_key TEXT, duration INTEGER,"
                + " artist_id INTEGER, artist TEXT, album_id INTEGER, album TEXT, track INTEGER,"
                + " is_music INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, mime_type TEXT)");
        db.execSQL("CREATE VIEW album_info AS SELECT album_id AS _id, album, MIN(artist) AS artist,"
                + " NULL AS album_art, COUNT(*) AS numsongs FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artist_info AS SELECT artist_id AS _id, artist,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                + " FROM audio GROUP BY artist_id");
        File[] files = new File(System.getProperty(FOLDER_PROPERTY, "stubs/music")).listFiles();
        if (files != null) {
            // By name, so that a folder gives the same ids on every run.
            Arrays.sort(files);
            for (File f : files) {
                scan(f);
            }
        }
        return true;
    }

    /** Adds an image file as an image row, an audio file jaudiotagger reads as an audio row. */
    private void scan(File f) {
        String name = f.getName();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.SIZE, f.length());
        v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        if (mime != null && mime.startsWith("image/")) {
            db.insert("images", null, v);
            return;
        }
        try {
            AudioFile audio = AudioFileIO.read(f);
            Tag tag = audio.getTag();
            if (tag != null) {
                v.put(AudioColumns.TITLE, tag.getFirst(FieldKey.TITLE));
                v.put(AudioColumns.ARTIST, tag.getFirst(FieldKey.ARTIST));
                v.put(AudioColumns.ALBUM, tag.getFirst(FieldKey.ALBUM));
                v.put(AudioColumns.TRACK, tag.getFirst(FieldKey.TRACK).replaceAll("\\D.*", ""));
            }
            v.put(AudioColumns.DURATION, Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
        } catch (Exception notAudio) {
            return;
        }
        addAudio(v);
    }

    /** Inserts an audio row; an empty title takes the file's name, album and artist get their ids. */
    private long addAudio(ContentValues v) {
        String title = v.getAsString(AudioColumns.TITLE);
        String data = v.getAsString(AudioColumns.DATA);
        if ((title == null || title.isEmpty()) && data != null) {
            title = new File(data).getName().replaceFirst("\\.[^.]*$", "");
        }
        v.put(AudioColumns.TITLE, title);
        v.put(AudioColumns.TITLE_KEY, MediaStore.Audio.keyFor(title));
        v.put(AudioColumns.ALBUM_ID, idOf("albums", AudioColumns.ALBUM, v));
        v.put(AudioColumns.ARTIST_ID, idOf("artists", AudioColumns.ARTIST, v));
        return db.insert("audio", null, v);
    }

    /** The id of the row's album or artist by name (MediaStore.UNKNOWN_STRING when empty), made once. */
    private long idOf(String table, String column, ContentValues v) {
        String name = v.getAsString(column);
        if (name == null || name.isEmpty()) {
            name = MediaStore.UNKNOWN_STRING;
        }
        v.put(column, name);
        ContentValues row = new ContentValues();
        row.put(column, name);
        db.insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_IGNORE);
        return DatabaseUtils.longForQuery(db, "SELECT _id FROM " + table + " WHERE " + column + "=?", new String[]{name});
    }

    private int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0 || code == ALBUM_ART) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    private static String where(int code, String selection) {
        return code % 2 == 1 ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private static String[] whereArgs(int code, Uri uri, String[] selectionArgs) {
        return code % 2 == 1 ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        Cursor c = db.query(TABLES[code / 2], projection, where(code, selection), whereArgs(code, uri, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        if (code != 0 && code != 6) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        ContentValues v = new ContentValues(values);
        long id = code == 0 ? addAudio(v) : db.insert("images", null, v);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        if (code / 2 != 0 && code / 2 != 3) {
            throw new IllegalArgumentException("Cannot delete from " + uri);
        }
        int count = db.delete(TABLES[code / 2], where(code, selection), whereArgs(code, uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** audio/albumart/<album id>: the first artwork embedded in one of the album's files. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != ALBUM_ART) {
            throw new FileNotFoundException(uri.toString());
        }
        String albumId = uri.getLastPathSegment();
        Cursor c = db.query("audio", new String[]{AudioColumns.DATA}, AudioColumns.ALBUM_ID + "=?", new String[]{albumId}, null, null, null);
        try {
            while (c.moveToNext()) {
                Artwork art;
                try {
                    Tag tag = AudioFileIO.read(new File(c.getString(0))).getTag();
                    art = tag == null ? null : tag.getFirstArtwork();
                } catch (Exception unreadable) {
                    continue;
                }
                if (art != null && art.getBinaryData() != null) {
                    File out = new File(getContext().getCacheDir(), "albumart_" + albumId);
                    try (FileOutputStream os = new FileOutputStream(out)) {
                        os.write(art.getBinaryData());
                    } catch (IOException e) {
                        throw new FileNotFoundException(e.toString());
                    }
                    return ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
        } finally {
            c.close();
        }
        throw new FileNotFoundException("No album art for " + uri);
    }
}
