/*
 * Empty Dagger module included in AppComponent; it contributes no bindings.
 */
package com.cj.base.di;

import dagger.Module;

@Module
public abstract class RepositoryModule {
}
