/*
 * An ImageView that measures as a square whose side is the width it is offered.
 */
package telvabex.imusicplayer12.customview_phonex.layout;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageViewIPlayerPhoneX extends AppCompatImageView {
	
	public SquareImageViewIPlayerPhoneX(Context context) {
		super(context);
	}
	
	public SquareImageViewIPlayerPhoneX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SquareImageViewIPlayerPhoneX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Both sizes are first recorded from the specs with a minimum of 0. Only the width is read
		// back from them, and the incoming height spec is dropped.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);

		//Snap to width
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
				MeasureSpec.EXACTLY);

		// Passing the EXACTLY width spec for both dimensions makes the superclass set the height
		// equal to the width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
