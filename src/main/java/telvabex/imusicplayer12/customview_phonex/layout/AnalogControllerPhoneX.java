/*
 * A round knob view that a drag turns in whole steps. It holds a float position clamped to 3..21
 * and reports it shifted down by 2, so callers see 1..19. onTouchEvent turns each touch point into
 * one of 24 sectors around the center, moves the position by the change in sector and calls
 * invalidate. onDraw then lays 19 dots clockwise from the bottom, lit up to the position and gray
 * beyond it, covers the middle with two discs, and draws a pointer line with the label beneath.
 * Only onDraw writes centerX and centerY, so a touch before the first draw measures from 0,0.
 */
package telvabex.imusicplayer12.customview_phonex.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;

public class AnalogControllerPhoneX extends View {
    String label;
    String valueText;
    float currentSector;
    float lastSector;
    Paint labelPaint;
    Paint facePaint;
    public Paint dotPaint;
    public Paint linePaint;
    float centerX;
    float centerY;

    /**
     * Position in dot units: 3 is the first dot and 21 the last, and the starting value of 3
     * reports as progress 1.
     */
    float progressValue = 3;

    int labelColor;
    int progressColor;
    int lineColor;

    onProgressChangedListener progressListener;

    public void setOnProgressChangedListener(onProgressChangedListener mListener){
        this.progressListener = mListener;
    }

    public AnalogControllerPhoneX(Context context) {
        super(context);
        initPaints();
    }

