/*
 * Supplies fixed lists for the UI: the library's entry names, taken from string resources, and the
 * built-in background themes.
 */
package telvabex.imusicplayer12.manager_phonex;

import android.content.Context;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.model_phonex.BackgroundThemePhoneX;
import telvabex.imusicplayer12.model_phonex.LibraryModelIPlayerPhoneX;

import java.util.ArrayList;

public class IPlayerManagerIPlayerPhoneX {

    /**
     * Builds a new list on every call, with four entries in fixed order: play lists, artists,
     * albums, songs.
     */
    public static ArrayList<LibraryModelIPlayerPhoneX> getLibraryItems(Context context){
        ArrayList<LibraryModelIPlayerPhoneX> list = new ArrayList<>();
        list.add(new LibraryModelIPlayerPhoneX(context.getString(R.string.item_library_play_lists)));
        list.add(new LibraryModelIPlayerPhoneX(context.getString(R.string.item_library_artists)));
        list.add(new LibraryModelIPlayerPhoneX(context.getString(R.string.item_library_albums)));
        list.add(new LibraryModelIPlayerPhoneX(context.getString(R.string.item_library_song)));
        return list;
    }
    /**
     * Two built-in themes and a background (assets/background/theme_0.jpg under the black theme's
     * colours), all free; the positional arguments follow the BackgroundThemePhoneX constructor
     * order.
     */
    public static ArrayList<BackgroundThemePhoneX> getBackgroundThemes(){
        // A new list is built on each call, so any change a caller makes to it is not kept.
        ArrayList<BackgroundThemePhoneX> list = new ArrayList<>();
        list.add(new BackgroundThemePhoneX("theme_white_os_12","","Default","theme_default","Free",4.3f,"5244", "telvabex.imusicplayer12.default",false));
        list.add(new BackgroundThemePhoneX("theme_black_os_12","","Black","theme_black","Free",4.2f,"4022","telvabex.imusicplayer12.black",false));
        // Only this entry names an image file; the other two leave that argument empty.
        list.add(new BackgroundThemePhoneX("theme_background_os_12","theme_0.jpg","Background","theme_black","Free",0f,"0","telvabex.imusicplayer12.background",false));
        return list;
    }
}
