/*
 * Shows a song in the playing queue with artwork, title, artist, a divider and a drag handle; the
 * remove icon is found but taken out of the layout at construction. Colours are applied once when
 * the holder is built, and bind loads the artwork and texts. The touch-helper callbacks highlight
 * the row during a drag and report the end of the drag to a listener the caller sets.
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

public class SongPlayingViewHolderIPlayerPhoneX extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolderIPlayer {
    private ImageView removeIcon;
    private ImageView dragIcon;
    public TextView nameText;
    public TextView artistText;
    public View divider;
    public ImageView songImage;
    /**
     * Must be set before a drag ends, because onItemClear calls it directly with no null check.
     */
    private OnDragSuccess dragListener;

    public void setDragListener(OnDragSuccess dragListener) {
        this.dragListener = dragListener;
    }

    public SongPlayingViewHolderIPlayerPhoneX(View itemView) {
        super(itemView);
        songImage = itemView.findViewById(R.id.img_song);
        removeIcon = itemView.findViewById(R.id.img_remove_song);
        dragIcon = itemView.findViewById(R.id.img_drag);
        nameText = itemView.findViewById(R.id.txt_name);
        artistText = itemView.findViewById(R.id.txt_artist);
        divider = itemView.findViewById(R.id.view);

        nameText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        artistText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        divider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        // GONE rather than INVISIBLE, so the remove icon takes up no space and rows in this list
        // have no remove control.
        removeIcon.setVisibility(View.GONE);
    }

    public void bind(SongIPlayerPhoneX song) {
        Glide.with(itemView.getContext()).load(song.getArtwork()).error(R.drawable.ic_error_song_iplayer_phonex).into(songImage);
        nameText.setText(song.getTitle());
        artistText.setText(song.getArtist());
    }

    public ImageView getDragIcon() {
        return dragIcon;
    }

    @Override
    public void onItemSelected() {
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear() {
        itemView.setBackgroundColor(Color.TRANSPARENT);
        // The background is reset before the listener runs, so the row is already unhighlighted
        // when the listener reacts.
        dragListener.onDragEnd();
    }

    public interface OnDragSuccess {
        void onDragEnd();
    }

}
