/*
 * A TextView that, after the superclass constructor has applied any XML attributes, has its
 * typeface replaced with the shared regular face from FontUntilIPlayerPhoneX.
 */
package telvabex.imusicplayer12.customview_phonex.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import telvabex.imusicplayer12.utils_phonex.FontUntilIPlayerPhoneX;

public class TextIOSLightIPlayerPhoneX extends TextView
{
	public TextIOSLightIPlayerPhoneX(Context context)
	{
		super(context);
		applyFont(context);
	}
	
	public TextIOSLightIPlayerPhoneX(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyFont(context);
	}
	
	public TextIOSLightIPlayerPhoneX(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyFont(context);
	}
	
	private void applyFont(Context context)
	{
		// The static field is read once, here, so a face assigned to it after this view is built
		// never reaches the view.
		setTypeface(FontUntilIPlayerPhoneX.regular);
	}
	
}
