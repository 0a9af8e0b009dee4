/*
 * TextView that reads the selected_language setting from the private rentsettings preferences at
 * construction and, if it contains "si", replaces its typeface with fonts/iskpota.ttf loaded from
 * the app assets.
 */
package com.ce.rentclub.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView
{


	public CustomTextView(Context context)
	{
		super(context);
		if (!isInEditMode())
		{
			init();
		}	}

	public CustomTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if (!isInEditMode())
		{
			init();
		}	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		if (!isInEditMode())
		{
			init();
		}	}



	private void init()
{
SharedPreferences sPref = this.getContext().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
String selectLang = sPref.getString("selected_language", "en");
    // contains is a substring test, so a value like "si_LK" also triggers the font, while "en"
    // leaves the inherited typeface untouched.
    if(selectLang.contains("si")) {

      Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/iskpota.ttf");
        setTypeface(tf);
    }
	}

}
