/*
 * Dagger members injector that sets the application, userBuz and deviceBuz fields on an existing
 * MainVM. injectMembers draws one value from each provider in that order and passes it to the
 * matching static setter, which writes the non-private field directly. The static setters can also
 * be called one at a time, which sets only that field.
 */
package com.pelralia.lunarnewpad.vm;

import android.app.Application;

import com.pelralia.lunarnewpad.buz.DeviceBuz;
import com.pelralia.lunarnewpad.buz.UserBuz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainVM_MembersInjector implements MembersInjector<MainVM> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserBuz> userBuzProvider;

  private final Provider<DeviceBuz> deviceBuzProvider;

  public MainVM_MembersInjector(
      Provider<Application> applicationProvider,
      Provider<UserBuz> userBuzProvider,
      Provider<DeviceBuz> deviceBuzProvider) {
    this.applicationProvider = applicationProvider;
    this.userBuzProvider = userBuzProvider;
    this.deviceBuzProvider = deviceBuzProvider;
  }

  public static MembersInjector<MainVM> create(
      Provider<Application> applicationProvider,
      Provider<UserBuz> userBuzProvider,
      Provider<DeviceBuz> deviceBuzProvider) {
    return new MainVM_MembersInjector(applicationProvider, userBuzProvider, deviceBuzProvider);
  }

  /**
   * Fills the three fields in a fixed order: application, then userBuz, then deviceBuz. Each
   * provider is asked again on every call, so injecting twice may replace the stored objects with
   * new ones.
   */
  @Override
  public void injectMembers(MainVM instance) {
    injectApplication(instance, applicationProvider.get());
    injectUserBuz(instance, userBuzProvider.get());
    injectDeviceBuz(instance, deviceBuzProvider.get());
  }

  public static void injectApplication(MainVM instance, Application application) {
    instance.application = application;
  }

  public static void injectUserBuz(MainVM instance, UserBuz userBuz) {
    instance.userBuz = userBuz;
  }

  /**
   * Plain assignment with no null check, so a null deviceBuz is stored as given.
   */
  public static void injectDeviceBuz(MainVM instance, DeviceBuz deviceBuz) {
    instance.deviceBuz = deviceBuz;
  }
}
