/*
 * Dagger module that gives the graph the Application passed to its constructor and a singleton
 * ApiService obtained from the HttpProxy the graph supplies.
 */
package com.cj.base.di;

import android.app.Application;

import com.cj.base.http.HttpProxy;
import com.pelralia.lunarnewpad.http.ApiService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Holds the Application and builds the ApiService from the shared HttpProxy.
 */
@Module
public class AppModule {

    /**
     * Held so that provideApp returns the same Application that BaseApplication hands over in
     * onCreate.
     */
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public Application provideApp() {
        return application;
    }

    @Provides
    @Singleton
    public ApiService provideApiService(HttpProxy httpProxy) {
        return httpProxy.getService(ApiService.class);
    }
}
