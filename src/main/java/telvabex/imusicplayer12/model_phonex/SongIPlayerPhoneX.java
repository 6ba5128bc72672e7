package telvabex.imusicplayer12.model_phonex;

import java.io.Serializable;

/**
 * Song record that is Serializable, so every field is written when it is serialized.
 */
public class SongIPlayerPhoneX implements Serializable {
    private int id;
    private int trackNumber;
    private String title;
    private String artist;
    private String album;
    private String path;
    private int duration;
    private String lyrics;
    private boolean favorite;

    private long dateAdded;

    /**
     * trackNumber and dateAdded are stored, but this class has no getter for either.
     */
    public SongIPlayerPhoneX(int id, int trackNumber, String title, String artist, String album, String path, int duration, String lyrics, boolean favorite, long dateAdded) {
        this.id = id;
        this.trackNumber = trackNumber;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.duration = duration;
        this.lyrics = lyrics;
        this.favorite = favorite;
        this.dateAdded = dateAdded;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Favourite is the only field that can change after construction, so shared instances see the
     * change.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
    public String getArtist() {
        return artist;
    }
    public String getAlbum() {
        return album;
    }
    public String getPath() {
        return path;
    }
    public int getDuration() {
        return duration;
    }
    public String getLyrics() {
        return lyrics;
    }

}
