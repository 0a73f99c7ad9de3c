/*
 * Dagger members injector that sets the deviceBuz and application fields on an existing Dtu4GVM.
 * injectMembers takes a value from each provider and hands it to the static setters, which write
 * the non-private fields directly.
 */
package com.pelralia.lunarnewpad.vm;

import android.app.Application;

import com.pelralia.lunarnewpad.buz.DeviceBuz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Dtu4GVM_MembersInjector implements MembersInjector<Dtu4GVM> {
  private final Provider<DeviceBuz> deviceBuzProvider;

  private final Provider<Application> applicationProvider;

  public Dtu4GVM_MembersInjector(
      Provider<DeviceBuz> deviceBuzProvider, Provider<Application> applicationProvider) {
    this.deviceBuzProvider = deviceBuzProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<Dtu4GVM> create(
      Provider<DeviceBuz> deviceBuzProvider, Provider<Application> applicationProvider) {
    return new Dtu4GVM_MembersInjector(deviceBuzProvider, applicationProvider);
  }

  /**
   * Sets deviceBuz first and then the application. The providers are queried afresh on each call,
   * so repeated injection may swap in new objects.
   */
  @Override
  public void injectMembers(Dtu4GVM instance) {
    injectDeviceBuz(instance, deviceBuzProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  public static void injectDeviceBuz(Dtu4GVM instance, DeviceBuz deviceBuz) {
    instance.deviceBuz = deviceBuz;
  }

  public static void injectApplication(Dtu4GVM instance, Application application) {
    instance.application = application;
  }
}
