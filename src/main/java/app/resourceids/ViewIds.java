/*
 * Exposes view resource IDs from the generated R class as static fields for lookup elsewhere.
 */
package app.resourceids;

import app.R;

public abstract class ViewIds {

	public static int actionSettings = R.id.action_settings;
	public static int txtFavorites = R.id.txtFavorites;
	public static int txtNationals = R.id.txtNationals;
	public static int txtRegions = R.id.txtRegions;
	public static int txtSettings = R.id.txtSettings;
	public static int txtShowOnly = R.id.txtShowOnly;
	public static int worker = R.id.worker;	
}
