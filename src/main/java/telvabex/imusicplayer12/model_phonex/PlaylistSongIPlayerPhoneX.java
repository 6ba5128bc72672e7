package telvabex.imusicplayer12.model_phonex;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Named playlist with its songs and a cover image path.
 */
public class PlaylistSongIPlayerPhoneX implements Serializable {
    private String name;
    private String id;
    private ArrayList<SongIPlayerPhoneX> songs;
    private String imagePath;

    public PlaylistSongIPlayerPhoneX(String name, String imagePath,ArrayList<SongIPlayerPhoneX> songs, String id) {
        this.name = name;
        this.imagePath = imagePath;
        // The list is stored as given and getSongs returns that same list, so changes made through
        // either reference show up in both.
        this.songs = songs;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    public ArrayList<SongIPlayerPhoneX> getSongs() {
        return songs;
    }

    /**
     * The image path is the only field that can change after construction.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
