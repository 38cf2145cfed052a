package ads2;

import app.events.EventEmitter3;

import sl.b_2;
import tl.a_2;

/**
 * Each get() builds a new AdErrorForwarder from the provider's current value.
 */
public final class AdSessionFactory implements b_2 {
  private final a_2 sourceProvider;

  public AdSessionFactory(a_2 sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public AdErrorForwarder get() {
    return create((EventEmitter3) sourceProvider.get());
  }

  public static AdSessionFactory of(a_2 sourceProvider) {
    return new AdSessionFactory(sourceProvider);
  }

  /**
   * Builds the forwarder directly from an emitter.
   */
  public static AdErrorForwarder create(EventEmitter3 source) {
    return new AdErrorForwarder(source);
  }
}
