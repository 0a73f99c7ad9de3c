/*
 * Dagger factory that builds DeviceBuz with its no-argument constructor and then fills its
 * application and apiService fields through DeviceBuz_MembersInjector's static setters. Each get
 * call queries both providers again and returns a new DeviceBuz.
 */
package com.pelralia.lunarnewpad.buz;

import android.app.Application;

import com.pelralia.lunarnewpad.http.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceBuz_Factory implements Factory<DeviceBuz> {
  private final Provider<Application> applicationProvider;

  private final Provider<ApiService> apiServiceProvider;

  public DeviceBuz_Factory(
      Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public DeviceBuz get() {
    DeviceBuz instance = newInstance();
    DeviceBuz_MembersInjector.injectApplication(instance, applicationProvider.get());
    DeviceBuz_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    return instance;
  }

  public static DeviceBuz_Factory create(
      Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider) {
    return new DeviceBuz_Factory(applicationProvider, apiServiceProvider);
  }

  /**
   * Returns an instance whose application and apiService are still unset. Only get injects them.
   */
  public static DeviceBuz newInstance() {
    return new DeviceBuz();
  }
}
