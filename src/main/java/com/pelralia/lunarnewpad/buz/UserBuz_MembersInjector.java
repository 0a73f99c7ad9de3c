/*
 * Dagger members injector that sets the application and apiService fields of an existing UserBuz.
 * injectMembers reads each provider once per call and forwards the values to the static inject
 * methods, which UserBuz_Factory also calls when it creates instances.
 */
package com.pelralia.lunarnewpad.buz;

import android.app.Application;

import com.pelralia.lunarnewpad.http.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserBuz_MembersInjector implements MembersInjector<UserBuz> {
  private final Provider<Application> applicationProvider;

  private final Provider<ApiService> apiServiceProvider;

  public UserBuz_MembersInjector(
      Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<UserBuz> create(
      Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider) {
    return new UserBuz_MembersInjector(applicationProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(UserBuz instance) {
    injectApplication(instance, applicationProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApplication(UserBuz instance, Application application) {
    instance.application = application;
  }

  /**
   * Assigns the field directly with no null check, so a null apiService leaves the field null.
   */
  public static void injectApiService(UserBuz instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
