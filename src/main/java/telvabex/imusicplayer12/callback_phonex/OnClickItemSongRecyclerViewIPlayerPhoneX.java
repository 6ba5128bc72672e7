package telvabex.imusicplayer12.callback_phonex;

import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

import java.util.ArrayList;

public interface OnClickItemSongRecyclerViewIPlayerPhoneX {
    void onItemClick(SongIPlayerPhoneX song, int position, int duration);

    /**
     * The action codes are set by the caller. listSong is the list that pos indexes into.
     */
    void onSongAction(SongIPlayerPhoneX song, int action, int pos, int duration, ArrayList<SongIPlayerPhoneX> listSong);
}
