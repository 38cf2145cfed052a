// Stand-in for AndroidX webkit's WebViewProviderFactory (not served as a jar).
package webviewimpl;

import android.webkit.WebView;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface ProviderFactory {
    WebViewProviderBoundaryInterface createWebView(WebView webView);

    /** The support-library features the installed WebView APK offers. */
    String[] getWebViewFeatures();
}
