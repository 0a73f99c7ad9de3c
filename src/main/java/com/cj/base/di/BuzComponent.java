/*
 * Declares an empty Dagger subcomponent in the Buz scope, obtained from AppComponent.
 */
package com.cj.base.di;

import dagger.Subcomponent;

@BuzScope
@Subcomponent()
public interface BuzComponent {
}
