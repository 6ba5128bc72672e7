/*
 * Shows a plain dialog without a title that tells the user a song was added to the named playlist,
 * using a transparent, full-width window.
 */
package telvabex.imusicplayer12.dialog_phonex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;

public class CustomDialogAddedIPlayerPhoneX extends Dialog {

    @Bind(R.id.txt_name_playlist)
    TextIOSMediumIPlayerPhoneX playlistNameText;

    public CustomDialogAddedIPlayerPhoneX(Context context, String playlistName) {
        super(context);
        // Android requires the window feature to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_add_play_list_success_iplayer_phonex);
        ButterKnife.bind(this);
        // The count is fixed text, so a playlistName of "Rock" shows "1 song add to Rock".
        playlistNameText.setText("1 song add to " + playlistName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window settings are applied in onCreate, which runs when the dialog is first shown, so
        // the transparent background and full-width layout are in place before it appears.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }
}
