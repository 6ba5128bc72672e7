package telvabex.imusicplayer12.model_phonex;

import com.google.gson.annotations.SerializedName;

/**
 * Pairs the time a song was played with the song. The song is stored as given, not copied.
 */
public class RecentlyIPlayerPhoneX {
    // The recently played list is saved as JSON with the time under the key "name".
    @SerializedName("name")
    private String playedAt;
    private SongIPlayerPhoneX song;
    public RecentlyIPlayerPhoneX(String playedAt, SongIPlayerPhoneX song) {
        this.playedAt = playedAt;
        this.song = song;
    }
    public String getPlayedAt() {
        return playedAt;
    }
    public SongIPlayerPhoneX getSong() {
        return song;
    }
}
