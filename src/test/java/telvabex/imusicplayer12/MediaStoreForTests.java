package telvabex.imusicplayer12;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import mediastore.MediaStoreProvider;

/**
 * Gives a Robolectric run the device's media store (stubs/mediastore/MediaStoreProvider).
 * Call MediaStoreForTests.install(context, folder) before the app queries it: the "media"
 * authority then serves the audio (and image) files of folder as the store's rows, and
 * MediaPlayer.setDataSource(path) of each audio file gets the file's real duration, so playback
 * runs. Rows inserted later through the ContentResolver are served too, but only the folder's
 * files are known to MediaPlayer.
 */
public final class MediaStoreForTests {

    public static void install(Context context, File folder) {
        String old = System.getProperty(MediaStoreProvider.FOLDER_PROPERTY);
        System.setProperty(MediaStoreProvider.FOLDER_PROPERTY, folder.getPath());
        try {
            Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        } finally {
            if (old == null) {
                System.clearProperty(MediaStoreProvider.FOLDER_PROPERTY);
            } else {
                System.setProperty(MediaStoreProvider.FOLDER_PROPERTY, old);
            }
        }
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION}, null, null, null)) {
            while (c.moveToNext()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getString(0)),
                        new ShadowMediaPlayer.MediaInfo(c.getInt(1), 0));
            }
        }
    }
}
