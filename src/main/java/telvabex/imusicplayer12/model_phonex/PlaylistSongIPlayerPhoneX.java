package telvabex.imusicplayer12.model_phonex;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Named playlist with its songs and a cover image path.
 */
public class PlaylistSongIPlayerPhoneX implements Serializable {
    // Saved playlists hold the image path under the JSON key "name" and the name under "imagePath".
    @SerializedName("name")
    private String imagePath;
    private String id;
    private ArrayList<SongIPlayerPhoneX> songs;
    @SerializedName("imagePath")
    private String name;

    public PlaylistSongIPlayerPhoneX(String imagePath, String name,ArrayList<SongIPlayerPhoneX> songs, String id) {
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

    public String getImagePath() {
        return imagePath;
    }
    public ArrayList<SongIPlayerPhoneX> getSongs() {
        return songs;
    }

    /**
     * The name is the only field that can change after construction.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
