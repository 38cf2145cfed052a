/*
 * Re-exports one generated R.id menu item resource id as a constant.
 */
package app.resourceids;

public final class ItemIds {
    public static final int itemId = R.id.menu_item_subscription_cookie;
}
