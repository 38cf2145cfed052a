// Stand-in for AndroidX webkit's WebViewFeatureInternal (not served as a jar).
package webviewimpl;

import java.util.Arrays;

public enum FeatureSupport {
    MESSAGE_LISTENER("WEB_MESSAGE_LISTENER");

    private final String feature;

    FeatureSupport(String feature) {
        this.feature = feature;
    }

    public boolean isSupportedByWebView() {
        // This is always false here, since this stub's factory lists no features; AndroidX asks
        // the installed WebView APK.
        return Arrays.asList(ProviderFactoryHolder.getFactory().getWebViewFeatures()).contains(feature);
    }

    public static UnsupportedOperationException getUnsupportedOperationException() {
        return new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
