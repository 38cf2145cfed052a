/*
 * Immutable value wrapper around an int support level, whose equality, hash code and string form
 * depend only on that level.
 */
package activeperiod;

public final class FormatSupport {
    private final int level;

    private FormatSupport(int level) {
        this.level = level;
    }

    public static final FormatSupport of(int level) {
        return new FormatSupport(level);
    }

    /**
     * Returns the level unchanged, with no validation or range check.
     */
    public static int constructorImpl(int level) {
        return level;
    }

    public static int hashLevel(int level) {
        return Integer.hashCode(level);
    }

    public int hashCode() {
        return hashLevel(this.level);
    }

    /**
     * Gives false for null or any other type, so a FormatSupport never equals a bare Integer.
     */
    public static boolean levelEquals(int level, Object other) {
        if (!(other instanceof FormatSupport)) {
            return false;
        }
        return level == ((FormatSupport)other).getLevel();
    }

    public boolean equals(Object other) {
        return levelEquals(this.level, other);
    }

    /**
     * For level 4 this gives "FormatSupport(level=4)".
     */
    public static String levelToString(int level) {
        return "FormatSupport(level=" + level + ")";
    }

    public String toString() {
        return levelToString(this.level);
    }

    public final int getLevel() {
        return this.level;
    }
}
