/*
 * Stand-in for fr.tvbarthel's BlurDialogFragment library (SupportBlurDialogFragment, a support
 * DialogFragment), which the registry does not serve. While the dialog shows, a copy of the
 * activity's window, down-scaled by getDownScaleFactor() and blurred with getBlurRadius(), lies over
 * the activity, behind the dialog.
 */
package fr.tvbarthel.lib.blurdialogfragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class SupportBlurDialogFragment extends DialogFragment {

    private ImageView blurView;

    protected abstract float getDownScaleFactor();

    protected abstract int getBlurRadius();

    @Override
    public void onStart() {
        // Taken before the dialog shows, so that the copy holds the activity alone.
        addBlurView();
        super.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (blurView != null && blurView.getParent() != null) {
            ((ViewGroup) blurView.getParent()).removeView(blurView);
        }
        blurView = null;
        super.onDismiss(dialog);
    }

    private void addBlurView() {
        if (blurView != null || getActivity() == null) {
            return;
        }
        View decorView = getActivity().getWindow().getDecorView();
        float factor = getDownScaleFactor();
        int width = (int) (decorView.getWidth() / factor);
        int height = (int) (decorView.getHeight() / factor);
        if (width < 1 || height < 1) {
            // Not laid out yet: there is nothing to blur.
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / factor, 1f / factor);
        decorView.draw(canvas);
        blur(bitmap, getBlurRadius());

        blurView = new ImageView(getActivity());
        blurView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurView.setImageBitmap(bitmap);
        ((ViewGroup) decorView).addView(blurView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A box blur of the given radius, across the rows and then down the columns. */
    private static void blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] rows = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurLines(pixels, rows, height, width, width, 1, radius);
        blurLines(rows, pixels, width, height, 1, width, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static void blurLines(int[] in, int[] out, int lines, int length, int lineStep, int step,
                                  int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int pixel = in[start + k * step];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xFF;
                    g += (pixel >> 8) & 0xFF;
                    b += pixel & 0xFF;
                    n++;
                }
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
