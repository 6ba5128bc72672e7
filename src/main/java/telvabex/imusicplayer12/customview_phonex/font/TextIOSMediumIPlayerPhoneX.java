/*
 * A TextView whose typeface is set to the shared regular face from FontUntilIPlayerPhoneX once the
 * superclass constructor has applied its XML attributes.
 */
package telvabex.imusicplayer12.customview_phonex.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import telvabex.imusicplayer12.utils_phonex.FontUntilIPlayerPhoneX;

public class TextIOSMediumIPlayerPhoneX extends TextView
{
	public TextIOSMediumIPlayerPhoneX(Context context)
	{
		super(context);
		applyFont(context);
	}
	
	public TextIOSMediumIPlayerPhoneX(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyFont(context);
	}
	
	public TextIOSMediumIPlayerPhoneX(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyFont(context);
	}
	
	private void applyFont(Context context)
	{
		// The field is read a single time during construction, so a face assigned to it afterwards
		// leaves this view unchanged.
		setTypeface(FontUntilIPlayerPhoneX.regular);
	}
	
}
