// Stand-in for Google Cast's expanded controller screen: an activity with an options menu.
package com.google.android.gms.cast.framework.media.widget;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Empty here, unlike Cast's activity, which shows playback controls.
 */
public class ExpandedControllerActivity extends AppCompatActivity {
}
