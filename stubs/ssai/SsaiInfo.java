// Stand-in for the analytics collector's SSAI API (not served): a type only, nothing is called on it.
package ssai;

public interface SsaiInfo {}
