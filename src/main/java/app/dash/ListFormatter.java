/*
 * One-method contract that renders an untyped List as a String.
 */
package app.dash;

import java.util.List;

public interface ListFormatter {
    String format(List list);
}
