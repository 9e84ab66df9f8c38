/*
 * Loads the default regular and bold typefaces from app assets on first request and caches them.
 * It then applies a chosen typeface to a view and, through recursion, to every descendant of a
 * view group. Each loader tries the .ttf file first and falls back to the .otf file when creating
 * the typeface throws.
 */
package app.base;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class FontManager {
	Typeface regularTypeface;
	Typeface boldTypeface;
	AssetManager assets;

	public FontManager(AssetManager assetManager){
		assets = assetManager;
	}
	public Typeface getBold(){
		if(boldTypeface != null){
			return boldTypeface;
		}
		try{
			boldTypeface = Typeface.createFromAsset(assets,  "fonts/DefautBold.ttf");
		}
		catch (Exception e){
			boldTypeface = Typeface.createFromAsset(assets,  "fonts/DefautBold.otf");
		}

		return boldTypeface;
	}
	public Typeface getRegular(){
		if(regularTypeface != null){
			return regularTypeface;
		}
		try{
			regularTypeface = Typeface.createFromAsset(assets,  "fonts/DefautRegular.ttf");
		}
		catch (Exception e){
			regularTypeface = Typeface.createFromAsset(assets,  "fonts/DefautRegular.otf");
		}

		return regularTypeface;
	}

	public static void applyTypeface(View v, Typeface customTypeface){
		// Only groups that have children recurse; a leaf or an empty group goes through the type
		// checks below, and views of other types are left unchanged.
		if(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() != 0){
			ViewGroup vg = (ViewGroup) v;
			for(int i = 0; i < vg.getChildCount(); i++){
				View child = vg.getChildAt(i);
				applyTypeface(child, customTypeface);
			}
		}
		else if (v instanceof TextView){
			((TextView)v).setTypeface(customTypeface);
		}
		else if (v instanceof CheckBox){
			((CheckBox)v).setTypeface(customTypeface);
		}
		else if (v instanceof Button){
			((Button)v).setTypeface(customTypeface);

		}
		else if (v instanceof EditText){
			((EditText)v).setTypeface(customTypeface);
		}
	}

	public void applyBold(View v){
		applyTypeface(v, getBold());
	}
	public void applyRegular(View v){
		applyTypeface(v, getRegular());
	}
}
