/*
 * Declares an empty Dagger subcomponent in the activity scope, obtained from AppComponent.
 */
package com.cj.base.di;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent()
public interface ActivityComponent {
}
