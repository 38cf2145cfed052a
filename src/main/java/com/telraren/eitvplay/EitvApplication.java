/*
 * Keeps a static handle to the running Application and one Instance that is created together with
 * it, so getCurrentInstance never returns null.
 */
package com.telraren.eitvplay;

import android.app.Application;

import com.telraren.eitvcloudapi.model.instance.Instance;

/**
 * The app's Application, the first thing the program creates; it holds the instance whose
 * settings the screens apply.
 */
public class EitvApplication extends Application {

    private static EitvApplication app;

    private Instance currentInstance = new Instance();

    public static EitvApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static handle is set only here, so getApp returns null for any code that runs before
        // the framework calls onCreate.
        app = this;
    }

    public Instance getCurrentInstance() {
        return currentInstance;
    }
}
