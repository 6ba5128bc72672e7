/*
 * Static helpers for views and media. They load the chosen background asset, read the wallpaper
 * with a fallback to that background, and blur and crop bitmaps. Others colour the status bar,
 * format playback times, share or delete tracks, and show or hide the keyboard. The background
 * helpers open "background/<name>" from assets, with the name taken from
 * SharePreThemeManagerIPlayerPhoneX. getBlurredWallpaper chains getWallpaperBitmap, which falls
 * back to loadBackgroundBitmap, into blurBitmap. Most failures come back as null rather than as
 * exceptions.
 */
package telvabex.imusicplayer12.utils_phonex;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class HelpUtilsIPlayerPhoneX {
    /**
     * Returns 0 when no drawable has that name.
     */
    public static int getDrawableId(String name, Context ctx) {
        return ctx.getResources().getIdentifier(name,
                "drawable",
                ctx.getPackageName());
    }

    /**
     * If the asset cannot be opened, this returns null and leaves the view unchanged; otherwise
     * the view gets the drawable before it is returned.
     */
    public static Drawable applyBackground(Context context, ImageView background) {
        InputStream is;
        Drawable bg = null;
        try {
            is = context.getAssets().open("background/"
                        + SharePreThemeManagerIPlayerPhoneX.getInstance().getBackground(context));
            bg = Drawable.createFromStream(is, null);
            is.close();
            background.setImageDrawable(bg);

        } catch (IOException e) {
            return null;
        }

        return bg;
    }

    public static void applyBlur(Context ctx, ImageView background) {
        // If the asset is missing, blurBitmap receives null and returns null, so the view's image
        // is cleared rather than an exception being thrown.
        background.setImageBitmap(blurBitmap(ctx, loadBackgroundBitmap(ctx), 25.0f));
    }

    /**
     * Returns null when the asset cannot be opened, and also when decodeStream cannot decode it.
     */
    public static Bitmap loadBackgroundBitmap(Context ctx) {
        Bitmap bitmap = null;
        InputStream is;
        try {
            is = ctx.getAssets().open("background/"
                    + SharePreThemeManagerIPlayerPhoneX.getInstance().getBackground(ctx));
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
        }
        return null;
    }

    public static void setStatusBarColor(Activity context, int color) {
        Window window = context.getWindow();

        // Below API 21 the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent flag is cleared so that the solid colour set next is what shows.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            // The navigation bar always gets R.color.colorStatusBar, whatever colour was passed
            // in.
            window.setNavigationBarColor(ContextCompat.getColor(context, R.color.colorStatusBar));
        }
    }

    /**
     * Produces "h:m:ss", dropping the hour when it is zero; minutes are not padded. For example,
     * 3,725,000 ms gives hour 1, minute 2, second 5, so "1:2:05", and 65,000 ms gives "1:05".
     */
    public static String formatTime(long millis) {
        int hour = (int) (millis / (1000 * 60 * 60));
        int minute = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int second = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return ((hour > 0) ? (hour + ":") : "") +
                minute + ":" +
                ((second < 10) ? ("0" + second) : second);
    }


    public static void shareSoundFile(Context context, String path, String subject) {
        Uri uri = Uri.parse("file://" + path);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(share, "Share Sound File"));
    }

    /**
     * The ids are joined into one selection; for example {3, 7} gives "_id IN (3,7)". That same
     * selection is used for both the query and the delete.
     */
    public static void deleteTracks(Context context, long[] list) {
        String[] cols = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID
        };
        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Media._ID + " IN (");
        for (int i = 0; i < list.length; i++) {
            where.append(list[i]);
            if (i < list.length - 1) {
                where.append(",");
            }
        }
        where.append(")");
        // Querying first captures each track's file path (column 1, DATA) before the rows are
        // removed from the media store.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where
                .toString(), null, null);

        if (c != null) {

            c.moveToFirst();


            // remove selected tracks from the database
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where.toString(), null);

            // remove files from card

            c.moveToFirst();
            while (!c.isAfterLast()) {
                String name = c.getString(1);
                try { // File.delete can throw a security exception
                    File f = new File(name);
                    // A file that fails to delete is only logged, and the loop goes on to the next
                    // one.
                    if (!f.delete()) {
                        Log.e("MusicUtils", "Failed to delete file " + name);
                    }
                    // The cursor is advanced in both the success and exception branches; without
                    // that, a SecurityException would repeat the same row forever.
                    c.moveToNext();
                } catch (SecurityException ex) {
                    c.moveToNext();
                }
            }
            c.close();
        }

        // Notifies observers of the media provider that its data changed, even when the query
        // returned no cursor.
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);

    }
    /**
     * Does nothing when no view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toggleKeyboard(Context context,View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles: the keyboard is shown if hidden and hidden if shown.
            imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getWallpaperBitmap(Context ctx) {
        try {
            Drawable wallpaperDrawable = WallpaperManager.getInstance(ctx).getDrawable();
            // A wallpaper that is not a BitmapDrawable fails this cast, and any such exception
            // falls back to the theme's background asset.
            return ((BitmapDrawable) wallpaperDrawable).getBitmap();
        } catch (Exception e) {
            return loadBackgroundBitmap(ctx);
        }
    }

    public static Bitmap getBlurredWallpaper(Context ctx) {
        return blurBitmap(ctx, getWallpaperBitmap(ctx), 25.0f);
    }

    /**
     * Example: with a 1080x1920 source, a 40 px margin, a 600 px popup height and a 1920 px
     * screen, height = 1920 * 600 / 1920 = 600. The crop is then 1000x600, starting at (40,
     * offsetY). offsetY plus that height must fit inside the source, or createBitmap throws.
     */
    public static Bitmap cropPopupBitmap(Context ctx, Bitmap source, int offsetY) {
        int width = source.getWidth();
        int height = source.getHeight();
        int paddingX = (int) ctx.getResources().getDimension(R.dimen.margin_popup);

        float heightPopup = ctx.getResources().getDimension(R.dimen.height_popup);
        float heightScreen = ctx.getResources().getDisplayMetrics().heightPixels;
        // Scales the popup height by the ratio of the bitmap's height to the screen's, so a bitmap
        // that is not screen-sized still gets the same proportion.
        height = (int) (height * heightPopup / heightScreen);

        return Bitmap.createBitmap(source, paddingX, offsetY, width - 2 * paddingX, height);
    }

    public static Bitmap blurBitmap(Context ctx, Bitmap inputBitmap, float radius) {

        try {
            // Halving both sides, for example 1080x1920 to 540x960, cuts the blur work. At the
            // original scale this doubles the visible blur, and the returned bitmap is half-size.
            Bitmap halfResBmp = Bitmap.createScaledBitmap(inputBitmap, inputBitmap.getWidth() / 2, inputBitmap.getHeight() / 2, true);
            Bitmap outputBitmap = Bitmap.createBitmap(halfResBmp.getWidth(), halfResBmp.getHeight(), halfResBmp.getConfig());
            RenderScript rs = RenderScript.create(ctx);
            Allocation tmpIn = Allocation.createFromBitmap(rs, halfResBmp);
            Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
            // The intrinsic is built for 4-channel 8-bit pixels, the layout of ARGB_8888 bitmaps.
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            theIntrinsic.setRadius(radius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);
            // Frees the RenderScript allocations, script and context once the result has been
            // copied out.
            tmpIn.destroy();
            tmpOut.destroy();
            theIntrinsic.destroy();
            rs.destroy();
            return outputBitmap;
        } catch (OutOfMemoryError o) {
            return null;
        } catch (Exception e) {
            return null;
        }

    }
}
