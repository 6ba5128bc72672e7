/*
 * Shows a swipe-back detail screen listing the songs of one album, one artist or one saved
 * playlist, picked by the integer under "KEY_POSITION_DETAIL" in the fragment arguments (2, 3 or
 * 4). When the view is created, the arguments are read, the header is filled, the list adapter is
 * built over the shared songs list and songs are loaded into it; then theme colors are applied and
 * clicks are wired. Play and shuffle hand the current list to the hosting activity through its
 * song callback. In playlist mode an edit label opens an editor for result, and a successful edit
 * reloads the playlist from stored preferences.
 */
package telvabex.imusicplayer12.fragment_phonex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import telvabex.imusicplayer12.AppControllerPhoneX;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.NewPlaylistActivityIPlayerPhoneX;
import telvabex.imusicplayer12.adapter_phonex.DetailAlbumArtistAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.callback_phonex.OnClickItemSongRecyclerViewIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSLightIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSSemiBoldIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.AlbumIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.ArtistIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.PlaylistSongIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.service_phonex.ServiceMediaIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.ImageUtilsIPlayerPhoneX;

import java.util.ArrayList;
import java.util.Random;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

public class DetailAlbumArtistsFragmentIPlayerPhoneX extends SwipeBackFragment implements View.OnClickListener {
    @Bind(R.id.im_back1)
    ImageView backButton;
    @Bind(R.id.txt_artist_play)
    TextIOSLightIPlayerPhoneX artistPlayText;
    @Bind(R.id.img_song_play)
    ImageView playSongImage;
    @Bind(R.id.txt_album_play)
    TextIOSLightIPlayerPhoneX albumPlayText;
    @Bind(R.id.txt_name_play)
    TextIOSMediumIPlayerPhoneX namePlayText;
    @Bind(R.id.txt_back_library)
    TextIOSLightIPlayerPhoneX backLibraryText;
    @Bind(R.id.img_play)
    ImageView playImage;
    @Bind(R.id.img_shuffle)
    ImageView shuffleImage;
    @Bind(R.id.linear_back_library)
    RelativeLayout backLibraryLayout;
    @Bind(R.id.relative_background_detail)
    RelativeLayout detailBackground;
    @Bind(R.id.linear_play)
    LinearLayout playLayout;
    @Bind(R.id.linear_play_background)
    LinearLayout playBackground;
    @Bind(R.id.linear_shuffle)
    LinearLayout shuffleLayout;
    @Bind(R.id.linear_shuffle_background)
    LinearLayout shuffleBackground;
    @Bind(R.id.image_background)
    ImageView imageBackground;
    @Bind(R.id.view)
    View topDivider;
    @Bind(R.id.view2)
    View bottomDivider;
    @Bind(R.id.recycler_detail_album_artist)
    RecyclerView recyclerView;
    @Bind(R.id.txt_play)
    TextIOSSemiBoldIPlayerPhoneX playText;
    @Bind(R.id.txt_shuffle)
    TextIOSSemiBoldIPlayerPhoneX shuffleText;
    @Bind(R.id.txt_edit)
    TextIOSLightIPlayerPhoneX editText;
    /**
     * Created in initFromArguments with the same mode number; it keeps a reference to songs, so
     * that list must be changed in place, not replaced.
     */
    private DetailAlbumArtistAdapterIPlayerPhoneX adapter;
    private AlbumIPlayerPhoneX album;
    private ArtistIPlayerPhoneX artist;
    /**
     * Mode number from the arguments (2 album, 3 artist, 4 playlist), passed on with every song
     * action so the host knows the list's source.
     */
    private int detailPosition;
    /**
     * The hosting activity itself, cast in onCreateView.
     */
    private OnClickItemSongRecyclerViewIPlayerPhoneX itemClickListener;
    /**
     * Single list instance created per argument read; the load methods clear and refill it so the
     * adapter sees the new contents.
     */
    public ArrayList<SongIPlayerPhoneX> songs;
    /**
     * Set only in playlist mode; reloadPlaylistSongs replaces it with the stored copy looked up by
     * its id.
     */
    private PlaylistSongIPlayerPhoneX playlist;

