/*
 * CheckBox whose constructors call init unless in edit mode; init reads the stored language from
 * the private rentsettings preferences and applies fonts/iskpota.ttf only when that value contains
 * "si".
 */
package com.ce.rentclub.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CustomCheckbox extends CheckBox{


    public CustomCheckbox(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    public CustomCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init();
        }
    }


    public CustomCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }


    private void init() {
        SharedPreferences sPref = this.getContext().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
        // With no stored value the default "en" is used, which does not contain "si", so the
        // checkbox keeps its theme typeface.
        String selectLang = sPref.getString("selected_language", "en");
        if(selectLang.contains("si")) {
       Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"fonts/iskpota.ttf");
        setTypeface(tf);
        }
    }

}
