package com.cj.base;

import android.app.Application;

import com.cj.base.di.AppComponent;
import com.cj.base.di.AppModule;
import com.cj.base.di.DaggerAppComponent;
import com.orhanobut.hawk.Hawk;

/**
 * Application base: keeps the instance and the one app component that every screen, view model
 * and business class injects from.
 */
public class BaseApplication extends Application {

    private static BaseApplication application;
    private static AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Built once per process here; getAppComponent returns null to anything that calls it
        // before onCreate has run.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        // Hawk can be used only after this line, so anything reading it must run after onCreate.
        Hawk.init(this).build();
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    public static Application getApplication() {
        return application;
    }
}
