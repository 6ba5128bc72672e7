/*
 * Displays one playlist row with an image, a name, a divider and a "more" icon. The constructor
 * finds the views, applies theme colours and tints the more icon through the image utilities. bind
 * then loads the cover with Glide and sets the name.
 */
package telvabex.imusicplayer12.viewholder_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.PlaylistSongIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.ImageUtilsIPlayerPhoneX;

public class PlaylistViewHolderIPlayerPhoneX extends RecyclerView.ViewHolder {
    public TextIOSMediumIPlayerPhoneX nameText;
    private View divider;
    private ImageView moreIcon;
    public ImageView playlistImage;

    /**
     * Gives callers the "more" icon so they can attach actions to it; this holder sets no listener
     * on it.
     */
    public ImageView getMoreIcon() {
        return moreIcon;
    }


    public PlaylistViewHolderIPlayerPhoneX(View itemView) {
        super(itemView);
        playlistImage = itemView.findViewById(R.id.img_playlist);
        moreIcon = itemView.findViewById(R.id.img_detail);
        nameText = itemView.findViewById(R.id.txt_name);
        divider = itemView.findViewById(R.id.view);
        divider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        nameText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(moreIcon, R.drawable.ic_more_horiz_black_24dp_iplayer_phonex);;
    }

    public void bind(PlaylistSongIPlayerPhoneX playlist) {
        // A null image path skips the request and loads the song error drawable directly. A
        // non-null path that fails to load falls back to the same drawable. Both requests are
        // resized to 200 by 200 pixels.
        if (playlist.getImagePath() != null) {
            Glide.with(itemView.getContext()).load(playlist.getImagePath())
                    .error(R.drawable.ic_error_song_iplayer_phonex)
                    .override(200, 200)
                    .into(playlistImage);
        } else {
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_error_song_iplayer_phonex)
                    .override(200, 200)
                    .into(playlistImage);
        }
        nameText.setText(playlist.getName());
    }
}
