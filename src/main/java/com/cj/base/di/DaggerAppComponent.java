/*
 * Builds the app's object graph from an AppModule. Four providers (Application, HttpProxy,
 * ApiService, UserBuz) are created in initialize, each wrapped in DoubleCheck so that it yields
 * one shared instance per component. The view model subcomponent injects those shared objects into
 * the view models passed to bind, and builds a fresh DeviceBuz for each view model that needs one;
 * the other subcomponents carry no bindings. Build it with builder().appModule(...).build().
 */
package com.cj.base.di;

import android.app.Application;

import com.pelralia.lunarnewpad.buz.DeviceBuz;
import com.pelralia.lunarnewpad.buz.DeviceBuz_Factory;
import com.pelralia.lunarnewpad.buz.DeviceBuz_MembersInjector;
import com.pelralia.lunarnewpad.buz.UserBuz;
import com.pelralia.lunarnewpad.buz.UserBuz_Factory;
import com.pelralia.lunarnewpad.http.ApiService;
import com.pelralia.lunarnewpad.vm.ChangePwdVM;
import com.pelralia.lunarnewpad.vm.ChangePwdVM_MembersInjector;
import com.pelralia.lunarnewpad.vm.Dtu4GVM;
import com.pelralia.lunarnewpad.vm.Dtu4GVM_MembersInjector;
import com.pelralia.lunarnewpad.vm.DtuHiroVM;
import com.pelralia.lunarnewpad.vm.DtuHiroVM_MembersInjector;
import com.pelralia.lunarnewpad.vm.DtuWifiVM;
import com.pelralia.lunarnewpad.vm.DtuWifiVM_MembersInjector;
import com.pelralia.lunarnewpad.vm.LoginVM;
import com.pelralia.lunarnewpad.vm.LoginVM_MembersInjector;
import com.pelralia.lunarnewpad.vm.MainVM;
import com.pelralia.lunarnewpad.vm.MainVM_MembersInjector;
import com.pelralia.lunarnewpad.vm.PepsiColaVM;
import com.pelralia.lunarnewpad.vm.PepsiColaVM_MembersInjector;
import com.pelralia.lunarnewpad.vm.WifiVM;
import com.pelralia.lunarnewpad.vm.WifiVM_MembersInjector;
import com.cj.base.http.HttpProxy;
import com.cj.base.http.HttpProxy_Factory;
import com.cj.base.utils.download.DownloadViewModel;
import com.cj.base.utils.download.DownloadViewModel_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> provideAppProvider;

  private Provider<HttpProxy> httpProxyProvider;

  private Provider<ApiService> provideApiServiceProvider;

  private Provider<UserBuz> userBuzProvider;

  // The constructor only runs initialize; the objects themselves are created lazily, on the first
  // get.
  private DaggerAppComponent(AppModule appModuleParam) {
    initialize(appModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Each line uses providers assigned on the lines above, so they must stay in this order:
  // HttpProxy needs the Application, ApiService needs HttpProxy, and UserBuz needs both the
  // Application and ApiService.
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam) {
    // DoubleCheck makes a provider create its object once, on the first get, and return that same
    // object afterwards, with thread-safe initialisation.
    this.provideAppProvider = DoubleCheck.provider(AppModule_ProvideAppFactory.create(appModuleParam));
    this.httpProxyProvider = DoubleCheck.provider(HttpProxy_Factory.create(provideAppProvider));
    this.provideApiServiceProvider = DoubleCheck.provider(AppModule_ProvideApiServiceFactory.create(appModuleParam, httpProxyProvider));
    this.userBuzProvider = DoubleCheck.provider(UserBuz_Factory.create(provideAppProvider, provideApiServiceProvider));
  }

  @Override
  public Application getApplication() {
    return provideAppProvider.get();
  }

  @Override
  public ActivityComponent getActivityComponent() {
    // Each call returns a new, empty subcomponent instance.
    return new ActivityComponentImpl();
  }

  @Override
  public FragmentComponent getFragmentComponent() {
    return new FragmentComponentImpl();
  }

  @Override
  public VMAComponent getVmaComponent() {
    // Each call makes a new VMAComponentImpl. It holds no state of its own, so instances differ
    // only in identity, while the singletons they inject are shared.
    return new VMAComponentImpl();
  }

  @Override
  public VMFComponent getVmfComponent() {
    return new VMFComponentImpl();
  }

  @Override
  public BuzComponent getBuzComponent() {
    return new BuzComponentImpl();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * A null module is rejected here, at the call.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Fails if appModule was never set, since every provider is built from it.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }

  private final class ActivityComponentImpl implements ActivityComponent {
    private ActivityComponentImpl() {

    }
  }

  private final class FragmentComponentImpl implements FragmentComponent {
    private FragmentComponentImpl() {

    }
  }

  private final class VMAComponentImpl implements VMAComponent {
    private VMAComponentImpl() {

    }

    /**
     * Not scoped: every call makes and injects a new DeviceBuz. MainVM, DtuWifiVM, Dtu4GVM,
     * DtuHiroVM and PepsiColaVM therefore each get their own, even when they are bound through the
     * same subcomponent.
     */
    private DeviceBuz getDeviceBuz() {
      return injectDeviceBuz(DeviceBuz_Factory.newInstance());
    }

    @Override
    public void bind(LoginVM vm) {
      // Each bind overload injects into the instance passed in and ignores the returned value, so
      // the view model must already exist.
      injectLoginVM(vm);
    }

    @Override
    public void bind(MainVM vm) {
      injectMainVM(vm);
    }

    @Override
    public void bind(ChangePwdVM vm) {
      injectChangePwdVM(vm);
    }

    @Override
    public void bind(DtuWifiVM vm) {
      injectDtuWifiVM(vm);
    }

    @Override
    public void bind(WifiVM vm) {
      injectWifiVM(vm);
    }

    @Override
    public void bind(Dtu4GVM gvm) {
      injectDtu4GVM(gvm);
    }

    @Override
    public void bind(DtuHiroVM vm) {
      injectDtuHiroVM(vm);
    }

    @Override
    public void bind(DownloadViewModel model) {
      injectDownloadViewModel(model);
    }

    @Override
    public void bind(PepsiColaVM vm) {
      injectPepsiColaVM(vm);
    }

    /**
     * LoginVM receives the shared Application and UserBuz singletons, so every LoginVM sees the
     * same UserBuz.
     */
    private LoginVM injectLoginVM(LoginVM instance) {
      LoginVM_MembersInjector.injectApplication(instance, provideAppProvider.get());
      LoginVM_MembersInjector.injectUserBuz(instance, userBuzProvider.get());
      return instance;
    }

    /**
     * DeviceBuz receives the shared Application and ApiService; getDeviceBuz fills it here right
     * after construction.
     */
    private DeviceBuz injectDeviceBuz(DeviceBuz instance) {
      DeviceBuz_MembersInjector.injectApplication(instance, provideAppProvider.get());
      DeviceBuz_MembersInjector.injectApiService(instance, provideApiServiceProvider.get());
      return instance;
    }

    /**
     * MainVM receives the shared Application and UserBuz, plus a DeviceBuz of its own.
     */
    private MainVM injectMainVM(MainVM instance) {
      MainVM_MembersInjector.injectApplication(instance, provideAppProvider.get());
      MainVM_MembersInjector.injectUserBuz(instance, userBuzProvider.get());
      MainVM_MembersInjector.injectDeviceBuz(instance, getDeviceBuz());
      return instance;
    }

    /**
     * ChangePwdVM receives the same shared pair as LoginVM.
     */
    private ChangePwdVM injectChangePwdVM(ChangePwdVM instance) {
      ChangePwdVM_MembersInjector.injectApplication(instance, provideAppProvider.get());
      ChangePwdVM_MembersInjector.injectUserBuz(instance, userBuzProvider.get());
      return instance;
    }

    /**
     * DtuWifiVM, Dtu4GVM, DtuHiroVM and PepsiColaVM follow one pattern: a fresh DeviceBuz plus the
     * shared Application.
     */
    private DtuWifiVM injectDtuWifiVM(DtuWifiVM instance) {
      DtuWifiVM_MembersInjector.injectDeviceBuz(instance, getDeviceBuz());
      DtuWifiVM_MembersInjector.injectApplication(instance, provideAppProvider.get());
      return instance;
    }

    /**
     * WifiVM needs only the Application.
     */
    private WifiVM injectWifiVM(WifiVM instance) {
      WifiVM_MembersInjector.injectApplication(instance, provideAppProvider.get());
      return instance;
    }

    private Dtu4GVM injectDtu4GVM(Dtu4GVM instance) {
      Dtu4GVM_MembersInjector.injectDeviceBuz(instance, getDeviceBuz());
      Dtu4GVM_MembersInjector.injectApplication(instance, provideAppProvider.get());
      return instance;
    }

    private DtuHiroVM injectDtuHiroVM(DtuHiroVM instance) {
      DtuHiroVM_MembersInjector.injectDeviceBuz(instance, getDeviceBuz());
      DtuHiroVM_MembersInjector.injectApplication(instance, provideAppProvider.get());
      return instance;
    }

    /**
     * DownloadViewModel receives only the shared UserBuz.
     */
    private DownloadViewModel injectDownloadViewModel(DownloadViewModel instance) {
      DownloadViewModel_MembersInjector.injectUserBuz(instance, userBuzProvider.get());
      return instance;
    }

    private PepsiColaVM injectPepsiColaVM(PepsiColaVM instance) {
      PepsiColaVM_MembersInjector.injectDeviceBuz(instance, getDeviceBuz());
      PepsiColaVM_MembersInjector.injectApplication(instance, provideAppProvider.get());
      return instance;
    }
  }

  private final class BuzComponentImpl implements BuzComponent {
    private BuzComponentImpl() {

    }
  }

  private final class VMFComponentImpl implements VMFComponent {
    private VMFComponentImpl() {

    }
  }
}
