/*
 * Dagger members injector that sets the application and userBuz fields on an existing LoginVM.
 * injectMembers takes one value from each provider and hands it to the static setters, which
 * assign the non-private fields directly.
 */
package com.pelralia.lunarnewpad.vm;

import android.app.Application;

import com.pelralia.lunarnewpad.buz.UserBuz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginVM_MembersInjector implements MembersInjector<LoginVM> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserBuz> userBuzProvider;

  public LoginVM_MembersInjector(
      Provider<Application> applicationProvider, Provider<UserBuz> userBuzProvider) {
    this.applicationProvider = applicationProvider;
    this.userBuzProvider = userBuzProvider;
  }

  public static MembersInjector<LoginVM> create(
      Provider<Application> applicationProvider, Provider<UserBuz> userBuzProvider) {
    return new LoginVM_MembersInjector(applicationProvider, userBuzProvider);
  }

  /**
   * Sets the application before userBuz. Each call re-queries both providers, so repeated
   * injection may store different objects.
   */
  @Override
  public void injectMembers(LoginVM instance) {
    injectApplication(instance, applicationProvider.get());
    injectUserBuz(instance, userBuzProvider.get());
  }

  public static void injectApplication(LoginVM instance, Application application) {
    instance.application = application;
  }

  public static void injectUserBuz(LoginVM instance, UserBuz userBuz) {
    instance.userBuz = userBuz;
  }
}
