/*
 * Lists background themes and reports taps and long presses on a row to the listener from
 * setThemeListener, which must be set before either happens. A tap passes the theme and the row
 * position; a long press passes only the theme.
 */
package telvabex.imusicplayer12.adapter_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.model_phonex.BackgroundThemePhoneX;
import telvabex.imusicplayer12.viewholder_phonex.ThemeViewHolderIPlayerPhoneX;

import java.util.ArrayList;

public class ThemeAdapterIPlayerPhoneX extends
        RecyclerView.Adapter{
    private ArrayList<BackgroundThemePhoneX> themes;
    private OnListenerItemTheme themeListener;

    public void setThemeListener(OnListenerItemTheme themeListener) {
        this.themeListener = themeListener;
    }

    public interface OnListenerItemTheme{
        void onThemeClick(BackgroundThemePhoneX theme, int position);
        void onThemeLongClick(BackgroundThemePhoneX theme);
    }

    public ThemeAdapterIPlayerPhoneX(ArrayList<BackgroundThemePhoneX> themes) {
        this.themes = themes;
    }

    public ThemeViewHolderIPlayerPhoneX createThemeViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ThemeViewHolderIPlayerPhoneX(
                inflater.inflate(R.layout.item_theme_iplayer_phonex, parent, false));
    }

    public void bindThemeViewHolder(ThemeViewHolderIPlayerPhoneX holder, final int position) {
        final BackgroundThemePhoneX theme = themes.get(position);
        holder.bind(theme);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one this row was last bound with.
                themeListener.onThemeClick(theme,position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                themeListener.onThemeLongClick(theme);
                // Returning true consumes the long press, so the same gesture does not also fire
                // the tap handler.
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThemeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThemeViewHolder((ThemeViewHolderIPlayerPhoneX) holder, position);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
}
