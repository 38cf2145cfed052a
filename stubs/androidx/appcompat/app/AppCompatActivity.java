// Stand-in for AndroidX appcompat's AppCompatActivity: the platform's Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
