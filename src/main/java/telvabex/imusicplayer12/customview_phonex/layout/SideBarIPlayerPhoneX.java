/*
 * A vertical index strip of letters. onDraw spreads the 27 entries of LETTERS evenly down the
 * height of the view, and dispatchTouchEvent maps the y of each touch to one of them. A change of
 * letter updates selectedIndex, reports the letter to the listener and redraws that letter larger
 * and bold. Lifting the finger clears the selection and hides the optional tip view. Every touch
 * event is consumed here without calling the superclass, so the view's normal touch and click
 * handling does not run.
 */
package telvabex.imusicplayer12.customview_phonex.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.FontUntilIPlayerPhoneX;

public class SideBarIPlayerPhoneX extends View {
    // 触摸事件
    private OnTouchingLetterChangedListener touchListener;
    /**
     * The array is public and static, so any change to it alters the rows and the index math of
     * every sidebar.
     */
    public static String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "#"
    };
    /**
     * -1 means no letter is selected; any other value stored here lies in 0..LETTERS.length - 1.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView tipView;

    public SideBarIPlayerPhoneX(Context context) {
        super(context);
    }

    public SideBarIPlayerPhoneX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBarIPlayerPhoneX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView tipView) {
        this.tipView = tipView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a view 550 pixels high gives 20 pixels per row, and the 10 pixels left
        // over stay empty at the bottom.
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(spToPx(11));
            paint.setTypeface(FontUntilIPlayerPhoneX.regular);
            // 选中的状态
            if (i == selectedIndex) {
                paint.setFakeBoldText(true);
                paint.setTextSize(spToPx(18));
            }
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline is the bottom of row i, so in that example row 0 is drawn at y = 20.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // reset clears the bold text and larger size of the selected row, which is why every
            // setting is applied again at the top of the loop.
            paint.reset();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = touchListener;
        // Example: a height of 540 and y = 100 give (int)(100 / 540 * 27) = 5, the letter F; a y
        // at or past the height gives 27 or more, which is ignored below.
        final int newSelectedIndex = (int) (y / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                invalidate();
                if (tipView != null) {
                    // This view only hides the tip; nothing in it makes the tip visible.
                    tipView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (oldSelectedIndex != newSelectedIndex) {
                    if (newSelectedIndex >= 0 && newSelectedIndex < LETTERS.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(LETTERS[newSelectedIndex]);
                        }
                        selectedIndex = newSelectedIndex;
                        invalidate();
                    }
                }
                break;
        }
        return true;
    }

    // 向外公开的方法
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        touchListener = listener;
    }

    // 接口
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    /**
     * The scaled pixel value is truncated to an int.
     */
    public int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,sp,
                getResources().getDisplayMetrics());
    }
}
