package app.thumbnail;

public interface ResourceLoader {

  /**
   * Takes a continuation, so the result may be a suspension marker rather than the loaded value.
   */
  Object load(String s, yl.d_2 continuation);
}
