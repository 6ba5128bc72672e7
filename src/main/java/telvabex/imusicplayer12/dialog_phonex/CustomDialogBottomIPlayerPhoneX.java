/*
 * Shows a bottom dialog for one song, built fully in its constructor: it inflates, binds, themes,
 * fills in the song and wires the buttons. The song must therefore be passed in non-null, while
 * the two listeners are attached afterwards through setters and must be set before the user taps.
 * Share is handled here. The add-to-playlist row calls OnListenerDialogBlur.onAddToPlaylist. The
 * remove row, shown with a clock icon, closes the dialog and calls
 * OnListenerSleepTimer.onSleepTimer. Cancel only closes it.
 */
package telvabex.imusicplayer12.dialog_phonex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSLightIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.ImageUtilsIPlayerPhoneX;

public class CustomDialogBottomIPlayerPhoneX extends Dialog {

    @Bind(R.id.txt_name_play)
    TextIOSMediumIPlayerPhoneX nameText;

    @Bind(R.id.txt_album_play)
    TextIOSLightIPlayerPhoneX albumText;

    @Bind(R.id.txt_artist_play)
    TextIOSLightIPlayerPhoneX artistText;

    @Bind(R.id.txt_remove)
    TextIOSMediumIPlayerPhoneX removeText;

    @Bind(R.id.txt_share)
    TextIOSMediumIPlayerPhoneX shareText;

    @Bind(R.id.img_remove)
    ImageView removeImage;

    @Bind(R.id.img_share)
    ImageView shareImage;

    @Bind(R.id.img_song_play)
    ImageView songImage;

    @Bind(R.id.txt_cancel_dialog)
    TextIOSMediumIPlayerPhoneX cancelText;

    @Bind(R.id.relative_add_playlist)
    RelativeLayout addPlaylistLayout;
    @Bind(R.id.relative_blur)
    RelativeLayout blurLayout;
    @Bind(R.id.relative_layout)
    RelativeLayout contentLayout;
    @Bind(R.id.relative_remove)
    RelativeLayout removeLayout;

    @Bind(R.id.relative_add_share_song)
    RelativeLayout shareLayout;

    @Bind(R.id.view)
    View divider;
    @Bind(R.id.view_2)
    View secondDivider;

    private SongIPlayerPhoneX song;

    // set item click on click item dialog blur
    private CustomDialogBlurSongIPlayerPhoneX.OnListenerDialogBlur listener;

    public void setListener(CustomDialogBlurSongIPlayerPhoneX.OnListenerDialogBlur listener) {
        this.listener = listener;
    }

    //SLEEP TIMER LISTENER
    private OnListenerSleepTimer sleepTimerListener;

    public void setSleepTimerListener(OnListenerSleepTimer sleepTimerListener) {
        this.sleepTimerListener = sleepTimerListener;
    }

    //Constructor
    public CustomDialogBottomIPlayerPhoneX(Context context, SongIPlayerPhoneX song) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_bottom_iplayer_phonex);
        // The song is stored before setupViews, because bindSong reads it.
        this.song = song;
        // Binding needs the content view set above and must run before setupViews uses the fields.
        ButterKnife.bind(this);
        setupViews();
        setClickListeners();
    }

    private void setClickListeners() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpUtilsIPlayerPhoneX.shareSoundFile(getContext(), song.getPath(), song.getTitle());
                dismiss();
            }
        });

        addPlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddToPlaylist(song);
                dismiss();
            }
        });
        // Despite its name, this row is themed with a clock icon and starts the sleep timer.
        removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then the sleep timer listener is told.
                dismiss();
                sleepTimerListener.onSleepTimer();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent background lets the rounded top shape set on contentLayout show, and
        // MATCH_PARENT width makes the sheet span the screen.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }


    private void setupViews() {
        applyTheme();
        bindSong();
    }

    private void applyTheme() {
        // The title uses fixed black, while the other texts use the theme's line colour.
        nameText.setTextColor(Color.BLACK);
        artistText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        removeText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        shareText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        // Set icons
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(removeImage, R.drawable.ic_clock_iplayer_phonex);
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(shareImage, R.drawable.ic_share_iplayer_phonex);

        // The content area uses a fixed shape drawable, not a theme resource.
        contentLayout.setBackgroundResource(R.drawable.shape_rectangle_top_iplayer_phonex);
        //Blur theme
        blurLayout.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getDialogBlurBackground(), getContext()));
        divider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        secondDivider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        // The cancel button uses the same theme blur background as blurLayout, so it matches the
        // surrounding backdrop.
        cancelText.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getDialogBlurBackground(), getContext()));
        cancelText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
    }

    public void bindSong() {
        nameText.setText(song.getTitle());
        artistText.setText(song.getArtist());
        albumText.setText(song.getAlbum());
        // Set cover art
        Glide.with(getContext()).load(song.getArtwork()).error(R.drawable.ic_error_song_iplayer_phonex).into(songImage);
    }

    /**
     * Implemented by the caller to start the sleep timer when the clock row is tapped.
     */
    public interface OnListenerSleepTimer {
        void onSleepTimer();

    }
}
