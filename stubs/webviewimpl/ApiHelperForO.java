// Stand-in for AndroidX webkit's ApiHelperForO (not served as a jar).
package webviewimpl;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

public final class ApiHelperForO {
    private ApiHelperForO() {
    }

    public static PackageInfo getCurrentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }
}
