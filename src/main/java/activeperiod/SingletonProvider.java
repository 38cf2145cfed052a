/*
 * Dagger factory that returns a new CaptionLabelProvider on every get() call; the factory itself
 * is a lazily created singleton held in a nested holder class.
 */
package activeperiod;

public final class SingletonProvider implements dagger.internal.Factory {

    @Override
    public CaptionLabelProvider get() {
        return createInstance();
    }

    public static SingletonProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static CaptionLabelProvider createInstance() {
        return new CaptionLabelProvider();
    }

    private abstract static class Holder {
        private static final SingletonProvider INSTANCE = new SingletonProvider();
    }
}
