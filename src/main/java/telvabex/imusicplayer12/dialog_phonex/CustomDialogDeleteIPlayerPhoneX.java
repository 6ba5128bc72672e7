/*
 * Shows a confirmation dialog for deleting one song. The constructor inflates the layout, binds
 * the views and wires the click handlers, in that order; window styling waits for onCreate, when
 * the dialog is first shown. Tapping the delete row removes the track by its id, starts a
 * background task given the song's path, and closes the dialog. The task's result is forwarded,
 * with the source and path, to the listener set through setOnClickDeleteSongLibrary. Cancel and
 * the touch layout only dismiss.
 */
package telvabex.imusicplayer12.dialog_phonex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.asynctask_phonex.DeleteSongPlaylistRecentAsyncTaskIPlayer;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;

public class CustomDialogDeleteIPlayerPhoneX extends Dialog {

    @Bind(R.id.txt_cancel_dialog)
    TextIOSMediumIPlayerPhoneX txtCancelDialog;

    @Bind(R.id.txt_delete)
    TextIOSMediumIPlayerPhoneX txtDelete;

    @Bind(R.id.relative_blur)
    RelativeLayout layoutBlur;

    @Bind(R.id.relative_touch)
    RelativeLayout layoutTouch;

    @Bind(R.id.relative_delete)
    RelativeLayout layoutDelete;

    @Bind(R.id.view_1)
    View viewDivider;

    private Context context;

    private String songPath;

    /**
     * Never read by this class; it is stored only so it can be handed back unchanged in
     * onSongDeleted for the receiver to act on.
     */
    private int source;

    /**
     * The task's completion calls this directly, so setOnClickDeleteSongLibrary has to run before
     * the user can tap delete.
     */
    private OnClickDeleteSongLibrary deleteListener;

    private int songId;

    public void setOnClickDeleteSongLibrary(OnClickDeleteSongLibrary deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * The no-title feature must be requested before setContentView. ButterKnife.bind must come
     * after setContentView so the annotated fields resolve against the inflated layout, and
     * setupListeners reads those fields, so it runs last.
     */
    public CustomDialogDeleteIPlayerPhoneX(Context context, String songPath, int source, int songId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_delete_iplayer_phonex);
        ButterKnife.bind(this);
        this.context = context;
        this.songPath = songPath;
        this.source = source;
        this.songId = songId;
        this.setupListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background with a full-screen size lets the dialog's own layouts,
        // including the blur and touch areas, draw the whole surface.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setupListeners() {
        applyTheme();
        layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // songId is widened into a one-element long array; for example, 42 becomes {42L}.
                HelpUtilsIPlayerPhoneX.deleteTracks(context, new long[]{songId});
                // The async task runs after the dialog is dismissed, so the callback may fire once
                // the dialog is gone; it uses the captured source and songPath, not any view.
                new DeleteSongPlaylistRecentAsyncTaskIPlayer(songPath, context, new DeleteSongPlaylistRecentAsyncTaskIPlayer.OnListenerDeleteRecently() {
                    @Override
                    public void onDeleted(boolean isDeleted) {
                        deleteListener.onSongDeleted(source, songPath, isDeleted);
                    }
                }).execute();

                // Dismissing right after execute does not cancel the task, which keeps running
                // with the values it captured.
                dismiss();
            }
        });

        txtCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Tapping this layout closes the dialog without deleting anything, the same as Cancel.
        layoutTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Function apply theme for view
     */
    private void applyTheme() {
        layoutBlur.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getDialogBlurBackground(), getContext()));
        txtCancelDialog.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getDialogBackground(), getContext()));
        txtCancelDialog.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
        txtDelete.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
        viewDivider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
    }

    /**
     * Receives the source and path given to the constructor, together with the flag the delete
     * task reports.
     */
    public interface OnClickDeleteSongLibrary {
        void onSongDeleted(int source, String songPath, boolean isDeleted);
    }
}
