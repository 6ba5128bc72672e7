/*
 * A TextView that, after the superclass constructor has read its attributes, has its typeface
 * overridden with the shared light face from FontUntilIPlayerPhoneX.
 */
package telvabex.imusicplayer12.customview_phonex.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import telvabex.imusicplayer12.utils_phonex.FontUntilIPlayerPhoneX;

public class TextIOSLightLockIPlayerPhoneX extends TextView
{
	public TextIOSLightLockIPlayerPhoneX(Context context)
	{
		super(context);
		applyFont(context);
	}
	
	public TextIOSLightLockIPlayerPhoneX(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyFont(context);
	}
	
	public TextIOSLightLockIPlayerPhoneX(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyFont(context);
	}
	
	private void applyFont(Context context)
	{
		// The static field is read only at construction, so a face assigned to it later does not
		// change views that already exist.
		setTypeface(FontUntilIPlayerPhoneX.light);
	}
	
}