    /**
     * The extras must hold the mode number and the matching album, artist or playlist entry, since
     * initFromArguments reads them without checks.
     */
    public static DetailAlbumArtistsFragmentIPlayerPhoneX newInstance(Bundle extras) {
        DetailAlbumArtistsFragmentIPlayerPhoneX fragment = new DetailAlbumArtistsFragmentIPlayerPhoneX();
        fragment.setArguments(extras);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity does not implement the song callback; it
        // is set here so it exists before initFromArguments hands it to the adapter.
        itemClickListener = (OnClickItemSongRecyclerViewIPlayerPhoneX) getActivity();
        View view = inflater.inflate(R.layout.fragment_detail_album_iplayer_phonex, container, false);
        ButterKnife.bind(this, view);
        // Returns the library's wrapper around the inflated layout so the swipe-back gesture can
        // close this fragment.
        return wrapInSwipeBackLayout(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        setClickListeners();
    }

    private void setupViews() {
        initFromArguments();
        applyTheme();
    }
    private void applyTheme() {
        // Background type 1 shows an image, otherwise a plain color
        if (SharePreThemeManagerIPlayerPhoneX.getInstance().getThemeType(getContext()) == 1) {
            // In image mode only the image view is set, so detailBackground keeps its layout
            // color.
            HelpUtilsIPlayerPhoneX.applyBackground(getContext(), imageBackground);
        } else {
            detailBackground.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        }
        // Play and shuffle buttons share the same themed drawable, looked up by name through the
        // helper.
        playBackground.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getButtonBackground(), getContext()));
        shuffleBackground.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getButtonBackground(), getContext()));
        playText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
        shuffleText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
        namePlayText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        artistPlayText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
        backLibraryText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
        topDivider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        bottomDivider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        editText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());

        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(backButton, R.drawable.ic_back_red_iplayer_phonex);
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(playImage, R.drawable.ic_play_iplayer_iplayer_phonex);
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(shuffleImage, R.drawable.ic_not_shuffle_iplayer_phonex);

    }

    /**
     * A failed artwork load shows the error drawable; the edit label is hidden because only
     * playlists are editable. A count of 12 gives "12 songs".
     */
    private void bindAlbum(AlbumIPlayerPhoneX album) {
        Glide.with(getContext())
                .load(album.getArtwork())
                .error(R.drawable.ic_error_song_iplayer_phonex)
                .into(playSongImage);
        editText.setVisibility(View.GONE);
        backLibraryText.setText("Albums");
        namePlayText.setText(album.getTitle());
        artistPlayText.setText(album.getArtist());
        albumPlayText.setText(album.getSongCount() + " songs");
    }

    /**
     * The image is requested at 200 by 200 pixels; an artist with 3 albums and 27 songs shows "3
     * albums" and "27 songs".
     */
    private void bindArtist(ArtistIPlayerPhoneX artist) {
        Glide.with(getContext())
                .load(artist.getImage())
                .error(R.drawable.bg_artist_error_iplayer_phonex)
                .override(200, 200)
                .into(playSongImage);
        editText.setVisibility(View.GONE);
        backLibraryText.setText("Artists");
        namePlayText.setText(artist.getName());
        artistPlayText.setText(artist.getAlbumCount() + " albums");
        albumPlayText.setText(artist.getSongCount() + " songs");
    }

    /**
     * The artist line is hidden here; the song count shown comes from the passed-in playlist and
     * is overwritten by reloadPlaylistSongs with the stored count.
     */
    private void bindPlaylist(PlaylistSongIPlayerPhoneX playlist) {
        editText.setVisibility(View.VISIBLE);
        backLibraryText.setText("Playlist");
        namePlayText.setText(playlist.getName());
        artistPlayText.setVisibility(View.GONE);

        Glide.with(getContext())
                .load(playlist.getImagePath())
                .error(R.drawable.ic_error_song_iplayer_phonex)
                .override(200, 200)
                .into(playSongImage);

        albumPlayText.setText(playlist.getSongs().size() + " songs");
    }

    /**
     * Needs album and adapter set, so it only works in album mode after initFromArguments.
     */
    public void loadAlbumSongs() {
        songs.clear();
        songs.addAll(SongManagerIPlayerPhoneX.getSongsByAlbum(getContext(),
                album.getId()));
        adapter.notifyDataSetChanged();
    }

    public void loadArtistSongs() {
        songs.clear();
        songs.addAll(SongManagerIPlayerPhoneX.getSongsByArtist(getContext(),
                artist.getId()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the playlist again by id through the preferences manager, so the field, the list and
     * the count all reflect saved edits; needs playlist non-null, which holds only in mode 4.
     */
    public void reloadPlaylistSongs() {
        songs.clear();
        SharePreSongManagerIPlayerPhoneX manager = SharePreSongManagerIPlayerPhoneX.getInstance(AppControllerPhoneX.getInstance());
        playlist = manager.getPlaylistById(playlist.getId());
        songs.addAll(playlist.getSongs());
        albumPlayText.setText(songs.size() + " songs");
        adapter.notifyDataSetChanged();
    }

    /**
     * A mode other than 2, 3 or 4 matches no case: no header is bound, no adapter is set and songs
     * stays empty, so play and shuffle return early.
     */
    private void initFromArguments() {
        Bundle args = getArguments();
        songs = new ArrayList<>();
        detailPosition = args.getInt("KEY_POSITION_DETAIL");
        switch (detailPosition) {
            case 2:
                album = args.getParcelable("KEY_DETAIL_ALBUM");
                bindAlbum(album);
                // The adapter is attached before loading because loadAlbumSongs calls
                // notifyDataSetChanged on it.
                adapter = new DetailAlbumArtistAdapterIPlayerPhoneX(songs, 2);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter);
                loadAlbumSongs();
                adapter.setListener(itemClickListener);
                break;
            case 3:
                artist = args.getParcelable("KEY_DETAIL_ARTIST");
                bindArtist(artist);
                adapter = new DetailAlbumArtistAdapterIPlayerPhoneX(songs, 3);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter);
                loadArtistSongs();
                adapter.setListener(itemClickListener);
                break;
            case 4:
                // Playlists arrive as a Serializable, while albums and artists arrive as
                // Parcelables.
                playlist = (PlaylistSongIPlayerPhoneX) args.getSerializable("KEY_DETAIL_PLAYLIST");
                bindPlaylist(playlist);
                adapter = new DetailAlbumArtistAdapterIPlayerPhoneX(songs, 4);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter);
                // Loads from storage instead of using the passed object's songs, so the list
                // matches what is saved.
                reloadPlaylistSongs();
                adapter.setListener(itemClickListener);
                break;
        }
    }

    private void setClickListeners() {
        backLibraryLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        shuffleLayout.setOnClickListener(this);
        editText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back_library:
                // Back goes through the activity's back handling, the same as the system back key.
                getActivity().onBackPressed();
                break;
            case R.id.linear_play:
                // An empty list means nothing to play; without this guard songs.get(0) would
                // throw.
                if (songs == null || songs.size() == 0) {
                    return;
                }
                // Starts from the first song with the whole current list as the queue.
                itemClickListener.onSongAction(songs.get(0), 0, detailPosition,
                        -1, songs);

                break;
            case R.id.linear_shuffle:
                Random random = new Random();
                if (songs == null || songs.size() == 0) {
                    return;
                }
                // Picks a uniform start index in [0, size); with 5 songs it is 0 to 4. The guard
                // above keeps nextInt from getting 0, which would throw.
                int index = random.nextInt(songs.size());
                // Shuffle is set on the service's static field and saved before playback
                // starts. The next song action then already runs in mode 3, and the setting
                // survives a restart.
                ServiceMediaIPlayerPhoneX.shuffleMode = 3;
                SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setShuffle(
                        getContext(),
                        ServiceMediaIPlayerPhoneX.shuffleMode);
                // The random song and its index go to the host together with the full list.
                itemClickListener.onSongAction(songs.get(index), index, detailPosition, -1, songs);
                break;
            // Reachable only in playlist mode, where the label is visible; request code 300 is
            // matched in onActivityResult.
            case R.id.txt_edit:
                Intent intent = new Intent();
                intent.setClass(getContext(), NewPlaylistActivityIPlayerPhoneX.class);
                Bundle bundle = new Bundle();
                // Sends the current playlist, which after any reload is the stored copy, so the
                // editor starts from saved data.
                bundle.putSerializable("KEY_ITEM_PLAYLIST", playlist);
                intent.putExtras(bundle);
                startActivityForResult(intent, 300);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled edit leaves the screen unchanged.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            // Runs before the name and image updates because it replaces playlist with the stored
            // version that holds the edited name and image path.
            reloadPlaylistSongs();
            namePlayText.setText(playlist.getName());
            // The image is reloaded because the edit may have changed the playlist's image path.
            Glide.with(getContext())
                    .load(playlist.getImagePath())
                    .error(R.drawable.ic_error_song_iplayer_phonex)
                    .override(200, 200)
                    .into(playSongImage);
        }
    }
}
