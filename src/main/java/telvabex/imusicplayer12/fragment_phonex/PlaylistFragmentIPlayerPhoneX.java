/*
 * Shows the saved playlists in a page that can be swiped closed, with a sort option and a row for
 * creating a new playlist. mode and song are static, so newInstance sets them for the whole class
 * and every instance sees the latest values. In mode 2 the song is passed to the new playlist
 * activity; on success the page closes and a confirmation dialog shows for two seconds. In other
 * modes the list just reloads. A broadcast receiver, registered when the view is set up and
 * unregistered in onDestroy, reloads the list on the update action. The chosen sort (0 by name, 1
 * newest) is stored and reapplied on each load.
 */
package telvabex.imusicplayer12.fragment_phonex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.activity_phonex.NewPlaylistActivityIPlayerPhoneX;
import telvabex.imusicplayer12.adapter_phonex.PlaylistSongAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSBoldIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogAddedIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogSortPlaylistIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.PlaylistSongIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.ImageUtilsIPlayerPhoneX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

public class PlaylistFragmentIPlayerPhoneX extends SwipeBackFragment implements View.OnClickListener {
    /**
     * Held in static fields rather than the arguments bundle, so both keep the values of the most
     * recent newInstance call.
     */
    public static int mode;
    public static SongIPlayerPhoneX song;
    @Bind(R.id.txt_title)
    TextIOSBoldIPlayerPhoneX txtTitle;
    @Bind(R.id.txt_sort_playlist)
    TextIOSMediumIPlayerPhoneX txtSort;
    @Bind(R.id.image_background)
    ImageView imageBackground;
    @Bind(R.id.relative_background)
    RelativeLayout relativeBackground;
    @Bind(R.id.linear_back_library)
    LinearLayout linearBackLibrary;
    @Bind(R.id.txt_name)
    TextIOSMediumIPlayerPhoneX txtName;
    @Bind(R.id.add_play_list)
    RelativeLayout addPlayList;
    @Bind(R.id.recycler_view_play_list)
    RecyclerView recyclerViewPlayList;
    @Bind(R.id.view1)
    View topDivider;
    @Bind(R.id.view2)
    View bottomDivider;
    @Bind(R.id.im_back1)
    ImageView backButton;
    @Bind(R.id.txt_back_library)
    TextIOSMediumIPlayerPhoneX txtBackLibrary;
    private BroadCastUpdateRecyclerView receiver;
    private PlaylistSongAdapterIPlayerPhoneX playSongAdapter;
    private ArrayList<PlaylistSongIPlayerPhoneX> listPlaylistSong;
    private PlaylistSongAdapterIPlayerPhoneX.OnClickPlaylistItem onClickPlaylistItem;


    public PlaylistFragmentIPlayerPhoneX() {
        // Required empty public constructor
    }

    /**
     * Stores the song and mode through the setters, which write the static fields.
     */
    public static PlaylistFragmentIPlayerPhoneX newInstance(SongIPlayerPhoneX song, int mode) {
        PlaylistFragmentIPlayerPhoneX fragment = new PlaylistFragmentIPlayerPhoneX();
        fragment.setMode(mode);
        fragment.setSong(song);
        return fragment;
    }

    public void setMode(int mode) {
        PlaylistFragmentIPlayerPhoneX.mode = mode;
    }

    public void setSong(SongIPlayerPhoneX song) {
        PlaylistFragmentIPlayerPhoneX.song = song;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must implement OnClickPlaylistItem, or this cast throws
        // ClassCastException.
        onClickPlaylistItem = (PlaylistSongAdapterIPlayerPhoneX.OnClickPlaylistItem) getActivity();
        View view = inflater.inflate(R.layout.fragment_playlist_iplayer_phonex, container, false);
        ButterKnife.bind(this, view);
        // Returns the wrapped view, not the inflated one, so the swipe-back layer is part of the
        // view hierarchy.
        return wrapInSwipeBackLayout(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        setListeners();
    }

    private void setupRecyclerView() {
        // Registers the receiver before the list exists, so a broadcast arriving before
        // loadPlaylist's first call would find listPlaylistSong null.
        registerReceiver();

        applyTheme();

        // The adapter holds this same list object, so loadPlaylist can clear and refill it and
        // then call notifyDataSetChanged.
        listPlaylistSong = new ArrayList<>();
        playSongAdapter = new PlaylistSongAdapterIPlayerPhoneX(listPlaylistSong);
        recyclerViewPlayList.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewPlayList.setAdapter(playSongAdapter);

        loadPlaylist();
    }

    private void applyTheme() {
        // Theme type 1 draws an image background through HelpUtilsIPlayerPhoneX. Any other type
        // fills the layout with the theme's solid background color.
        if (SharePreThemeManagerIPlayerPhoneX.getInstance().getThemeType(getContext()) == 1) {
            HelpUtilsIPlayerPhoneX.applyBackground(getContext(), imageBackground);
        } else {
            relativeBackground.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        }
        topDivider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        bottomDivider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        txtSort.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        txtName.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        txtTitle.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        txtBackLibrary.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());

        // Tints the back arrow drawable with the theme color so it matches the recolored text.
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(backButton, R.drawable.ic_back_red_iplayer_phonex);
    }

    public void registerReceiver() {
        receiver = new BroadCastUpdateRecyclerView();
        IntentFilter filter = new IntentFilter();
        // The action string has to match the sender's exactly; other actions are not delivered to
        // this receiver.
        filter.addAction("telvabex.imusicplayer12.update_recycler_view");
        // The receiver is registered on the activity, so it keeps receiving until onDestroy
        // unregisters it.
        getActivity().registerReceiver(receiver, filter);
    }

