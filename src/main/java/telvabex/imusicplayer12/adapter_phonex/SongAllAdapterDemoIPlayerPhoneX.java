/*
 * Feeds a sticky-header song list that mixes songs with a Play/Shuffle control row: items holds
 * what is drawn, and songs is the list handed to playback. A row's type comes from its content: a
 * SongIPlayerPhoneX entry is type 0, and anything else is type 1. Header ids group rows by the
 * first letter of the artist (sortMode 1) or the title (any other mode), uppercased and stripped
 * of accents. getPositionForSection maps an index letter back to a position in songs. Taps go to
 * the listener from setListener, so it must be set before any row is clicked.
 */
package telvabex.imusicplayer12.adapter_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import telvabex.imusicplayer12.AppControllerPhoneX;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.callback_phonex.OnClickItemSongRecyclerViewIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSBoldIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSSemiBoldIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.service_phonex.ServiceMediaIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.ImageUtilsIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.HeaderViewHolderIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.SongViewHolderIPlayerPhoneX;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Pattern;

public class SongAllAdapterDemoIPlayerPhoneX extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private ArrayList<SongIPlayerPhoneX> songs;
    private ArrayList<Object> items;
    private OnClickItemSongRecyclerViewIPlayerPhoneX listener;
    /**
     * Only the value 1 is tested, and it selects artist grouping; every other value selects title.
     * setSortMode stores the value but does not refresh rows or headers by itself.
     */
    private int sortMode;

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public SongAllAdapterDemoIPlayerPhoneX(ArrayList<Object> items, ArrayList<SongIPlayerPhoneX> songs, int sortMode) {
        this.items = items;
        this.songs = songs;
        this.sortMode = sortMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new SongViewHolderIPlayerPhoneX(inflater.inflate(R.layout.item_song_iplayer_phonex, parent, false));
            case 1:
                return new PlayShuffleHolder(inflater.inflate(R.layout.play_shuffle_layout_iplayer_phonex, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                SongViewHolderIPlayerPhoneX songViewHolder = (SongViewHolderIPlayerPhoneX) holder;
                final SongIPlayerPhoneX song = (SongIPlayerPhoneX) items.get(position);
                songViewHolder.bind(song);
                songViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position sent is the index in items, so it counts any non-song rows
                        // before this song, while the whole songs list goes along as the queue.
                        listener.onSongAction(song, position, 1, -1, songs);
                    }
                });
                songViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.onItemClick(song, position, 1);
                        // Returning true consumes the long press, so the tap does not also fire.
                        return true;
                    }
                });

                break;

            case 1:
                PlayShuffleHolder shuffleHolder = (PlayShuffleHolder) holder;
                shuffleHolder.playLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null or empty songs list makes Play do nothing instead of reading
                        // index 0.
                        if (songs == null || songs.size() == 0) return;
                        listener.onSongAction(songs.get(0), 1, 1, -1, songs);
                    }
                });
                shuffleHolder.shuffleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Random random = new Random();
                        if (songs == null || songs.size() == 0) return;
                        // nextInt(n) yields 0 to n-1, so with 5 songs the start index is 0 to 4,
                        // and the position sent is one more, since items holds this row first.
                        int newPos = random.nextInt(songs.size());
                        listener.onSongAction(songs.get(newPos), newPos + 1, 1, -1, songs);
                        // switch the player to shuffle and persist it
                        ServiceMediaIPlayerPhoneX.shuffleMode = 3;
                        SharePreSongManagerIPlayerPhoneX.getInstance(AppControllerPhoneX.instance)
                                .setShuffle(AppControllerPhoneX.instance, ServiceMediaIPlayerPhoneX.shuffleMode);
                    }
                });
                break;

        }
    }

    @Override
    public long getHeaderId(int position) {
        // Position 0 always gets -1, the same id a failed lookup gives, so it never joins a letter
        // section.
        if (position == 0) {
            return -1;
        }
        SongIPlayerPhoneX song = (SongIPlayerPhoneX) items.get(position);
        try {
            // Example: the artist "émile" uppercases to "ÉMILE"; É is a letter, removeDiacritics
            // turns it into "EMILE", and the id is the char 'E' widened to 69. An artist "99 Hits"
            // starts with a digit and gets 35 instead, so all non-letter names share one header.
            if (sortMode == 1) {
                if (Character.isLetter(Character.valueOf(song.getArtist().toUpperCase().charAt(0)))) {
                    return removeDiacritics(song.getArtist().toUpperCase()).charAt(0);
                } else {
                    return 35;
                }
            } else {
                if (Character.isLetter(Character.valueOf(song.getTitle().toUpperCase().charAt(0)))) {
                    return removeDiacritics(song.getTitle().toUpperCase()).charAt(0);
                } else {
                    return 35;
                }
            }
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the element's class decides the type, so any non-song object in items is drawn as
        // the Play/Shuffle row.
        if (items.get(position) instanceof SongIPlayerPhoneX) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new HeaderViewHolderIPlayerPhoneX(inflater.inflate(R.layout.item_header_iplayer_phonex, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        HeaderViewHolderIPlayerPhoneX holderHeader = (HeaderViewHolderIPlayerPhoneX) viewholder;
        // For non-song rows the header holder is left as it was.
        if (getItemViewType(position) != 0) return;
        SongIPlayerPhoneX song = (SongIPlayerPhoneX) items.get(position);
        if (sortMode == 1) {
            // The letter shown is the raw first character, not the uppercased, stripped one that
            // getHeaderId uses, so "émile" shows é under the id for 'E'.
            holderHeader.setLetter(song.getArtist().charAt(0));
        } else {
            holderHeader.setLetter(song.getTitle().charAt(0));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnClickItemSongRecyclerViewIPlayerPhoneX listener) {
        this.listener = listener;
    }

    private String removeDiacritics(String string) {
        // Đ and đ are mapped by hand because NFD does not split their stroke into a combining
        // mark, so the pattern below would leave them unchanged.
        string = string.replace("Đ", "D").replace("đ", "d");
        // NFD splits an accented letter into its base letter plus combining marks, for example "É"
        // into "E" followed by U+0301, and removing the marks leaves "E".
        return Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(
                Normalizer.normalize(string, Normalizer.Form.NFD)).replaceAll("");
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item that moves to another index gets a new id.
        return position;
    }

    public int getPositionForSection(String section) {
        // The result is an index into songs, not items; -1 means the list is null or empty, or
        // nothing matched.
        if (songs == null || songs.size() == 0) return -1;
        // "#" always jumps to the last song, whatever its first character is.
        if (section.equals("#"))
            return songs.size()-1;
        for (int i = 0; i < songs.size(); i++) {
            String s;
            if (sortMode == 1) {
                s = String.valueOf(songs.get(i).getArtist().charAt(0));
            } else {
                s = String.valueOf(songs.get(i).getTitle().charAt(0));
            }
            // Matching compares the raw first character ignoring case, with no accent stripping,
            // so section "E" finds "emile" but not "émile"; the first match wins.
            if (s.equalsIgnoreCase(section)) return i;
        }
        return -1;
    }

    /**
     * Holds the Play and Shuffle control row; all theme colors and tints are applied once here in
     * the constructor, and binding never reapplies them.
     */
    class PlayShuffleHolder extends RecyclerView.ViewHolder {
        private LinearLayout playLayout;
        private LinearLayout shuffleLayout;
        private LinearLayout playBackgroundLayout;
        private LinearLayout shuffleBackgroundLayout;
        private TextIOSBoldIPlayerPhoneX titleText;
        private TextIOSSemiBoldIPlayerPhoneX playText;
        private TextIOSSemiBoldIPlayerPhoneX shuffleText;
        private ImageView playIcon;
        private ImageView shuffleIcon;
        private View divider;

        public PlayShuffleHolder(View itemView) {
            super(itemView);
            playLayout = (LinearLayout) itemView.findViewById(R.id.linear_play);
            shuffleLayout = (LinearLayout) itemView.findViewById(R.id.linear_shuffle);
            playBackgroundLayout = (LinearLayout) itemView.findViewById(R.id.linear_play_back_ground);
            shuffleBackgroundLayout = (LinearLayout) itemView.findViewById(R.id.linear_shuffle_background);
            titleText = (TextIOSBoldIPlayerPhoneX) itemView.findViewById(R.id.txt_title_1);
            playText = (TextIOSSemiBoldIPlayerPhoneX) itemView.findViewById(R.id.txt_play);
            shuffleText = (TextIOSSemiBoldIPlayerPhoneX) itemView.findViewById(R.id.txt_shuffle);
            playIcon = (ImageView) itemView.findViewById(R.id.img_play);
            shuffleIcon = (ImageView) itemView.findViewById(R.id.img_shuffle);
            divider = itemView.findViewById(R.id.view);

            playText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
            shuffleText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
            ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(playIcon, R.drawable.ic_play_iplayer_iplayer_phonex);
            ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(shuffleIcon, R.drawable.ic_not_shuffle_iplayer_phonex);
            titleText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
            divider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());

            playBackgroundLayout.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(
                    ThemeControllerIPlayerPhoneX.getInstance().getButtonBackground(),itemView.getContext()));
            shuffleBackgroundLayout.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(
                    ThemeControllerIPlayerPhoneX.getInstance().getButtonBackground(),itemView.getContext()));
        }
    }
}
