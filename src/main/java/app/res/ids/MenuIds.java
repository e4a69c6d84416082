/*
 * Menu resource ids held as fixed integer constants.
 */
package app.res.ids;

public final class MenuIds {

	public static final int menu_locked_list = 2131623941;


	public static final int menu_email = 2131623938;

}
