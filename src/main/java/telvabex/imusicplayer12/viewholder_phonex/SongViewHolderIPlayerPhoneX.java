/*
 * A plain song row. The constructor finds the artwork, title, artist and divider views and colours
 * the texts and divider from the theme once. bind then fills them from a song model.
 */
package telvabex.imusicplayer12.viewholder_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;

public class SongViewHolderIPlayerPhoneX extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView artistText;
    public View divider;
    /**
     * The fields are public, so code outside the holder can change a row's views beyond what bind
     * sets.
     */
    public ImageView songImage;

    public SongViewHolderIPlayerPhoneX(View itemView) {
        super(itemView);
        songImage = itemView.findViewById(R.id.img_song);
        nameText = itemView.findViewById(R.id.txt_name);
        artistText = itemView.findViewById(R.id.txt_artist);
        divider = itemView.findViewById(R.id.view);
        nameText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        artistText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        divider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());

    }

    public void bind(SongIPlayerPhoneX song) {
        // The artwork loads asynchronously into the row image, and the song error drawable is
        // shown if it fails; the texts are set without waiting for the image.
        Glide.with(itemView.getContext()).load(song.getArtwork()).error(R.drawable.ic_error_song_iplayer_phonex).into(songImage);
        nameText.setText(song.getTitle());
        artistText.setText(song.getArtist());
    }
}
