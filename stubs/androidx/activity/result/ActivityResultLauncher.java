// Stand-in for AndroidX activity's ActivityResultLauncher: starts what a registered contract asks for.
package androidx.activity.result;

/**
 * Lacks AndroidX's unregister and getContract.
 */
public abstract class ActivityResultLauncher<I> {

    public abstract void launch(I input);
}
