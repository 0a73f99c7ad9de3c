/*
 * Dagger factory for UserBuz. It constructs the object with the no-argument constructor, then
 * assigns application and apiService through UserBuz_MembersInjector's static methods. Every get
 * call asks the providers again and returns a fresh UserBuz.
 */
package com.pelralia.lunarnewpad.buz;

import android.app.Application;

import com.pelralia.lunarnewpad.http.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserBuz_Factory implements Factory<UserBuz> {
  private final Provider<Application> applicationProvider;

  private final Provider<ApiService> apiServiceProvider;

  public UserBuz_Factory(
      Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public UserBuz get() {
    UserBuz instance = newInstance();
    UserBuz_MembersInjector.injectApplication(instance, applicationProvider.get());
    UserBuz_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    return instance;
  }

  public static UserBuz_Factory create(
      Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider) {
    return new UserBuz_Factory(applicationProvider, apiServiceProvider);
  }

  /**
   * Creates an instance with no fields injected. get fills them afterwards.
   */
  public static UserBuz newInstance() {
    return new UserBuz();
  }
}
