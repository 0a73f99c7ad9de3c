/*
 * Dagger factory for ApiService. get asks the HttpProxy provider for an instance and passes it to
 * the module's provideApiService, checking that the result is not null. create and the static
 * provideApiService let generated code build or call it directly.
 */
package com.cj.base.di;

import com.pelralia.lunarnewpad.http.ApiService;
import com.cj.base.http.HttpProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final AppModule module;

  private final Provider<HttpProxy> httpProxyProvider;

  public AppModule_ProvideApiServiceFactory(AppModule module,
      Provider<HttpProxy> httpProxyProvider) {
    this.module = module;
    this.httpProxyProvider = httpProxyProvider;
  }

  @Override
  public ApiService get() {
    return provideApiService(module, httpProxyProvider.get());
  }

  public static AppModule_ProvideApiServiceFactory create(AppModule module,
      Provider<HttpProxy> httpProxyProvider) {
    return new AppModule_ProvideApiServiceFactory(module, httpProxyProvider);
  }

  public static ApiService provideApiService(AppModule instance, HttpProxy httpProxy) {
    // A null from the module fails here with this message instead of reaching the class being
    // injected.
    return Preconditions.checkNotNull(instance.provideApiService(httpProxy), "Cannot return null from a non-@Nullable @Provides method");
  }
}
