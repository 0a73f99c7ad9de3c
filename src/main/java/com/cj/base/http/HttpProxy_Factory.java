/*
 * Each get() asks the provider for the Application and constructs a fresh HttpProxy; create wraps
 * a provider, and newInstance serves callers that already hold the Application.
 */
package com.cj.base.http;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an HttpProxy through its constructor with the Application.
 */
public final class HttpProxy_Factory implements Factory<HttpProxy> {
  private final Provider<Application> applicationProvider;

  public HttpProxy_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public HttpProxy get() {
    // No instance is cached here, so two get() calls give two separate HttpProxy objects.
    return newInstance(applicationProvider.get());
  }

  public static HttpProxy_Factory create(Provider<Application> applicationProvider) {
    return new HttpProxy_Factory(applicationProvider);
  }

  public static HttpProxy newInstance(Application application) {
    return new HttpProxy(application);
  }
}
