// Stand-in for AndroidX webkit's WebViewProviderAdapter (not served as a jar).
package webviewimpl;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public class WebViewProviderAdapter {
    private final WebViewProviderBoundaryInterface provider;

    public WebViewProviderAdapter(WebViewProviderBoundaryInterface provider) {
        this.provider = provider;
    }

    public void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, Object listener) {
        // The listener is passed on as it is, while AndroidX first wraps it in an adapter.
        provider.addWebMessageListener(jsObjectName, allowedOriginRules, listener);
    }
}
