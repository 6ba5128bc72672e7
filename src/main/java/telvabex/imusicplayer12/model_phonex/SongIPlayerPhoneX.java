/*
 * Describes one song for the library, favorites and saved JSON lists. Every field comes from the
 * constructor, and favorite is the one value with a setter, so it is the only state that changes
 * afterwards. Gson maps most fields to JSON keys that differ from their own names.
 */
package telvabex.imusicplayer12.model_phonex;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SongIPlayerPhoneX implements Serializable {
    // Saved playlists and recently played songs hold songs as JSON under the keys named here.
    private int id;
    /**
     * Gson uses the annotated key both when writing and when reading. Renaming a field keeps saved
     * JSON readable, but changing a key leaves the field at its default for JSON saved earlier.
     */
    @SerializedName("trackNumber")
    private int albumId;
    @SerializedName("title")
    private String artwork;
    @SerializedName("artist")
    private String title;
    @SerializedName("album")
    private String artist;
    private String path;
    @SerializedName("duration")
    private int artistId;
    @SerializedName("lyrics")
    private String album;
    private boolean favorite;

    @SerializedName("dateAdded")
    private long duration;

    /**
     * albumId and duration are stored, but this class has no getter for either.
     */
    public SongIPlayerPhoneX(int id, int albumId, String artwork, String title, String artist, String path, int artistId, String album, boolean favorite, long duration) {
        this.id = id;
        this.albumId = albumId;
        this.artwork = artwork;
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.artistId = artistId;
        this.album = album;
        this.favorite = favorite;
        this.duration = duration;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Mutates this object in place, so every list holding the same instance sees the change.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getId() {
        return id;
    }
    public String getArtwork() {
        return artwork;
    }
    public String getTitle() {
        return title;
    }
    public String getArtist() {
        return artist;
    }
    public String getPath() {
        return path;
    }
    public int getArtistId() {
        return artistId;
    }
    public String getAlbum() {
        return album;
    }

}
