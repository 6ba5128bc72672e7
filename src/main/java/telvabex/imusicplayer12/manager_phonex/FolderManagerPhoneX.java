/*
 * Runs loadFolders on an AsyncTask background thread and passes its result to notifyFoldersLoaded
 * on the main thread, which only calls AsyncTask's own onPostExecute.
 */
package telvabex.imusicplayer12.manager_phonex;

import android.content.Context;
import android.os.AsyncTask;

import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

import java.util.ArrayList;

public class FolderManagerPhoneX extends AsyncTask<Void, Void, ArrayList<SongIPlayerPhoneX>>{

    private Context context;

    public FolderManagerPhoneX(Context context) {
        this.context = context;
    }

    @Override
    protected ArrayList<SongIPlayerPhoneX> doInBackground(Void... voids) {
        return loadFolders(voids);
    }

    @Override
    protected void onPostExecute(ArrayList<SongIPlayerPhoneX> list) {
        notifyFoldersLoaded(list);
    }

    protected void notifyFoldersLoaded(ArrayList<SongIPlayerPhoneX> list) {
        super.onPostExecute(list);
    }

    /**
     * Returns null, so onPostExecute receives null; because it is protected, a subclass can
     * override it.
     */
    protected ArrayList<SongIPlayerPhoneX> loadFolders(Void... voids) {
        return null;
    }
}
