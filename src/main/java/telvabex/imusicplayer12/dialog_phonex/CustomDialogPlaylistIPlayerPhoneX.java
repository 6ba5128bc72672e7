/*
 * Presents an action sheet for one playlist, showing its cover, name and song count, with rename,
 * remove and cancel actions. Construction inflates the layout, stores the context and playlist,
 * binds the views, then themes and fills them before wiring the clicks, because those steps read
 * the stored fields. Remove and rename both go through the song manager singleton: it changes the
 * playlist, then saves all playlists, and afterwards the OnListenerPlaylistDialog set through
 * setPlaylistListener is told. Rename opens a separate AlertDialog with a text field, whose OK
 * button is enabled only while the field is not empty.
 */
package telvabex.imusicplayer12.dialog_phonex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import telvabex.imusicplayer12.AppControllerPhoneX;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSLightIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.PlaylistSongIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.FontUntilIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.ImageUtilsIPlayerPhoneX;

public class CustomDialogPlaylistIPlayerPhoneX extends Dialog {

    @Bind(R.id.relative_blur)
    RelativeLayout layoutBlur;

    @Bind(R.id.relative_layout)
    RelativeLayout layoutMain;

    @Bind(R.id.relative_rename_playlist)
    RelativeLayout layoutRename;

    @Bind(R.id.img_rename)
    ImageView imgRename;

    @Bind(R.id.img_remove)
    ImageView imgRemove;

    @Bind(R.id.relative_remove)
    RelativeLayout layoutRemove;

    @Bind(R.id.txt_cancel_dialog)
    TextIOSMediumIPlayerPhoneX txtCancel;

    @Bind(R.id.txt_remove)
    TextIOSMediumIPlayerPhoneX txtRemove;

    @Bind(R.id.txt_rename)
    TextIOSMediumIPlayerPhoneX txtRename;

    @Bind(R.id.view)
    View dividerTop;

    @Bind(R.id.view_2)
    View dividerBottom;

    @Bind(R.id.img_song_play)
    ImageView imgSongPlay;

    @Bind(R.id.txt_number_playlist)
    TextIOSLightIPlayerPhoneX txtNumberPlaylist;

    @Bind(R.id.txt_name_play)
    TextIOSMediumIPlayerPhoneX txtNamePlay;

    private CustomDialogBlurSongIPlayerPhoneX.OnListenerDialogBlur blurListener;
    /**
     * Called directly after a remove or a rename, so it must be set before either action can be
     * tapped.
     */
    private OnListenerPlaylistDialog playlistListener;

    private Context context;

    /**
     * Supplies the id used by remove and rename, plus the name, image path and song list shown in
     * bindData.
     */
    private PlaylistSongIPlayerPhoneX playlist;

    public void setBlurListener(CustomDialogBlurSongIPlayerPhoneX.OnListenerDialogBlur blurListener) {
        this.blurListener = blurListener;
    }

    public void setPlaylistListener(OnListenerPlaylistDialog playlistListener){
        this.playlistListener = playlistListener;
    }

