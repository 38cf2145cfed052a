package app.media2;

public abstract class FormatFlagsAdder {
    /**
     * Returns a new format with flags OR-ed in; existing bits in b are never cleared.
     */
    public static final h4.g_2 addFlags(h4.g_2 format, int flags) {
        return copyWithFlags(format, flags);
    }

    private static final h4.g_2 copyWithFlags(h4.g_2 format, int flags) {
        // With b = 0b01 and flags = 0b10, the result has b = 0b11; the other fields are copied
        // unchanged.
        return new h4.g_2(format.a, flags | format.b, format.k, format.c, format.d, format.p);
    }
}