    public class BroadCastUpdateRecyclerView extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Switches on the action string. Only the update action reloads; any other action does
            // nothing.
            switch (action) {
                case "telvabex.imusicplayer12.update_recycler_view":
                    loadPlaylist();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is swallowed, so onDestroy always reaches
        // super.onDestroy().
        try {
            if(receiver!=null)
                getActivity().unregisterReceiver(receiver);
        }catch (Exception e){
        }
        super.onDestroy();
    }

    private void setListeners() {
        linearBackLibrary.setOnClickListener(this);
        addPlayList.setOnClickListener(this);
        // Passes the host activity, cast in onCreateView, to the adapter as its playlist click
        // callback.
        playSongAdapter.setListener(onClickPlaylistItem);
        txtSort.setOnClickListener(this);
    }

    /**
     * Clears the list, and if stored playlists exist copies them and applies the stored sort: 0 by
     * name, 1 newest, any other value keeps the stored order. The adapter is notified even when
     * the list stays empty.
     */
    public void loadPlaylist() {
        listPlaylistSong.clear();
        if (SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).getPlaylists() != null) {
            listPlaylistSong.addAll(SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).getPlaylists());
            int sortMode = SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).getSortTitleDatePlaylist(getContext());
            switch (sortMode) {
                case 0:
                    sortByName();
                    break;
                case 1:
                    sortByNewest();
                    break;
                default:
                    break;
            }
        }
        playSongAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts by name, ignoring case. A null name throws NullPointerException.
     */
    public void sortByName() {
        Collections.sort(listPlaylistSong, new Comparator<PlaylistSongIPlayerPhoneX>() {
            @Override
            public int compare(PlaylistSongIPlayerPhoneX o1, PlaylistSongIPlayerPhoneX o2) {
                return (o1.getName().compareToIgnoreCase(o2.getName()));
            }
        });
    }

    /**
     * Sorts by id, a creation timestamp, newest first.
     */
    public void sortByNewest() {
        Collections.sort(listPlaylistSong, new Comparator<PlaylistSongIPlayerPhoneX>() {
            @Override
            public int compare(PlaylistSongIPlayerPhoneX o1, PlaylistSongIPlayerPhoneX o2) {
                // Comparing o2 against o1 reverses the order: ids 5 and 9 put 9 first.
                return (o2.getId().compareTo(o1.getId()));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 matches the request code used when starting NewPlaylistActivityIPlayerPhoneX in
        // onClick.
        if (requestCode == 201) {
            if (resultCode == Activity.RESULT_OK) {
                if (mode == 2) {
                    // on the player screen the page sits on the back stack, as Back closes it
                    if (!(getActivity() instanceof MainActivityIPlayerPhoneX))
                        getFragmentManager().popBackStack();
                    else
                        ((MainActivityIPlayerPhoneX) getActivity()).removeFragment("TAG_FRAGMENT_ADD_PLAYLIST");
                    // Reads the new playlist's name from the result extras; data is dereferenced
                    // without a null check on RESULT_OK.
                    final CustomDialogAddedIPlayerPhoneX dialogAdded = new CustomDialogAddedIPlayerPhoneX(getActivity(), data.getStringExtra("name_playlist"));
                    dialogAdded.getWindow().getAttributes().gravity = Gravity.CENTER;
                    dialogAdded.show();
                    // The Handler is created on the main thread, so the dismissal runs there after
                    // 2000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogAdded.dismiss();
                        }
                    }, 2000);
                } else {
                    // Outside mode 2 the page stays open, so it reloads to show the newly created
                    // playlist.
                    loadPlaylist();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back_library:
                // Outside MainActivityIPlayerPhoneX, Back closes the page. Inside it, the page is
                // removed by its tag: the add-playlist tag in mode 2, the playlist tag otherwise.
                if (!(getActivity() instanceof MainActivityIPlayerPhoneX))
                    getActivity().onBackPressed();
                else if (mode == 2)
                    ((MainActivityIPlayerPhoneX) getActivity()).removeFragmentAnimated("TAG_FRAGMENT_ADD_PLAYLIST");
                else
                    ((MainActivityIPlayerPhoneX) getActivity()).removeFragmentAnimated("TAG_FRAGMENT_PLAYLIST");
                break;
            case R.id.add_play_list:
                Intent intent = new Intent();
                intent.setClass(getContext(), NewPlaylistActivityIPlayerPhoneX.class);
                // Only mode 2 sends the song to the new playlist activity.
                if (mode == 2)
                    intent.putExtra("song", song);
                startActivityForResult(intent, 201);
                break;
            case R.id.txt_sort_playlist:
                // Opens the sort dialog at the bottom of the screen with the animation_up window
                // animation.
                final CustomDialogSortPlaylistIPlayerPhoneX dialogSort = new CustomDialogSortPlaylistIPlayerPhoneX(getContext());
                dialogSort.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                dialogSort.getWindow().getAttributes().windowAnimations = R.style.animation_up;
                dialogSort.show();
                dialogSort.setOnClickSort(new CustomDialogSortPlaylistIPlayerPhoneX.OnClickSort() {
                    @Override
                    public void onSortByTitle() {
                        // Stores 0 so later loads sort by name, then re-sorts the list already in
                        // memory without reading storage again.
                        SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setSortTitleDatePlaylist(getContext(), 0);
                        sortByName();
                        playSongAdapter.notifyDataSetChanged();
                        dialogSort.dismiss();
                    }

                    @Override
                    public void onSortByDate() {
                        // Stores 1 so later loads sort newest first, then re-sorts the in-memory
                        // list and refreshes the adapter.
                        SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setSortTitleDatePlaylist(getContext(), 1);
                        sortByNewest();
                        playSongAdapter.notifyDataSetChanged();
                        dialogSort.dismiss();
                    }
                });
                break;
        }
    }

}
