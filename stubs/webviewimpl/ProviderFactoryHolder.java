// Stand-in for AndroidX webkit's WebViewGlueCommunicator (not served as a jar).
package webviewimpl;

import android.webkit.WebView;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class ProviderFactoryHolder {
    private ProviderFactoryHolder() {
    }

    /** The platform's WebView carries no support-library glue here, so the factory offers nothing. */
    public static ProviderFactory getFactory() {
        // A new factory on every call, while AndroidX's holder keeps a single one, made once.
        return new ProviderFactory() {
            @Override
            public WebViewProviderBoundaryInterface createWebView(WebView webView) {
                throw FeatureSupport.getUnsupportedOperationException();
            }

            @Override
            public String[] getWebViewFeatures() {
                return new String[0];
            }
        };
    }
}
