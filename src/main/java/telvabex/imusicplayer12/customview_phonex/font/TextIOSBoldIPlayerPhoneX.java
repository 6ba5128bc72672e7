package telvabex.imusicplayer12.customview_phonex.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import telvabex.imusicplayer12.utils_phonex.FontUntilIPlayerPhoneX;

/**
 * Every constructor applies the shared bold typeface after super, so it replaces any typeface
 * given through XML attributes or styles.
 */
public class TextIOSBoldIPlayerPhoneX extends TextView
{
	public TextIOSBoldIPlayerPhoneX(Context context)
	{
		super(context);
		applyFont(context);
	}
	
	public TextIOSBoldIPlayerPhoneX(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyFont(context);
	}
	
	public TextIOSBoldIPlayerPhoneX(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyFont(context);
	}
	
	/**
	 * Runs after the TextView constructor has read its attributes, so the bold face from the
	 * shared font holder always wins over XML.
	 */
	private void applyFont(Context context)
	{
		setTypeface(FontUntilIPlayerPhoneX.bold);
	}
	
}
