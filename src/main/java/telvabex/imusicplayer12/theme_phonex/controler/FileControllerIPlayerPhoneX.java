package telvabex.imusicplayer12.theme_phonex.controler;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the theme folder: the theme data shipped in assets is put there when missing, and read
 * back as text.
 */
public class FileControllerIPlayerPhoneX {

    /**
     * folderPath ends in the theme's folder, named by its theme path (e.g. ".../.theme/theme_default/").
     * Each file shipped in assets/theme/&lt;theme path&gt;/ (the theme JSON &lt;theme path&gt;.txt) is
     * copied there when missing.
     */
    public static void prepareThemeFolder(Context ctx, String folderPath) {
        File folder = new File(folderPath);
        String assetFolder = "theme/" + folder.getName();
        String[] names;
        try {
            names = ctx.getAssets().list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        for (String name : names) {
            File file = new File(folder, name);
            if (file.exists()) {
                continue;
            }
            // Has the system create Android/data/<package> for the app, which may then write below it.
            ctx.getExternalFilesDir(null);
            folder.mkdirs();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = ctx.getAssets().open(assetFolder + "/" + name);
                out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A part-written file would be taken as present next time.
                file.delete();
            } finally {
                close(in);
                close(out);
            }
        }
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readStream(FileInputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
