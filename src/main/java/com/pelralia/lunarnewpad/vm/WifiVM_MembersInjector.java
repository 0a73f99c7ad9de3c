/*
 * Dagger members injector for WifiVM that sets only its application field. On each call
 * injectMembers reads the single provider and passes the value to the static setter.
 */
package com.pelralia.lunarnewpad.vm;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WifiVM_MembersInjector implements MembersInjector<WifiVM> {
  private final Provider<Application> applicationProvider;

  public WifiVM_MembersInjector(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<WifiVM> create(Provider<Application> applicationProvider) {
    return new WifiVM_MembersInjector(applicationProvider);
  }

  @Override
  public void injectMembers(WifiVM instance) {
    injectApplication(instance, applicationProvider.get());
  }

  /**
   * Writes the non-private field directly, and stores a null argument unchanged.
   */
  public static void injectApplication(WifiVM instance, Application application) {
    instance.application = application;
  }
}
