/*
 * Exposes string resource IDs from the generated R class as static fields, so code such as
 * ApiClient reads unknownError here rather than from R directly.
 */
package app.resourceids;

import app.R;

public abstract class StringIds {

	public static int actionSettings = R.string.action_settings;
	public static int appName = R.string.app_name;
	public static int favorites = R.string.favorites;
	public static int gestion = R.string.gestion;
	public static int menuSettings = R.string.menu_settings;
	public static int primarySlogan = R.string.primary_slogan;
	public static int showOnly = R.string.show_only;
	public static int unknownError = R.string.unkown_error;
	public static int unknownErrorCom = R.string.unkown_error_com;
}
