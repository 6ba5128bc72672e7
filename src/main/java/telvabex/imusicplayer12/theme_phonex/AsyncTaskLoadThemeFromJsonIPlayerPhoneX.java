/*
 * Reads the selected theme's JSON file off the main thread and hands the parsed theme to a
 * callback on the main thread. The constructor fixes the folder, and doInBackground parses the
 * file into a ThemeMusicIPlayerPhoneX. onPostExecute passes the result to deliverTheme, which
 * calls the callback only when parsing produced a theme. A missing file or bad JSON therefore ends
 * quietly, with a logged stack trace and no callback.
 */
package telvabex.imusicplayer12.theme_phonex;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import telvabex.imusicplayer12.model_phonex.ThemeMusicIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.FileControllerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;

import java.io.FileInputStream;

public class AsyncTaskLoadThemeFromJsonIPlayerPhoneX extends AsyncTask {
    public interface ITFLoadThemeCallback {
        void onThemeLoaded(ThemeMusicIPlayerPhoneX theme);
    }

    private ITFLoadThemeCallback callback;
    private Context context;
    private String path;

    public AsyncTaskLoadThemeFromJsonIPlayerPhoneX(ITFLoadThemeCallback callback, Context context, String path) {
        this.callback = callback;
        this.context = context;
        this.path = path;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast needs execute to receive a String array, as ThemeControllerIPlayerPhoneX does
        // with an empty one; the values themselves are not used.
        return loadThemeFromJson((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverTheme((ThemeMusicIPlayerPhoneX) o);
    }

    /**
     * The file name is the constructor's folder plus the stored theme path plus ".txt". With the
     * folder built by ThemeControllerIPlayerPhoneX and the default path, this is
     * ".../.theme/theme_default/theme_default.txt".
     */
    protected ThemeMusicIPlayerPhoneX loadThemeFromJson(String... params) {
        try {
            Gson gson = new Gson();
            FileInputStream stream = new FileInputStream(this.path
                    + SharePreThemeManagerIPlayerPhoneX.getInstance().getThemePath(this.context) + ".txt");
            return gson.fromJson(FileControllerIPlayerPhoneX.readStream(stream), ThemeMusicIPlayerPhoneX.class);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    protected void deliverTheme(ThemeMusicIPlayerPhoneX result) {
        super.onPostExecute(result);
        // A null result reaches no one, so callers cannot tell a failure apart from a task that
        // has not finished.
        if (result != null) {
            this.callback.onThemeLoaded(result);
        }
    }
}
