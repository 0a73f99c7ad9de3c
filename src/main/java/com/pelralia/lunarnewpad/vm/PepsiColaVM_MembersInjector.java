/*
 * Dagger members injector that sets the deviceBuz and application fields on an existing
 * PepsiColaVM. injectMembers gets one value from each provider and forwards it to the static
 * setters, which assign the non-private fields directly.
 */
package com.pelralia.lunarnewpad.vm;

import android.app.Application;

import com.pelralia.lunarnewpad.buz.DeviceBuz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PepsiColaVM_MembersInjector implements MembersInjector<PepsiColaVM> {
  private final Provider<DeviceBuz> deviceBuzProvider;

  private final Provider<Application> applicationProvider;

  public PepsiColaVM_MembersInjector(
      Provider<DeviceBuz> deviceBuzProvider, Provider<Application> applicationProvider) {
    this.deviceBuzProvider = deviceBuzProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<PepsiColaVM> create(
      Provider<DeviceBuz> deviceBuzProvider, Provider<Application> applicationProvider) {
    return new PepsiColaVM_MembersInjector(deviceBuzProvider, applicationProvider);
  }

  /**
   * Sets deviceBuz first and then the application. Both providers are queried again on every call,
   * so repeated injection may store different objects.
   */
  @Override
  public void injectMembers(PepsiColaVM instance) {
    injectDeviceBuz(instance, deviceBuzProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  public static void injectDeviceBuz(PepsiColaVM instance, DeviceBuz deviceBuz) {
    instance.deviceBuz = deviceBuz;
  }

  public static void injectApplication(PepsiColaVM instance, Application application) {
    instance.application = application;
  }
}
