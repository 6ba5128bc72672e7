/*
 * Shows a blurred action dialog for one song with its artwork, title, album and artist, and rows
 * for share, play next, play later, add to playlist and remove. newInstance stores the song and
 * source, and onCreateDialog takes the delete listener from the host activity, inflates and binds
 * the layout, applies theme colours and tinted icons, then fills in the song and wires the rows.
 * Share is handled here through HelpUtilsIPlayerPhoneX. Play next, play later and add to playlist
 * go to the OnListenerDialogBlur given through setListener. Remove closes this dialog and opens a
 * CustomDialogDeleteIPlayerPhoneX for the song's path, source and id.
 */
package telvabex.imusicplayer12.dialog_phonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSLightIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.ImageUtilsIPlayerPhoneX;

public class CustomDialogBlurSongIPlayerPhoneX extends SupportBlurDialogFragment {

    @Bind(R.id.img_add)
    ImageView addImage;

    @Bind(R.id.img_later)
    ImageView laterImage;

    @Bind(R.id.img_play_next)
    ImageView playNextImage;

    @Bind(R.id.img_remove)
    ImageView removeImage;

    @Bind(R.id.img_share)
    ImageView shareImage;

    @Bind(R.id.txt_add)
    TextIOSMediumIPlayerPhoneX addText;

    @Bind(R.id.txt_later)
    TextIOSMediumIPlayerPhoneX laterText;

    @Bind(R.id.txt_play_next)
    TextIOSMediumIPlayerPhoneX playNextText;

    @Bind(R.id.txt_remove)
    TextIOSMediumIPlayerPhoneX removeText;

    @Bind(R.id.txt_share)
    TextIOSMediumIPlayerPhoneX shareText;

    @Bind(R.id.img_song_play)
    ImageView songImage;

    @Bind(R.id.txt_name_play)
    TextIOSMediumIPlayerPhoneX nameText;

    @Bind(R.id.txt_album_play)
    TextIOSLightIPlayerPhoneX albumText;

    @Bind(R.id.txt_artist_play)
    TextIOSLightIPlayerPhoneX artistText;

    @Bind(R.id.relative_background_blur)
    RelativeLayout backgroundLayout;

    @Bind(R.id.relative_play_next)
    RelativeLayout playNextLayout;
    @Bind(R.id.relative_play_later)
    RelativeLayout playLaterLayout;
    @Bind(R.id.relative_add_playlist)
    RelativeLayout addPlaylistLayout;
    @Bind(R.id.relative_remove)
    RelativeLayout removeLayout;
    @Bind(R.id.relative_add_share_song)
    RelativeLayout shareLayout;

    private SongIPlayerPhoneX song;
    /**
     * The screen the song came from (1 songs, 2 album, 3 artist, 4 playlist), passed to the delete
     * dialog so the caller can tell which list to reload.
     */
    private int source;
    public void setSource(int source) {
        this.source = source;
    }

    // set item click on click item dialog blur
    private OnListenerDialogBlur listener;
    /**
     * Filled in onCreateDialog from the host activity and handed to each delete dialog this
     * fragment opens.
     */
    private CustomDialogDeleteIPlayerPhoneX.OnClickDeleteSongLibrary deleteListener;
    /**
     * Must be set before the user taps play next, play later or add to playlist, because those
     * handlers call it directly.
     */
    public void setListener(OnListenerDialogBlur listener) {
        this.listener = listener;
    }

    public void setSong(SongIPlayerPhoneX song) {
        this.song = song;
    }

    /**
     * The song and source are kept in plain fields, not arguments, so they are null and 0 again
     * if the fragment is rebuilt by the system.
     */
    public static CustomDialogBlurSongIPlayerPhoneX newInstance(SongIPlayerPhoneX song,int source) {
        CustomDialogBlurSongIPlayerPhoneX dialog = new CustomDialogBlurSongIPlayerPhoneX();
        dialog.setSong(song);
        dialog.setSource(source);
        return dialog;
    }

    public CustomDialogBlurSongIPlayerPhoneX() {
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
        // The host activity must implement OnClickDeleteSongLibrary, or this cast throws
        // ClassCastException when the dialog is created.
        deleteListener = (CustomDialogDeleteIPlayerPhoneX.OnClickDeleteSongLibrary)getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.custom_dialog_blur_song_iplayer_phonex, null);
        // Binding comes before applyThemeAndIcons and bindSong, which both use the bound views.
        ButterKnife.bind(this,rootView);
        applyThemeAndIcons();
        builder.setView(rootView);
        // bindSong reads the song at once, so setSong or newInstance must have supplied one before
        // the dialog is created.
        bindSong();
        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The animation style is set before the dialog is shown, so it applies the first time it
        // opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation_scale;

        return dialog;
    }

    private void applyThemeAndIcons() {
        //Blur theme
        backgroundLayout.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getDialogBlurBackground(), getContext()));
        // Set theme
        nameText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        removeText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        addText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        playNextText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        laterText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        shareText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        artistText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        // Set icons
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(removeImage, R.drawable.ic_delete_iplayer_phonex);
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(addImage, R.drawable.ic_add_playlist_iplayer_phonex);
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(playNextImage, R.drawable.play_later_iplayer_phonex);
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(laterImage, R.drawable.play_next_iplayer_phonex);
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(shareImage, R.drawable.ic_share_iplayer_phonex);
    }

    /**
     * Also wires the click listeners, so the rows only respond once this has run.
     */
    public void bindSong() {
        nameText.setText(song.getTitle());
        artistText.setText(song.getArtist());
        albumText.setText(song.getAlbum());
        // Set cover art
        Glide.with(getContext()).load(song.getArtwork()).centerCrop().error(R.drawable.ic_error_song_iplayer_phonex).into(songImage);
        setClickListeners();
    }

    private void setClickListeners() {

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpUtilsIPlayerPhoneX.shareSoundFile(getContext(), song.getPath(), song.getTitle());
                // Sharing closes the dialog, unlike play next and play later.
                dismiss();
            }
        });

        playNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after play next and play later, so the user can tap either
                // row more than once.
                listener.onPlayNext(song);

            }
        });

        playLaterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlayLater(song);
            }
        });

        addPlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddToPlaylist(song);
                dismiss();
            }
        });

        removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment closes before the separate delete Dialog opens, so only one dialog
                // is on screen.
                dismiss();
                final CustomDialogDeleteIPlayerPhoneX deleteDialog = new CustomDialogDeleteIPlayerPhoneX(getContext(), song.getPath(),source,song.getId());
                // Gravity and animation are changed on the window attributes before show() so the
                // window opens at the bottom with the slide-up animation.
                deleteDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                deleteDialog.getWindow().getAttributes().windowAnimations = R.style.animation_up;
                deleteDialog.show();
                // Passes on the activity listener taken in onCreateDialog, together with source,
                // so the caller can tell which list to reload after a delete.
                deleteDialog.setOnClickDeleteSongLibrary(deleteListener);
            }
        });
    }

    /**
     * Same blur settings as the playlist dialog: background scaled down by 5, blurred with radius
     * 8.
     */
    @Override
    protected float getDownScaleFactor() {
        return 5;
    }

    @Override
    protected int getBlurRadius() {
        return 8;
    }

    /**
     * Implemented by the screen that opens the dialog, and also used by
     * CustomDialogBottomIPlayerPhoneX, which calls only onAddToPlaylist.
     */
    public interface OnListenerDialogBlur {

        void onAddToPlaylist(SongIPlayerPhoneX song);

        void onPlayNext(SongIPlayerPhoneX song);

        void onPlayLater(SongIPlayerPhoneX song);

    }
}
