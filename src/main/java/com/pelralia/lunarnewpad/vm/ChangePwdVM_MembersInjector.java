/*
 * Dagger members injector that sets the application and userBuz fields on an existing ChangePwdVM.
 * injectMembers obtains one value from each provider and passes it to the static setters, which
 * assign the non-private fields directly.
 */
package com.pelralia.lunarnewpad.vm;

import android.app.Application;

import com.pelralia.lunarnewpad.buz.UserBuz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePwdVM_MembersInjector implements MembersInjector<ChangePwdVM> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserBuz> userBuzProvider;

  public ChangePwdVM_MembersInjector(
      Provider<Application> applicationProvider, Provider<UserBuz> userBuzProvider) {
    this.applicationProvider = applicationProvider;
    this.userBuzProvider = userBuzProvider;
  }

  public static MembersInjector<ChangePwdVM> create(
      Provider<Application> applicationProvider, Provider<UserBuz> userBuzProvider) {
    return new ChangePwdVM_MembersInjector(applicationProvider, userBuzProvider);
  }

  /**
   * Sets the application first and then userBuz. Each call asks both providers again, so a
   * repeated call may assign different objects.
   */
  @Override
  public void injectMembers(ChangePwdVM instance) {
    injectApplication(instance, applicationProvider.get());
    injectUserBuz(instance, userBuzProvider.get());
  }

  public static void injectApplication(ChangePwdVM instance, Application application) {
    instance.application = application;
  }

  public static void injectUserBuz(ChangePwdVM instance, UserBuz userBuz) {
    instance.userBuz = userBuz;
  }
}
