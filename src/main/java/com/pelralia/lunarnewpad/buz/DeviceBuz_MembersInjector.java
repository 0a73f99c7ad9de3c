/*
 * Dagger members injector that sets the application and apiService fields on an already built
 * DeviceBuz. injectMembers takes one value from each provider and passes it to the static inject
 * methods, which DeviceBuz_Factory also calls directly while creating instances.
 */
package com.pelralia.lunarnewpad.buz;

import android.app.Application;

import com.pelralia.lunarnewpad.http.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceBuz_MembersInjector implements MembersInjector<DeviceBuz> {
  private final Provider<Application> applicationProvider;

  private final Provider<ApiService> apiServiceProvider;

  public DeviceBuz_MembersInjector(
      Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<DeviceBuz> create(
      Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider) {
    return new DeviceBuz_MembersInjector(applicationProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(DeviceBuz instance) {
    injectApplication(instance, applicationProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * Writes the field directly, which compiles only because the field is not private. A null
   * argument is stored as is.
   */
  public static void injectApplication(DeviceBuz instance, Application application) {
    instance.application = application;
  }

  public static void injectApiService(DeviceBuz instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
