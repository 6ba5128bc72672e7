/*
 * Shows either an artist list or an album grid, chosen by the "POSITION" int in the fragment
 * arguments: 1 for artists, 2 for albums. setupContent starts an animated progress image and then
 * runs the matching loader 300 ms later. The loader's callback refills the adapter's list, shows
 * an empty-state image when nothing came back, and stops the progress image. The play and shuffle
 * buttons build songList from the first or a random artist or album and hand it to the host
 * activity. The sort dialog reorders albums in place. The host activity must implement the three
 * listener interfaces, because onCreateView casts getActivity() to each of them.
 */
package telvabex.imusicplayer12.fragment_phonex;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.adapter_phonex.AlbumAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.adapter_phonex.ArtistAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.callback_phonex.OnClickItemSongRecyclerViewIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSBoldIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSLightIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSSemiBoldIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogSortAlbumIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.AlbumManagerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.ArtistManagerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.AlbumIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.ArtistIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.service_phonex.ServiceMediaIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.ImageUtilsIPlayerPhoneX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * Swipe-back fragment that handles its own clicks for the back row and the sort text through
 * onClick.
 */
public class AlbumArtistsFragmentIPlayerPhoneX extends SwipeBackFragment implements View.OnClickListener {

    /**
     * These views are injected by ButterKnife.bind in onCreateView and are only usable after that
     * call.
     */
    @Bind(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @Bind(R.id.recycler_album_artist) RecyclerView recyclerView;
    @Bind(R.id.txt_title) TextIOSBoldIPlayerPhoneX titleText;
    @Bind(R.id.txt_sort) TextIOSLightIPlayerPhoneX sortText;
    @Bind(R.id.txt_title_1) TextIOSBoldIPlayerPhoneX miniTitleText;
    @Bind(R.id.linear_back_library) LinearLayout backLibraryLayout;
    @Bind(R.id.relative_2) LinearLayout headerLayout;
    @Bind(R.id.linear_play) LinearLayout playLayout;
    @Bind(R.id.linear_shuffle) LinearLayout shuffleLayout;
    @Bind(R.id.linear_play_background) LinearLayout playBackgroundLayout;
    @Bind(R.id.linear_shuffle_background) LinearLayout shuffleBackgroundLayout;
    @Bind(R.id.title) LinearLayout titleLayout;
    @Bind(R.id.txt_play) TextIOSSemiBoldIPlayerPhoneX playText;
    @Bind(R.id.txt_shuffle) TextIOSSemiBoldIPlayerPhoneX shuffleText;
    @Bind(R.id.txt_back_library) TextIOSLightIPlayerPhoneX backLibraryText;
    @Bind(R.id.image_background) ImageView backgroundImage;
    @Bind(R.id.im_back1) ImageView backButton;
    @Bind(R.id.img_play) ImageView playImage;
    @Bind(R.id.img_shuffle) ImageView shuffleImage;
    @Bind(R.id.relative_background_album_artist) RelativeLayout backgroundLayout;
    @Bind(R.id.view) View divider;
    @Bind(R.id.img_no_album_artist) ImageView emptyImage;
    @Bind(R.id.img_progress) ImageView progressImage;

    /**
     * Only one adapter is created per instance, picked by position; the other stays null.
     */
    private AlbumAdapterIPlayerPhoneX albumAdapter;
    private ArtistAdapterIPlayerPhoneX artistAdapter;
    /**
     * These listeners hold the host activity, cast in onCreateView.
     */
    private AlbumAdapterIPlayerPhoneX.OnListenerItemAlbum albumItemListener;
    private ArtistAdapterIPlayerPhoneX.OnClickItemArtists artistItemListener;
    private OnClickItemSongRecyclerViewIPlayerPhoneX songClickListener;

    /**
     * These are the backing lists given to the adapters. The load callbacks clear and refill the
     * same list objects, so the adapter's reference stays valid and notifyDataSetChanged shows the
     * new rows.
     */
    private ArrayList<AlbumIPlayerPhoneX> albums;
    private ArrayList<ArtistIPlayerPhoneX> artists;
    /**
     * Reused by every play and shuffle click. It is cleared at the start of each click and then
     * passed whole to songClickListener.
     */
    public ArrayList<SongIPlayerPhoneX> songList;
    private AlbumManagerIPlayerPhoneX albumManager;
    private ArtistManagerIPlayerPhoneX artistManager;
    /**
     * Read from the arguments in setupContent and checked again by the sort dialog: 1 means
     * artists, 2 means albums, and -1 means the key was absent.
     */
    private int position;
    private Random random;

    /**
     * The bundle is expected to carry the "POSITION" int read in setupContent.
     */
    public static AlbumArtistsFragmentIPlayerPhoneX newInstance(Bundle bundle){
        AlbumArtistsFragmentIPlayerPhoneX instance = new AlbumArtistsFragmentIPlayerPhoneX();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The casts throw ClassCastException if the host activity does not implement each
        // interface.
        albumItemListener = (AlbumAdapterIPlayerPhoneX.OnListenerItemAlbum) getActivity();
        artistItemListener = (ArtistAdapterIPlayerPhoneX.OnClickItemArtists) getActivity();
        songClickListener = (OnClickItemSongRecyclerViewIPlayerPhoneX) getActivity();
        View view = inflater.inflate(R.layout.fragment_album_artist_iplayer_phonex,container,false);
        // Binding must happen before returning, because onViewCreated uses the bound views
        // straight away.
        ButterKnife.bind(this, view);
        // The inflated view is returned inside the swipe-back layout provided by
        // SwipeBackFragment.
        return wrapInSwipeBackLayout(view);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews must run before setListeners; the sort click reads position and the adapters,
        // which setupContent sets inside initViews.
        super.onViewCreated(view, savedInstanceState);
        //doing nothing
        doNothing();

        //initialize views
        initViews();

        //set listeners
        setListeners();
    }

    /**
     * Theme is applied first. The empty image stays hidden until a load reports no items, and the
     * big title stays invisible until the app bar is collapsed. songList and random are created
     * before setupContent, because the click handlers it installs use them.
     */
    private void initViews() {
        applyTheme();
        emptyImage.setVisibility(View.GONE);
        titleText.setVisibility(View.INVISIBLE);
        songList = new ArrayList<>();
        random = new Random();
        setupContent();
    }

    private void applyTheme() {
        // Theme type 1 draws a background image; every other type paints the solid app colour on
        // both the content background and the title bar.
        if(SharePreThemeManagerIPlayerPhoneX.getInstance().getThemeType(getContext()) == 1)
            HelpUtilsIPlayerPhoneX.applyBackground(getContext(), backgroundImage);
        else {
            backgroundLayout.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
            titleLayout.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        }
        titleText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        miniTitleText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        divider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        // The theme gives a drawable name, which getDrawableId resolves to a resource id for both
        // button backgrounds.
        playBackgroundLayout.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getButtonBackground(), getContext()));
        shuffleBackgroundLayout.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getButtonBackground(), getContext()));
        playText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getRadioGroupColor());
        shuffleText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getRadioGroupColor());
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(playImage, R.drawable.ic_play_iplayer_iplayer_phonex);
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(shuffleImage, R.drawable.ic_not_shuffle_iplayer_phonex);
        sortText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getRadioGroupColor());
        backLibraryText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getRadioGroupColor());
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(backButton, R.drawable.ic_back_red_iplayer_phonex);
    }

    private void setupContent() {
        // The background is set first and then cast, so this drawable resource must be an
        // AnimationDrawable for the cast to succeed.
        progressImage.setBackgroundResource(R.drawable.progress_circle_iplayer_phonex);
        final AnimationDrawable animation = (AnimationDrawable) progressImage.getBackground();
        animation.start();
        // With no "POSITION" key the value is -1 and the default branch runs: no adapter, no
        // loader, and the progress animation keeps running.
        position = getArguments().getInt("POSITION", -1);
        switch (position){
            case 1:
                // The artist view has no sort option, so the sort text is removed.
                sortText.setVisibility(View.GONE);
                titleText.setText("Artists");
                miniTitleText.setText("Artists");
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                artists = new ArrayList<>();
                // The adapter holds the same, still empty list that onArtistsLoaded later fills.
                artistAdapter = new ArtistAdapterIPlayerPhoneX(artists, -1);
                recyclerView.setAdapter(artistAdapter);
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemAnimator(new SlideInLeftAnimator());
                artistAdapter.setListener(artistItemListener);
                // The callback first fills the list through the fragment's method, then stops and
                // hides the progress image.
                artistManager = new ArtistManagerIPlayerPhoneX(getContext(), new ArtistManagerIPlayerPhoneX.OnListenerLoadArtist() {
                    @Override
                    public void onArtistsLoaded(ArrayList<ArtistIPlayerPhoneX> artistList) {
                        AlbumArtistsFragmentIPlayerPhoneX.this.onArtistsLoaded(artistList);
                        animation.stop();
                        progressImage.setVisibility(View.GONE);
                    }
                });
                // Handler() is bound to the looper of the thread running setupContent, so the
                // loader is started on that thread 300 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        artistManager.execute();
                    }
                }, 300);
                // Artist mode installs its own play and shuffle handlers, which replace any
                // earlier ones on the same views.
                setArtistClickListeners();
                break;
            case 2:
                // Albums use a two-column grid, while artists use a vertical list.
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                titleText.setText("Albums");
                miniTitleText.setText("Albums");
                albums = new ArrayList<>();
                albumAdapter = new AlbumAdapterIPlayerPhoneX(albums, -1);
                recyclerView.setAdapter(albumAdapter);
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemAnimator(new SlideInLeftAnimator());
                albumAdapter.setListener(albumItemListener);
                albumManager = new AlbumManagerIPlayerPhoneX(getContext(), new AlbumManagerIPlayerPhoneX.OnListenerLoadAlbum() {
                    @Override
                    public void onAlbumsLoaded(ArrayList<AlbumIPlayerPhoneX> albumList) {
                        AlbumArtistsFragmentIPlayerPhoneX.this.onAlbumsLoaded(albumList);
                        animation.stop();
                        progressImage.setVisibility(View.GONE);
                    }
                });
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        albumManager.execute();
                    }
                }, 300);
                setAlbumClickListeners();
                break;
            default:
                //do nothing
                break;
        }
    }

    /**
     * Replaces the list contents instead of the list object, so the adapter sees the change. For
     * example, 0 loaded albums leaves the list empty and shows the album failure image; 3 albums
     * hides that image.
     */
    public void onAlbumsLoaded(ArrayList<AlbumIPlayerPhoneX> loadedAlbums) {
        albums.clear();
        albums.addAll(loadedAlbums);
        if(loadedAlbums.size() == 0){
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.fail_albums_iplayer_phonex);
        }else{
            emptyImage.setVisibility(View.GONE);
        }
        albumAdapter.notifyDataSetChanged();
    }

    /**
     * Same flow as onAlbumsLoaded, using the artist adapter and the artist failure image.
     */
    public void onArtistsLoaded(ArrayList<ArtistIPlayerPhoneX> loadedArtists) {
        artists.clear();
        artists.addAll(loadedArtists);
        if(loadedArtists.size() == 0){
            emptyImage.setImageResource(R.drawable.fail_artists_iplayer_phonex);
            emptyImage.setVisibility(View.VISIBLE);
        }else{
            emptyImage.setVisibility(View.GONE);
        }
        artistAdapter.notifyDataSetChanged();
    }

    private void setArtistClickListeners() {
        // The header layout is hidden only in artist mode; album mode leaves it as inflated.
        headerLayout.setVisibility(View.GONE);
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // songList is cleared before the guards, so an early return leaves it empty. Play
                // always uses the first artist in the current list order and starts at index 0.
                songList.clear();
                if(artists == null || artists.size() == 0)
                    return;
                songList.addAll(SongManagerIPlayerPhoneX.getSongsByArtist(getContext(), artists.get(0).getId()));
                if(songList.size() == 0)
                    return;
                songClickListener.onSongAction(songList.get(0), 0, 6, -1, songList);
            }
        });
        shuffleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                songList.clear();
                if(artists == null || artists.size() == 0)
                    return;
                // An artist is picked at random: with 5 artists, nextInt(5) yields an index from 0
                // to 4.
                songList.addAll(SongManagerIPlayerPhoneX.getSongsByArtist(getContext(), artists.get(random.nextInt(artists.size())).getId()));
                Random random = new Random();
                if(songList.size() == 0)
                    return;
                // Shuffle (3) is set in the service and persisted before playback starts, so
                // shuffle both takes effect now and survives a restart.
                ServiceMediaIPlayerPhoneX.shuffleMode = 3;
                SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setShuffle(getContext(), ServiceMediaIPlayerPhoneX.shuffleMode);
                // The starting song is random within the list: with 12 songs, position is 0 to 11
                // and selects that song.
                int position = random.nextInt(songList.size());
                songClickListener.onSongAction(songList.get(position), position, 6, -1, songList);
            }
        });
    }

    private void setAlbumClickListeners() {
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                songList.clear();
                if(albums == null || albums.size() == 0)
                    return;
                // Same as artist play, but it takes the songs of the first album.
                songList.addAll(SongManagerIPlayerPhoneX.getSongsByAlbum(getContext(), albums.get(0).getId()));
                if(songList.size() == 0)
                    return;
                songClickListener.onSongAction(songList.get(0), 0, 6, -1, songList);
            }
        });
        shuffleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception here is logged under the tag "dev" and nothing is sent to the
                // listener.
                try {
                    songList.clear();
                    if (albums == null || albums.size() == 0)
                        return;
                    ArrayList<SongIPlayerPhoneX> albumSongs = SongManagerIPlayerPhoneX.getSongsByAlbum(getContext(), albums.get(random.nextInt(albums.size())).getId());
                    // The album's songs are checked for null or empty before being copied into
                    // songList.
                    if(albumSongs == null || albumSongs.size() == 0)
                        return;
                    songList.addAll(albumSongs);
                    Random random = new Random();
                    if(songList.size() == 0)
                        return;
                    ServiceMediaIPlayerPhoneX.shuffleMode = 3;
                    SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setShuffle(getContext(), ServiceMediaIPlayerPhoneX.shuffleMode);
                    int position = random.nextInt(songList.size());
                    songClickListener.onSongAction(songList.get(position), position, 6, -1, songList);
                }catch (Exception e){
                    Log.e("dev", e.toString());
                }
            }
        });
    }

    private void setListeners() {
        backLibraryLayout.setOnClickListener(this);
        sortText.setOnClickListener(this);
        // The big title appears only when the app bar is fully collapsed. With a total scroll
        // range of 300, offset -300 shows it and -299 hides it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == -appBarLayout.getTotalScrollRange()) {
                    titleText.setVisibility(View.VISIBLE);
                } else{
                    titleText.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Sorts albums in place by title, ignoring case. The caller must notify the album adapter for
     * the order to show.
     */
    public void sortAlbumsByName() {
        Collections.sort(albums, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByName((AlbumIPlayerPhoneX) lhs, (AlbumIPlayerPhoneX) rhs);
            }
            public int compareByName(AlbumIPlayerPhoneX a, AlbumIPlayerPhoneX b) {
                return a.getTitle().compareToIgnoreCase(b.getTitle());
            }
        });
    }

    /**
     * Sorts albums in place by artist name, ignoring case. The caller notifies the adapter, as
     * with the title sort.
     */
    public void sortAlbumsByArtist() {
        Collections.sort(albums, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByArtist((AlbumIPlayerPhoneX) lhs, (AlbumIPlayerPhoneX) rhs);
            }
            public int compareByArtist(AlbumIPlayerPhoneX a, AlbumIPlayerPhoneX b) {
                return a.getArtist().compareToIgnoreCase(b.getArtist());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the two views registered in setListeners: the back row forwards to the
        // activity's back handling, and the sort text opens the sort dialog.
        switch (v.getId()){
            case R.id.linear_back_library:
                getActivity().onBackPressed();
                break;
            case R.id.txt_sort:
                // A new dialog is built on every tap. Its gravity and animation are set on the
                // window attributes before show.
                final CustomDialogSortAlbumIPlayerPhoneX dialog = new CustomDialogSortAlbumIPlayerPhoneX(getContext());
                dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                dialog.getWindow().getAttributes().windowAnimations = R.style.animation_up;
                dialog.show();
                // The sort callbacks are attached after show. Each one that sorts also saves the
                // chosen order and refreshes the album adapter.
                dialog.setOnClickSort(new CustomDialogSortAlbumIPlayerPhoneX.OnClickSort() {
                    @Override
                    public void onSortByTitle() {
                        // Title sort acts only in album mode, where it saves 0 before sorting. In
                        // artist mode it just closes the dialog.
                        switch (position){
                            case 1:
                                //do nothing
                                dialog.dismiss();
                                break;
                            case 2:
                                SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setSortTitleArtist(getContext(), 0);
                                sortAlbumsByName();
                                albumAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                                break;
                            default:
                                //do nothing
                                break;
                        }
                    }

                    @Override
                    public void onSortByArtist() {
                        // Artist sort saves 1, sorts the albums list, refreshes the album adapter
                        // and closes the dialog, without checking position.
                        SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setSortTitleArtist(getContext(), 1);
                        sortAlbumsByArtist();
                        albumAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                break;
            default:
                //do nothing
                break;
        }
    }

	/**
	 * Empty method, called from onViewCreated; it has no effect.
	 */
	private void doNothing(){}
}
