/*
 * Dagger factory for DateRangeEndResolver: get() builds a fresh resolver on every call, while the
 * factory itself is a lazily created singleton held by InstanceHolder.
 */
package app.injection;

import dagger.internal.Factory;

public final class ParserProvider implements Factory<DateRangeEndResolver> {
  public static ParserProvider getInstance() {
    return ParserProvider.InstanceHolder.INSTANCE;
  }

  public static DateRangeEndResolver create() {
    return new DateRangeEndResolver();
  }

  private static abstract class InstanceHolder {
    private static final ParserProvider INSTANCE = new ParserProvider();
  }

  @Override
  public DateRangeEndResolver get() {
    return create();
  }
}