    /**
     * context and playlist are assigned before setup runs, because bindData reads both; bind must
     * follow setContentView so the views exist.
     */
    public CustomDialogPlaylistIPlayerPhoneX(Context context, PlaylistSongIPlayerPhoneX playlist) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_playlist_iplayer_phonex);
        this.context = context;
        this.playlist = playlist;
        ButterKnife.bind(this);
        this.setup();
        this.setupClickListeners();
    }

    private void setupClickListeners() {
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        layoutRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rename dialog is a separate AlertDialog built on the stored context, so it
                // stays open after this sheet is dismissed on the next line.
                showRenameDialog();
                dismiss();
            }
        });

        layoutRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the sheet; the removal, save and notification below
                // still run, because dismiss does not stop this handler.
                dismiss();
                SharePreSongManagerIPlayerPhoneX.getInstance(AppControllerPhoneX.getInstance()).removePlaylist(playlist.getId());
                SharePreSongManagerIPlayerPhoneX.getInstance(AppControllerPhoneX.getInstance()).savePlaylists();
                // Called only after the save call has returned.
                playlistListener.onPlaylistRemoved();
            }
        });
    }

    public void showRenameDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with a null parent, so the root's layout params are not applied when the view
        // is created; the AlertDialog supplies the container once setView attaches it.
        View dialogView = inflater.inflate(R.layout.item_create_album_iplayer_phonex, null);
        final EditText etName = (EditText) dialogView.findViewById(R.id.et_name);
        etName.setTypeface(FontUntilIPlayerPhoneX.regular);
        etName.setText(playlist.getName());
        // Puts the cursor after the prefilled name; for example, a five-letter name puts it at
        // index 5.
        etName.setSelection(etName.getText().length());
        final TextIOSMediumIPlayerPhoneX btnCancel = (TextIOSMediumIPlayerPhoneX) dialogView.findViewById(R.id.btn_cancel);
        final TextIOSMediumIPlayerPhoneX btnOk = (TextIOSMediumIPlayerPhoneX) dialogView.findViewById(R.id.btn_ok);
        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();
        // Asks the window to show the soft keyboard when the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty is false for a name made only of spaces, so "  " enables OK
                // and is saved exactly as typed.
                if (TextUtils.isEmpty(s)) {
                    setButtonEnabled(btnOk, false);
                } else {
                    setButtonEnabled(btnOk, true);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The typed text is passed as is, without trimming; the change is saved, the
                // listener told, and only then is the edit dialog closed.
                SharePreSongManagerIPlayerPhoneX.getInstance(AppControllerPhoneX.getInstance()).renamePlaylist(playlist.getId(), etName.getText().toString());
                SharePreSongManagerIPlayerPhoneX.getInstance(AppControllerPhoneX.getInstance()).savePlaylists();
                playlistListener.onPlaylistRenamed();

                dialog.dismiss();
            }
        });

        // OK starts disabled even though the field already holds the current name, because setText
        // ran before the watcher was added and the watcher reacts only to later edits; deleting
        // and retyping one character enables it.
        setButtonEnabled(btnOk, false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }

    /**
     * Toggles whether the button can be clicked, and switches between two fixed text colors that
     * do not follow the theme.
     */
    private void setButtonEnabled(TextIOSMediumIPlayerPhoneX button, boolean enabled) {
        button.setEnabled(enabled);

        if (enabled) {
            button.setTextColor(Color.parseColor("#E91E63"));
        } else {
            button.setTextColor(Color.parseColor("#ADADAF"));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width, with the height wrapping the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setup() {
        applyTheme();
        bindData();
    }

    /**
     * Function apply theme for view
     */
    private void applyTheme() {

        // The playlist name is always black, whatever the theme.
        txtNamePlay.setTextColor(Color.BLACK);
        txtNumberPlaylist.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
        txtRemove.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
        txtRename.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(imgRemove, R.drawable.ic_delete_iplayer_phonex);
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(imgRename, R.drawable.ic_share_iplayer_phonex);

        // The blur layout and the Cancel button both take the drawable id that getDrawableId
        // returns for the theme's dialog background value.
        layoutBlur.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getDialogBackground(), getContext()));
        layoutMain.setBackgroundResource(R.drawable.shape_rectangle_top_iplayer_phonex);
        dividerTop.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        dividerBottom.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        txtCancel.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getDialogBackground(), getContext()));
        txtCancel.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
    }

    /**
     * Function get data from playlist and bind to view
     */
    public void bindData() {
        // When the image path is null, or loading fails, the error placeholder is shown. Both paths
        // decode at 200x200.
        if(playlist.getImagePath() != null){
            Glide.with(context).load(playlist.getImagePath()).error(R.drawable.ic_error_song_iplayer_phonex).override(200, 200).into(imgSongPlay);
        } else {
            Glide.with(context).load(R.drawable.ic_error_song_iplayer_phonex).override(200, 200).into(imgSongPlay);
        }
        txtNamePlay.setText(playlist.getName());
        // The count is the size of the playlist's song list; for example, three songs give "3
        // songs".
        txtNumberPlaylist.setText(playlist.getSongs().size() + " songs");
    }

    public interface OnListenerPlaylistDialog {
        void onPlaylistRenamed();
        void onPlaylistRemoved();
    }
}
