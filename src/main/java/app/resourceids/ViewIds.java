/*
 * Re-exports one generated R.id resource id as a constant.
 */
package app.resourceids;

public final class ViewIds {
    public static final int viewId = R.id.backlog;
}