    public AnalogControllerPhoneX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }


    public AnalogControllerPhoneX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    /**
     * This runs while the color fields are still 0, so the label, dot and line paints start with
     * color 0 until setColorLabel or setProgressColor is called.
     */
    void initPaints() {

        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(33 * MainActivityIPlayerPhoneX.scale);
        labelPaint.setFakeBoldText(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        facePaint = new Paint();
        facePaint.setColor(Color.parseColor("#222222"));
        facePaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint();
        dotPaint.setColor(progressColor);
        dotPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setColor(progressColor);
        linePaint.setStrokeWidth(7 * MainActivityIPlayerPhoneX.scale);

        valueText = "0.0";
        label = "Label";
    }

    private float fraction;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        centerX = canvas.getWidth() / 2;
        centerY = canvas.getHeight() / 2;

        // Example: a 320 by 200 canvas gives min(160, 100) * 0.90625 = 90 as the radius of the dot
        // ring, and each dot then has a radius of 90/15 = 6.
        int radius = (int) (Math.min(centerX, centerY) * 0.90625f);

        float plotRadius = radius;
        // The gray pass starts at the position and the lit pass ends at it, so the dot at the
        // position is drawn twice and the lit one lands on top.
        float grayFrom = Math.max(3, progressValue);
        float litTo = Math.min(progressValue, 21);
        for (int i = (int) grayFrom; i < 22; i++) {

            fraction = i / 24f;
            // The angle 2π(1 - i/24) with y taken from cos puts i = 0 at the bottom and i = 6 at
            // the left, so the dots run clockwise; i = 3 and i = 21 sit 45 degrees either side of
            // the bottom.
            float x = (float) (centerX + plotRadius * Math.sin(2 * Math.PI * (1 - fraction)));
            float y = (float) (centerY + plotRadius * Math.cos(2 * Math.PI * (1 - fraction)));
            facePaint.setColor(Color.parseColor("#727272"));
            canvas.drawCircle(x, y, radius / 15.0f, facePaint);

        }

        for (int i = 3; i <= litTo; i++) {

            fraction = i / 24f;
            float x = (float) (centerX + plotRadius * Math.sin(2 * Math.PI * (1 - fraction)));
            float y = (float) (centerY + plotRadius * Math.cos(2 * Math.PI * (1 - fraction)));
            canvas.drawCircle(x, y, radius / 15.0f, dotPaint);

        }
        // The pointer uses the same angle as the dots and spans 0.4 to 0.6 of the radius; it is
        // drawn after the discs so they don't cover it.
        fraction = progressValue / 24;
        float x1 = (float) (centerX + 0.4 * radius * Math.sin(2 * Math.PI * (1 - fraction)));
        float y1 = (float) (centerY + 0.4 * radius * Math.cos(2 * Math.PI * (1 - fraction)));
        float x2 = (float) (centerX + 0.6 * radius * Math.sin(2 * Math.PI * (1 - fraction)));
        float y2 = (float) (centerY + 0.6 * radius * Math.cos(2 * Math.PI * (1 - fraction)));

        // The gray dots also use facePaint, so its color has to be set again before each use.
        facePaint.setColor(Color.parseColor("#222222"));
        canvas.drawCircle(centerX, centerY, 0.86666667f * radius, facePaint);

        facePaint.setColor(Color.BLACK);
        canvas.drawCircle(centerX, centerY, 0.73333335f * radius, facePaint);

        // The label baseline sits 1.1 radius below the center, under the dot ring.
        canvas.drawText(label, centerX, centerY + (float) (1.1 * radius), labelPaint);
        canvas.drawLine(x1, y1, x2, y2, linePaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // This call runs on every event before the position changes, so the listener sees the
        // value from before this move; a listener must be set before any touch arrives.
        progressListener.onProgressChanged((int) (progressValue - 2));

        // The touch angle, measured from the bottom, is split into 24 sectors of 15 degrees
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastSector = (float) (180 * Math.atan2(event.getY() - centerY,
                    event.getX() - centerX) / Math.PI);
            // atan2 gives screen angles that turn clockwise from the right. Subtracting 90 and
            // wrapping negative values makes bottom 0, left 90, top 180 and right 270, so a touch
            // straight to the left lands in sector floor(90/15) = 6.
            lastSector -= 90;
            if (lastSector < 0) {
                lastSector += 360;
            }

            lastSector = (float) Math.floor(lastSector / 15);

            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            currentSector = (float) (180 * Math.atan2(event.getY() - centerY,
                    event.getX() - centerX) / Math.PI);
            currentSector -= 90;
            if (currentSector < 0) {
                currentSector += 360;
            }
            currentSector = (float) Math.floor(currentSector / 15);
            // A move across the bottom between sectors 23 and 0 counts as a single step, not as a
            // jump of 23 sectors.
            if (currentSector == 0 && lastSector == 23) {
                progressValue += 1;

                if (progressValue > 21) {
                    progressValue = 21;
                }

                lastSector = currentSector;

            } else if (currentSector == 23 && lastSector == 0) {
                progressValue -= 1;

                if (progressValue < 3) {
                    progressValue = 3;
                }

                lastSector = currentSector;

            } else {
                // Example: moving from sector 5 to sector 8 adds 3. A jump that skips across the
                // bottom, such as 22 to 1, adds -21 and is stopped by the clamp at 3.
                progressValue += (currentSector - lastSector);

                if (progressValue > 21) {
                    progressValue = 21;
                }

                if (progressValue < 3) {
                    progressValue = 3;
                }

                lastSector = currentSector;
            }
            valueText = String.valueOf(progressValue);

            invalidate();

            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }


    public int getProgress() {
        // The position minus 2, truncated: 3 gives 1 and 21 gives 19.
        return (int) (progressValue - 2);
    }

    /**
     * Adds 2, kept within 3..21 as a drag keeps it. No redraw: callers must invalidate.
     */
    public void setProgress(int progressValue) {
        // Example: 0 becomes 3 and 25 becomes 21, so getProgress then returns 1 and 19.
        this.progressValue = Math.max(3, Math.min(21, progressValue + 2));
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    /**
     * This recolors the lit dots and the pointer; the gray dots keep their own color.
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        this.dotPaint.setColor(progressColor);
        this.linePaint.setColor(progressColor);
        invalidate();
    }

    public void setColorLabel(int labelColor) {
        this.labelColor = labelColor;
        this.labelPaint.setColor(labelColor);
        invalidate();
    }


    public interface onProgressChangedListener {
        void onProgressChanged(int progress);
    }
}
