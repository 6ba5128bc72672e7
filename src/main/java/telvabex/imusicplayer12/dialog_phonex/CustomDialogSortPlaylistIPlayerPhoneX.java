/*
 * Presents a sort picker for playlists with two choices, title or date, reusing the shared sort
 * layout and marking the stored choice with a tinted checkmark. Construction inflates and binds
 * the views, then themes them, relabels the second row and wires the clicks, so everything is set
 * before the dialog is shown. onCreate only sizes the window and clears its background. The
 * artist-named row and image stand for the date choice here, and a tap on that row reports
 * onSortByDate to the registered OnClickSort. Only the cancel text closes the dialog, and this
 * class writes nothing to preferences.
 */
package telvabex.imusicplayer12.dialog_phonex;

import android.annotation.SuppressLint;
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

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.ImageUtilsIPlayerPhoneX;

/**
 * Playlist sort dialog; shares the album and song layout, with the second row relabelled for
 * recently added.
 */
public class CustomDialogSortPlaylistIPlayerPhoneX extends Dialog {
    @Bind(R.id.img_sort_title)
    ImageView imgSortTitle;
    @Bind(R.id.relative_blur)
    RelativeLayout relativeBlur;
    /**
     * In this dialog the artist-named image marks the date choice; the ids come from the shared
     * layout.
     */
    @Bind(R.id.img_sort_artist)
    ImageView imgSortArtist;
    @Bind(R.id.relative_artist)
    RelativeLayout relativeArtist;
    @Bind(R.id.relative_title)
    RelativeLayout relativeTitle;
    @Bind(R.id.txt_cancel_dialog)
    TextIOSMediumIPlayerPhoneX txtCancelDialog;
    @Bind(R.id.txt_sort_b)
    TextIOSMediumIPlayerPhoneX txtSortB;
    @Bind(R.id.txt_sort_a)
    TextIOSMediumIPlayerPhoneX txtSortA;
    @Bind(R.id.view_1)
    View divider;

    /**
     * Must be set before the user taps a row, because both row handlers call it directly.
     */
    private OnClickSort listener;

    public void setOnClickSort(OnClickSort listener) {
        this.listener = listener;
    }

    /**
     * Unlike the album and song dialogs, the second callback reports date rather than artist.
     */
    public interface OnClickSort {
        void onSortByTitle();
        void onSortByDate();
    }
    /**
     * The window feature request has to precede setContentView, which must precede binding, which
     * must precede setupViews, since setupViews reads the bound fields.
     */
    public CustomDialogSortPlaylistIPlayerPhoneX(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_sort_iplayer_phonex);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * Runs at first show, after the constructor. A transparent window lets only the themed panel
     * draw, and the dialog takes the full screen width with height wrapped to its content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("WrongConstant")
    private void setupViews() {
        // Theming runs before the relabel, and setText keeps the color that applyTheme already
        // gave txtSortB.
        applyTheme();
        // The shared layout labels this row for another sort; here it becomes recently added.
        txtSortB.setText("Recently Added");
        // Reads the playlist-specific stored value: 0 marks title and 1 marks date. Any other
        // value leaves both checkmarks as inflated.
        switch (SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).getSortTitleDatePlaylist(getContext())) {
            case 0:
                imgSortTitle.setVisibility(View.VISIBLE);
                imgSortArtist.setVisibility(View.GONE);
                break;
            case 1:
                imgSortTitle.setVisibility(View.GONE);
                imgSortArtist.setVisibility(View.VISIBLE);
                break;
        }

        txtCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Shows only the title mark, then notifies the listener; the dialog does not close itself.
        relativeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgSortTitle.setVisibility(View.VISIBLE);
                imgSortArtist.setVisibility(View.GONE);
                listener.onSortByTitle();

            }
        });

        // Tapping this row swaps the checkmarks to the date side and then notifies the listener;
        // the dialog stays open.
        relativeArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgSortTitle.setVisibility(View.GONE);
                imgSortArtist.setVisibility(View.VISIBLE);
                listener.onSortByDate();
            }
        });
    }

    /**
     * Theming matches the other sort dialogs. The line color goes on both labels, the cancel text
     * and the divider, both checkmarks are tinted, and the theme's dialog background drawable goes
     * on the panel and the cancel button.
     */
    private void applyTheme() {
        txtSortA.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        txtSortB.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(imgSortTitle, R.drawable.ic_done_red_iplayer_phonex);
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(imgSortArtist, R.drawable.ic_done_red_iplayer_phonex);
        txtCancelDialog.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        relativeBlur.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getDialogBlurBackground(), getContext()));
        txtCancelDialog.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getDialogBlurBackground(), getContext()));
        divider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
    }
}
