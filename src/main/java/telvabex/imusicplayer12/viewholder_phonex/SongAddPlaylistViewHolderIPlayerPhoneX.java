/*
 * Shows a song in an editable playlist with artwork, title, artist, a divider, a remove icon and a
 * drag handle. Views are found once at construction. bind loads the artwork and applies the texts
 * and theme colours. The two drag callbacks from the touch-helper interface highlight the row
 * while it is picked up.
 */
package telvabex.imusicplayer12.viewholder_phonex;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.helper_phonex.ItemTouchHelperViewHolderIPlayer;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;

public class SongAddPlaylistViewHolderIPlayerPhoneX extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolderIPlayer {
    private ImageView removeIcon;
    private ImageView dragIcon;
    public TextView nameText;
    public TextView artistText;
    public View divider;
    public ImageView songImage;

    public SongAddPlaylistViewHolderIPlayerPhoneX(View itemView) {
        super(itemView);
        songImage = itemView.findViewById(R.id.img_song);
        removeIcon = itemView.findViewById(R.id.img_remove_song);
        dragIcon = itemView.findViewById(R.id.img_drag);
        nameText = itemView.findViewById(R.id.txt_name);
        artistText = itemView.findViewById(R.id.txt_artist);
        divider = itemView.findViewById(R.id.view);
    }

    /**
     * Colours are set again on every bind.
     */
    public void bind(SongIPlayerPhoneX song) {
        // The artwork loads asynchronously; if it fails, the song error drawable is shown.
        Glide.with(itemView.getContext()).load(song.getArtwork()).error(R.drawable.ic_error_song_iplayer_phonex).into(songImage);
        nameText.setText(song.getTitle());
        artistText.setText(song.getArtist());

        nameText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        artistText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        divider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
    }

    /**
     * The remove and drag icons are private and reachable only through these getters, so callers
     * attach their own listeners; the holder sets none.
     */
    public ImageView getRemoveIcon() {
        return removeIcon;
    }

    public ImageView getDragIcon() {
        return dragIcon;
    }

    @Override
    public void onItemSelected() {
        // Light grey marks the row as selected, and onItemClear turns it back to transparent. The
        // two calls must come in pairs, or the row stays grey.
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear() {
        itemView.setBackgroundColor(Color.TRANSPARENT);
    }
}
