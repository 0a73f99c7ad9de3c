/*
 * Declares an empty Dagger subcomponent in the fragment scope, obtained from AppComponent.
 */
package com.cj.base.di;

import dagger.Subcomponent;

@FragmentScope
@Subcomponent
public interface FragmentComponent {


}
