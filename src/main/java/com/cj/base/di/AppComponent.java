/*
 * Root Dagger component built from AppModule and RepositoryModule. It exposes the Application and
 * creates each subcomponent, and those subcomponents share its singletons.
 */
package com.cj.base.di;

import android.app.Application;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, RepositoryModule.class})
public interface AppComponent {

    Application getApplication();

    ActivityComponent getActivityComponent();

    FragmentComponent getFragmentComponent();

    VMAComponent getVmaComponent();

    VMFComponent getVmfComponent();

    BuzComponent getBuzComponent();


}
