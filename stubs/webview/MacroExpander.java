// Stand-in for AndroidX webkit's WebMessageCompat (not served as a jar); used as a type only.
package webview;

public class MacroExpander {
}
