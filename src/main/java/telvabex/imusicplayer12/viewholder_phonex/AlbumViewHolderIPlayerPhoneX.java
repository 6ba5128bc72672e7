/*
 * Binds one album row. The constructor looks up the name, artist and square image views once and
 * colours the two texts from the theme singleton. After that, bind fills the views from an album
 * model and starts an asynchronous Glide load of its artwork.
 */
package telvabex.imusicplayer12.viewholder_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.layout.SquareImageViewIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.AlbumIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;

public class AlbumViewHolderIPlayerPhoneX extends RecyclerView.ViewHolder {
    private TextView nameText;
    private TextView artistText;
    private SquareImageViewIPlayerPhoneX albumImage;

    public AlbumViewHolderIPlayerPhoneX(View itemView) {
        super(itemView);
        albumImage = itemView.findViewById(R.id.img_album);
        nameText = itemView.findViewById(R.id.txt_name_album);
        artistText = itemView.findViewById(R.id.txt_artist_album);
        nameText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        artistText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
    }

    /**
     * Glide ties the image load to the item's context; when the artwork cannot be loaded, the
     * album error drawable is shown instead.
     */
    public void bind(AlbumIPlayerPhoneX album) {
        nameText.setText(album.getTitle());
        artistText.setText(album.getArtist());
        Glide.with(itemView.getContext()).load(album.getArtwork()).placeholder(-1).error(R.drawable.ic_error_album_iplayer_phonex).into(albumImage);
    }


}
