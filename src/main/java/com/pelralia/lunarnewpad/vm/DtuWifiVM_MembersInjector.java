/*
 * Dagger members injector that sets the deviceBuz and application fields on an existing DtuWifiVM.
 * injectMembers pulls a value from each provider and passes it to the static setters, which write
 * the non-private fields directly.
 */
package com.pelralia.lunarnewpad.vm;

import android.app.Application;

import com.pelralia.lunarnewpad.buz.DeviceBuz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DtuWifiVM_MembersInjector implements MembersInjector<DtuWifiVM> {
  private final Provider<DeviceBuz> deviceBuzProvider;

  private final Provider<Application> applicationProvider;

  public DtuWifiVM_MembersInjector(
      Provider<DeviceBuz> deviceBuzProvider, Provider<Application> applicationProvider) {
    this.deviceBuzProvider = deviceBuzProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<DtuWifiVM> create(
      Provider<DeviceBuz> deviceBuzProvider, Provider<Application> applicationProvider) {
    return new DtuWifiVM_MembersInjector(deviceBuzProvider, applicationProvider);
  }

  /**
   * Sets deviceBuz first and then the application. Both providers are queried on every call, so a
   * repeated call may replace the earlier objects.
   */
  @Override
  public void injectMembers(DtuWifiVM instance) {
    injectDeviceBuz(instance, deviceBuzProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  public static void injectDeviceBuz(DtuWifiVM instance, DeviceBuz deviceBuz) {
    instance.deviceBuz = deviceBuz;
  }

  public static void injectApplication(DtuWifiVM instance, Application application) {
    instance.application = application;
  }
}
