/*
 * Shows search results as exactly three rows, one section each for songs, albums and artists. The
 * song, album and artist lists and their three listeners all come in through the constructor. Each
 * view holder gets all three listeners when created, and at bind time the row position decides
 * which list it displays. Clicks inside a section are handled by the holder through those
 * listeners, not by this adapter.
 */
package telvabex.imusicplayer12.adapter_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.callback_phonex.OnClickItemSongRecyclerViewIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.AlbumIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.ArtistIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.SearchViewHolderIPlayerPhoneX;

import java.util.ArrayList;

public class SearchAdapterIPlayerPhoneX extends RecyclerView.Adapter<SearchViewHolderIPlayerPhoneX> {
  private ArrayList<AlbumIPlayerPhoneX> albums;
  private AlbumAdapterIPlayerPhoneX.OnListenerItemAlbum albumListener;
  private ArrayList<ArtistIPlayerPhoneX> artists;
  private ArtistAdapterIPlayerPhoneX.OnClickItemArtists artistListener;
  private ArrayList<SongIPlayerPhoneX> songs;
  private OnClickItemSongRecyclerViewIPlayerPhoneX songListener;

  public SearchAdapterIPlayerPhoneX(ArrayList<SongIPlayerPhoneX> songs, ArrayList<AlbumIPlayerPhoneX> albums, ArrayList<ArtistIPlayerPhoneX> artists, OnClickItemSongRecyclerViewIPlayerPhoneX songListener, AlbumAdapterIPlayerPhoneX.OnListenerItemAlbum albumListener, ArtistAdapterIPlayerPhoneX.OnClickItemArtists artistListener) {
    this.songs = songs;
    this.albums = albums;
    this.artists = artists;
    this.songListener = songListener;
    this.albumListener = albumListener;
    this.artistListener = artistListener;
  }

  @Override
  public SearchViewHolderIPlayerPhoneX onCreateViewHolder(ViewGroup parent, int viewType) {
    // Every holder gets all three listeners, because a recycled holder may later be bound to a
    // different section.
    return new SearchViewHolderIPlayerPhoneX(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_iplayer_phonex, parent, false), this.songListener, this.albumListener, this.artistListener);
  }

  @Override
  public void onBindViewHolder(SearchViewHolderIPlayerPhoneX holder, int position) {
    // Position 0 shows songs and 1 shows albums; every other position, which can only be 2 given
    // the fixed count, shows artists.
    if (position == 0) {
      holder.showSongs(this.songs);
    } else if (position == 1) {
      holder.showAlbums(this.albums);
    } else {
      holder.showArtists(this.artists);
    }
  }

  @Override
  public int getItemCount() {
    // Always three sections, even when a list is empty; the holder then receives the empty list.
    return 3;
  }
}
