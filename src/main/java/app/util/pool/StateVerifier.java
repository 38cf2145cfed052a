/*
 * Holds a released flag for pooled objects. Pools sets it on release and clears it on acquire
 * through the package-private setReleased, and throwIfReleased throws once the flag is set;
 * volatile makes writes visible across threads.
 */
package app.util.pool;

public abstract class StateVerifier {
    public abstract void throwIfReleased();

    abstract void setReleased(boolean released);

    private StateVerifier() {
    }

    public static StateVerifier newInstance() {
        return new DefaultStateVerifier();
    }

    private static class DefaultStateVerifier extends StateVerifier {
        private volatile boolean released;

        DefaultStateVerifier() {
            super();
        }

        @Override
        public void throwIfReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }
    }
}
