/*
 * Single-method factory producing a DateRangeTagResult for a URI string.
 */
package app.injection;

public interface ResourceLoaderFactory {
  DateRangeTagResult create(String uri);
}
