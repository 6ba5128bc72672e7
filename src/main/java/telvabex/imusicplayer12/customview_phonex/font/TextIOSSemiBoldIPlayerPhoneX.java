/*
 * A TextView whose typeface is replaced with the shared semiBold face from FontUntilIPlayerPhoneX
 * once the superclass constructor has applied its XML attributes.
 */
package telvabex.imusicplayer12.customview_phonex.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import telvabex.imusicplayer12.utils_phonex.FontUntilIPlayerPhoneX;

public class TextIOSSemiBoldIPlayerPhoneX extends TextView
{
	public TextIOSSemiBoldIPlayerPhoneX(Context context)
	{
		super(context);
		applyFont(context);
	}
	
	public TextIOSSemiBoldIPlayerPhoneX(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyFont(context);
	}
	
	public TextIOSSemiBoldIPlayerPhoneX(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyFont(context);
	}
	
	private void applyFont(Context context)
	{
		// The static field is read once per view at construction, so a face assigned to it later
		// does not reach views already built.
		setTypeface(FontUntilIPlayerPhoneX.semiBold);
	}
	
}
