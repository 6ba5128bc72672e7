/*
 * Shows one search-result section: a bold title and a nested list that can hold songs, albums or
 * artists. The three click listeners are given at construction and kept. Each show call builds a
 * fresh adapter for its data, replaces the list's layout manager and adapter, and hands the
 * matching listener to that adapter. All three calls share the same title and list, so the last
 * call made decides what the holder shows.
 */
package telvabex.imusicplayer12.viewholder_phonex;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.adapter_phonex.AlbumAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.adapter_phonex.ArtistAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.adapter_phonex.SongAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.callback_phonex.OnClickItemSongRecyclerViewIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSBoldIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.AlbumIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.ArtistIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;

import java.util.ArrayList;

public class SearchViewHolderIPlayerPhoneX extends RecyclerView.ViewHolder {
    private TextIOSBoldIPlayerPhoneX titleText;
    private RecyclerView recyclerView;
    /**
     * Each listener is passed only to the adapter of its own kind; the holder never calls any of
     * them itself.
     */
    private OnClickItemSongRecyclerViewIPlayerPhoneX songClickListener;
    private AlbumAdapterIPlayerPhoneX.OnListenerItemAlbum albumClickListener;
    private ArtistAdapterIPlayerPhoneX.OnClickItemArtists artistClickListener;

    public SearchViewHolderIPlayerPhoneX(View itemView, OnClickItemSongRecyclerViewIPlayerPhoneX songClickListener
            , AlbumAdapterIPlayerPhoneX.OnListenerItemAlbum albumClickListener, ArtistAdapterIPlayerPhoneX.OnClickItemArtists artistClickListener) {
        super(itemView);
        this.songClickListener = songClickListener;
        this.albumClickListener = albumClickListener;
        this.artistClickListener = artistClickListener;
        titleText = itemView.findViewById(R.id.title_song);
        recyclerView = itemView.findViewById(R.id.recycler_view_song);
        titleText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
    }

    public void showSongs(ArrayList<SongIPlayerPhoneX> data) {
        // An empty list hides the title with INVISIBLE, which keeps its space in the layout. An
        // adapter with no rows is still installed, so any earlier results are replaced.
        if (data.size() > 0) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText("Songs");
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }
        SongAdapterIPlayerPhoneX adapter = new SongAdapterIPlayerPhoneX(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        recyclerView.setAdapter(adapter);
        // The listener is set after the adapter is attached. The adapter is new on every call, so
        // no listener carries over from a previous one.
        adapter.setListener(songClickListener);
    }

    public void showAlbums(ArrayList<AlbumIPlayerPhoneX> data) {
        if (data.size() > 0) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText("Albums");
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }
        AlbumAdapterIPlayerPhoneX adapter = new AlbumAdapterIPlayerPhoneX(data, 1);
        // Albums are laid out in a grid of two columns, while songs and artists use a vertical
        // linear list.
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        recyclerView.setAdapter(adapter);
        adapter.setListener(albumClickListener);
    }

    public void showArtists(ArrayList<ArtistIPlayerPhoneX> data) {
        if (data.size() > 0) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText("Artists");
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }
        ArtistAdapterIPlayerPhoneX adapter = new ArtistAdapterIPlayerPhoneX(data, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setListener(artistClickListener);
    }
}
