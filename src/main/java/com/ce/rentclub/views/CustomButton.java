/*
 * Button that uses the bundled fonts/iskpota.ttf typeface when the selected_language entry in the
 * private rentsettings preferences contains "si"; each constructor checks once, after the
 * superclass applies XML attributes.
 */
package com.ce.rentclub.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton extends Button
{


	public CustomButton(Context context)
	{
		super(context);

		// Skipped in the layout editor preview (isInEditMode true), so the design view renders
		// without preferences or assets.
		if (!isInEditMode()) {
			init();
		}
	}

	public CustomButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		if (!isInEditMode()) {
			init();
		}
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);


	if(!isInEditMode()){
		init();}
	}


	private void init() {
		SharedPreferences sPref = this.getContext().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
		String selectLang = sPref.getString("selected_language", "en");
		if(selectLang.contains("si")) {
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/iskpota.ttf");
			setTypeface(tf);
		}
   }

}
