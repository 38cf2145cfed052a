package webview;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

import webviewimpl.ApiHelperForO;
import webviewimpl.FeatureSupport;
import webviewimpl.ProviderFactory;
import webviewimpl.ProviderFactoryHolder;
import webviewimpl.WebViewProviderAdapter;

/**
 * Static helpers for WebView message listeners and the loaded WebView package.
 */
public class WebViewCompat {

    private static final Uri WILDCARD_URI = Uri.parse("*");
    private static final Uri EMPTY_URI = Uri.parse("");

    /**
     * Receives messages posted from JavaScript to a listener registered with
     * {@link #postWebMessage(WebView, String, Set, PostMessageListener)}.
     */
    public interface PostMessageListener {

        void onPostMessage(WebView view, MacroExpander message,
                           Uri sourceOrigin, boolean isMainFrame, ReplyProxy replyProxy);
    }

    /**
     * Registers {@code websiteListener} for frames whose origin matches one of
     * {@code allowedOriginRules}. Throws if the WebView does not support message listeners.
     */
    public static void postWebMessage(WebView webview, String message, Set<String> allowedOriginRules, PostMessageListener websiteListener) {
        // Checked before any provider is created, so an unsupported WebView fails with the
        // feature-support exception rather than inside the adapter.
        if (!FeatureSupport.MESSAGE_LISTENER.isSupportedByWebView()) {
            throw FeatureSupport.getUnsupportedOperationException();
        }
        // The origin rules are copied into an array, and an empty set gives an empty array. A null
        // set throws here.
        getAdapter(webview).addWebMessageListener(message, allowedOriginRules.toArray(new String[0]), websiteListener);
    }

    private static WebViewProviderBoundaryInterface createProvider(WebView webview){
        return getProviderFactory().createWebView(webview);
    }

    /**
     * Returns the WebView package currently loaded by the app, or {@code null} if it cannot be
     * determined.
     */
    public static PackageInfo getWebViewPackageInfo() {
        // From API 26 onward the platform call is used. Older releases fall back to reflection on
        // a hidden framework class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ApiHelperForO.getCurrentWebViewPackage();
        }
        try {
            return reflectLoadedPackageInfo();
        } catch (ClassNotFoundException|IllegalAccessException|InvocationTargetException|NoSuchMethodException e) {
            return null;
        }
    }
    private static ProviderFactory getProviderFactory() {
        return ProviderFactoryHolder.getFactory();
    }

    @SuppressLint("PrivateApi")
    private static PackageInfo reflectLoadedPackageInfo()
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
        Method getLoadedPackageInfoMethod = webViewFactoryClass.getMethod("getLoadedPackageInfo");
        // The method is static, so invoke gets a null receiver.
        return (PackageInfo) getLoadedPackageInfoMethod.invoke(null);
    }
    private static WebViewProviderAdapter getAdapter(
            WebView webview) {
        // A new adapter is built on every call; nothing is cached here.
        return new WebViewProviderAdapter(
                createProvider(webview));
    }
}
