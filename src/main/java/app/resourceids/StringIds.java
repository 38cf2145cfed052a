/*
 * Holds two int constants: a raw numeric id and the app_name string resource id.
 */
package app.resourceids;

public final class StringIds {
    public static final int stringId = 2131623937;
    public static final int applicationName = R.string.app_name;
}
