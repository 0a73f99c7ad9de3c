/*
 * Dagger members injector that sets the deviceBuz and application fields of an existing DtuHiroVM.
 * injectMembers fetches one value per provider and forwards it to the static setters, which assign
 * the non-private fields directly.
 */
package com.pelralia.lunarnewpad.vm;

import android.app.Application;

import com.pelralia.lunarnewpad.buz.DeviceBuz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DtuHiroVM_MembersInjector implements MembersInjector<DtuHiroVM> {
  private final Provider<DeviceBuz> deviceBuzProvider;

  private final Provider<Application> applicationProvider;

  public DtuHiroVM_MembersInjector(
      Provider<DeviceBuz> deviceBuzProvider, Provider<Application> applicationProvider) {
    this.deviceBuzProvider = deviceBuzProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<DtuHiroVM> create(
      Provider<DeviceBuz> deviceBuzProvider, Provider<Application> applicationProvider) {
    return new DtuHiroVM_MembersInjector(deviceBuzProvider, applicationProvider);
  }

  /**
   * Sets deviceBuz before the application. Each call asks both providers again, so injecting twice
   * may leave different objects in the fields.
   */
  @Override
  public void injectMembers(DtuHiroVM instance) {
    injectDeviceBuz(instance, deviceBuzProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  public static void injectDeviceBuz(DtuHiroVM instance, DeviceBuz deviceBuz) {
    instance.deviceBuz = deviceBuz;
  }

  public static void injectApplication(DtuHiroVM instance, Application application) {
    instance.application = application;
  }
}
