// Stand-in for the WebView APK's support-library boundary (not served): the per-WebView provider.
package org.chromium.support_lib_boundary;

public interface WebViewProviderBoundaryInterface {
    /**
     * The listener is typed Object here; Chromium's boundary takes an InvocationHandler.
     */
    void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, Object listener);
}
