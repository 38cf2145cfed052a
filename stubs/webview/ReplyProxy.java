// Stand-in for AndroidX webkit's JavaScriptReplyProxy (not served as a jar); used as a type only.
package webview;

public abstract class ReplyProxy {
}
