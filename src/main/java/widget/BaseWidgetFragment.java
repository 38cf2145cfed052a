/*
 * getInstance reads the application's current instance on every call rather than caching it, so
 * subclasses see whichever instance is current at that moment.
 */
package widget;

import androidx.fragment.app.Fragment;

import com.telraren.eitvcloudapi.model.instance.Instance;
import com.telraren.eitvplay.EitvApplication;

/**
 * Base of the form widgets, which take their colours from the app's current instance.
 */
public class BaseWidgetFragment extends Fragment {

    public Instance getInstance() {
        return EitvApplication.getApp().getCurrentInstance();
    }
}
