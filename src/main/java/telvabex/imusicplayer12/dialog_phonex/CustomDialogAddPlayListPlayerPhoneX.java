/*
 * Shows a blurred dialog that lists every song returned by SongManagerIPlayerPhoneX.querySongs and
 * lets the user pick several by tapping rows. onCreateDialog inflates and binds the layout, then
 * initialize() builds the list and adapter and applies the theme, and only then does
 * setListeners() wire the buttons, because it needs the adapter. Taps toggle row indices in
 * selectedPositions. Done turns those indices back into songs from the same list, passes them to
 * the OnClickDoneDialogListener, and closes the dialog.
 */
package telvabex.imusicplayer12.dialog_phonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.adapter_phonex.SongAddDialogAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;

import java.util.ArrayList;

public class CustomDialogAddPlayListPlayerPhoneX extends SupportBlurDialogFragment {

    @Bind(R.id.txt_name_play)
    TextIOSMediumIPlayerPhoneX nameText;
    @Bind(R.id.txt_done)
    TextIOSMediumIPlayerPhoneX doneText;
    @Bind(R.id.txt_cancel)
    TextIOSMediumIPlayerPhoneX cancelText;
    @Bind(R.id.recycler_view_song)
    RecyclerView recyclerViewSong;
    @Bind(R.id.relative_blur)
    RelativeLayout blurLayout;

    /**
     * The adapter is built on this same songs list, and loadSongs refills it in place, so the
     * adapter always reads the current list.
     */
    private SongAddDialogAdapterIPlayerPhoneX adapter;
    private ArrayList<SongIPlayerPhoneX> songs;
    /**
     * Holds row indices into songs, not songs, kept in the order they were first tapped.
     */
    private ArrayList<Integer> selectedPositions;

    /**
     * Must be set through setDoneListener before the user taps Done, because the Done handler
     * calls it directly.
     */
    private OnClickDoneDialogListener doneListener;

    public void setDoneListener(OnClickDoneDialogListener doneListener) {
        this.doneListener = doneListener;
    }

    //get instance dialog
    public static CustomDialogAddPlayListPlayerPhoneX newInstance() {
        return new CustomDialogAddPlayListPlayerPhoneX();
    }

    public CustomDialogAddPlayListPlayerPhoneX() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
   
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
     
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.custom_dialog_add_song_iplayer_phonex, null);
        // Binding must run before initialize() and setListeners(), since both use the bound views.
        ButterKnife.bind(this, rootView);
        setupDialog();
      
        builder.setView(rootView);
        initialize();
        // Runs after initialize() because setupRecyclerView creates the adapter that this step
        // attaches the item listener to.
        setListeners();
        
        Dialog dialog = builder.create();
        // A transparent window background lets the layout's own themed blur background show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation_scale;
        return dialog;
    }

    private void initialize() {
        setupRecyclerView();
        applyTheme();
    }

    private void setListeners() {
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<SongIPlayerPhoneX> selectedSongs = new ArrayList<>();

                // Each stored index is looked up in songs, so the result follows tap order; taps
                // on rows 3 then 0 give [songs[3], songs[0]].
                for (int i = 0; i < selectedPositions.size(); i++) {
                    selectedSongs.add(songs.get(selectedPositions.get(i)));
                }

                doneListener.onDone(selectedSongs);
                dismiss();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter.setItemClickListener(new SongAddDialogAdapterIPlayerPhoneX.OnClickItemSongDialog() {
            @Override
            public void onItemClick(int position) {
                toggleSelection(position);
            }
        });
    }

    /**
     * Tapping an unselected row appends it and tapping a selected row removes it: with [2, 5], a
     * tap on 5 leaves [2] and a tap on 7 gives [2, 7].
     */
    private void toggleSelection(int position) {

        if (selectedPositions.size() == 0) {
            selectedPositions.add(position);
        } else {
            boolean canAdd = true;

            for (int i = 0; i < selectedPositions.size(); i++) {
                // The stored Integer is unboxed against the int position, so values are compared
                // numerically even beyond the small-integer cache.
                if (selectedPositions.get(i) == position) {
                    canAdd = false;
                    // remove(int) removes by index i here, not by value, which is why the loop
                    // index is used.
                    selectedPositions.remove(i);
                    break;
                } else canAdd = true;
            }

            // canAdd is false only when the loop broke on a match, because every non-matching pass
            // sets it back to true.
            if (canAdd) {
                selectedPositions.add(position);
            }
        }
    }

    private void applyTheme() {
        // Loading theme
        nameText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        doneText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        cancelText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        // Blur theme
        blurLayout.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getDialogBlurBackground(), getContext()));
    }

    /**
     * Each call replaces both lists and the adapter, so any earlier selection is dropped.
     */
    public void setupRecyclerView() {
        selectedPositions = new ArrayList<>();
        songs = new ArrayList<>();
        recyclerViewSong.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SongAddDialogAdapterIPlayerPhoneX(songs);
        recyclerViewSong.setAdapter(adapter);
        loadSongs();
    }

    public void loadSongs() {
        // Clearing and refilling in place, rather than assigning a new list, keeps the adapter's
        // reference valid; selectedPositions is not touched, so indices picked earlier are read
        // against the reloaded list.
        songs.clear();
        ArrayList<SongIPlayerPhoneX> songList = SongManagerIPlayerPhoneX.querySongs(getContext());
        songs.addAll(songList);
        adapter.notifyDataSetChanged();
    }

    private void setupDialog() {
    }

    /**
     * Receives a list built fresh on each Done tap, empty if nothing was selected.
     */
    public interface OnClickDoneDialogListener {
        void onDone(ArrayList<SongIPlayerPhoneX> songs);
    }

    /**
     * The library shrinks the captured background by this factor before blurring, so 5 blurs an
     * image one fifth the size in each dimension.
     */
    @Override
    protected float getDownScaleFactor() {
        return 5;
    }

    /**
     * Blur radius the library applies to the downscaled background.
     */
    @Override
    protected int getBlurRadius() {
        return 8;
    }
}
