/*
 * Holds an album-style row with an image, a name and an artist line, with both texts themed at
 * construction. It has no bind method, so the owning code fills all three views through the
 * getters.
 */
package telvabex.imusicplayer12.viewholder_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;

public class RecentlyViewHolderIPlayerPhoneX extends RecyclerView.ViewHolder {
    private TextView nameText;
    private TextView artistText;
    private ImageView albumImage;

    public RecentlyViewHolderIPlayerPhoneX(View itemView) {
        super(itemView);
        albumImage = itemView.findViewById(R.id.img_album);
        nameText = itemView.findViewById(R.id.txt_name_album);
        artistText = itemView.findViewById(R.id.txt_artist_album);

        nameText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        // The artist text uses the theme's line colour, the same colour other holders give their
        // dividers.
        artistText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
    }

    /**
     * Returned as a plain ImageView; loading any image into it is up to the caller.
     */
    public ImageView getAlbumImage() {
        return albumImage;
    }

    public TextView getNameText() {
        return nameText;
    }

    public TextView getArtistText() {
        return artistText;
    }
}
