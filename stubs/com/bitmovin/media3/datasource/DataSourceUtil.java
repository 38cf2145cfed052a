// Helper of the media3 stand-in: rethrows a checked exception where the stand-in declares none.
package com.bitmovin.media3.datasource;

final class DataSourceUtil {
    private DataSourceUtil() {}

    @SuppressWarnings("unchecked")
    static <T extends Throwable> T sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
