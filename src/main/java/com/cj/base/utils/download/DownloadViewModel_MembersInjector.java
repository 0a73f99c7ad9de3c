/*
 * Dagger members injector for an already built DownloadViewModel: injectMembers takes a UserBuz
 * from the provider on each call and assigns it through the static injectUserBuz.
 */
package com.cj.base.utils.download;

import com.pelralia.lunarnewpad.buz.UserBuz;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the userBuz field of an already created DownloadViewModel.
 */
public final class DownloadViewModel_MembersInjector implements MembersInjector<DownloadViewModel> {
  private final Provider<UserBuz> userBuzProvider;

  public DownloadViewModel_MembersInjector(Provider<UserBuz> userBuzProvider) {
    this.userBuzProvider = userBuzProvider;
  }

  public static MembersInjector<DownloadViewModel> create(Provider<UserBuz> userBuzProvider) {
    return new DownloadViewModel_MembersInjector(userBuzProvider);
  }

  @Override
  public void injectMembers(DownloadViewModel instance) {
    injectUserBuz(instance, userBuzProvider.get());
  }

  public static void injectUserBuz(DownloadViewModel instance, UserBuz userBuz) {
    // The field is assigned directly, so userBuz must stay visible to this package and must not
    // become private.
    instance.userBuz = userBuz;
  }
}
