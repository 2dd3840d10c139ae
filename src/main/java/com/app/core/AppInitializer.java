package com.app.core;

import android.app.Application;

import util.AccountManager;

/**
 * One-time app setup, run from Application.onCreate.
 */
public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Application application) {
        // AccountManager is static and no caller hands it a Context, so it gets the app's here.
        AccountManager.init(application);
    }
}
