package telvabex.imusicplayer12.model_phonex;

/**
 * Pairs a display name with the song it refers to. The song is stored as given, not copied.
 */
public class RecentlyIPlayerPhoneX {
    private String name;
    private SongIPlayerPhoneX song;
    public RecentlyIPlayerPhoneX(String name, SongIPlayerPhoneX song) {
        this.name = name;
        this.song = song;
    }
    public String getName() {
        return name;
    }
    public SongIPlayerPhoneX getSong() {
        return song;
    }
}
