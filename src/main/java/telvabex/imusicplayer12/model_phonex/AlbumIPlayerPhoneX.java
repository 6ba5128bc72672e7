/*
 * Holds one album's id, title, artist, artwork and song count so it can be passed between Android
 * components as a Parcelable or through Java serialization. Values are set once in the constructor
 * and only read afterwards. Parceling writes the five fields in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package telvabex.imusicplayer12.model_phonex;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AlbumIPlayerPhoneX implements Parcelable, Serializable {
    private int id;
    private String title;
    private String artist;
    private int songCount;
    private String artwork;

    public AlbumIPlayerPhoneX(int id, String title,String artist,String artwork, int songCount) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.artwork = artwork;
        this.songCount = songCount;
    }

    /**
     * Must read in the exact order writeToParcel writes: id, title, artist, artwork, songCount.
     * Reordering either side shifts every later value into the wrong field.
     */
    protected AlbumIPlayerPhoneX(Parcel in) {
        id = in.readInt();
        title = in.readString();
        artist = in.readString();
        artwork = in.readString();
        songCount = in.readInt();
    }

    public static final Creator<AlbumIPlayerPhoneX> CREATOR = new Creator<AlbumIPlayerPhoneX>() {
        @Override
        public AlbumIPlayerPhoneX createFromParcel(Parcel in) {
            return new AlbumIPlayerPhoneX(in);
        }

        @Override
        public AlbumIPlayerPhoneX[] newArray(int size) {
            return new AlbumIPlayerPhoneX[size];
        }
    };

    public int getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
    public String getArtist() {
        return artist;
    }
    public String getArtwork() {
        return artwork;
    }
    public int getSongCount() {
        return songCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(artwork);
        dest.writeInt(songCount);
    }
}
