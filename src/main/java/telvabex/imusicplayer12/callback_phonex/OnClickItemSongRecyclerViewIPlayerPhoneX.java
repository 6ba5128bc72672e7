package telvabex.imusicplayer12.callback_phonex;

import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

import java.util.ArrayList;

public interface OnClickItemSongRecyclerViewIPlayerPhoneX {
    void onItemClick(SongIPlayerPhoneX song, int position, int source);

    /**
     * The source and isSearch codes are set by the caller. songs is the list position refers to.
     */
    void onSongAction(SongIPlayerPhoneX song, int position, int source, int isSearch, ArrayList<SongIPlayerPhoneX> songs);
}
