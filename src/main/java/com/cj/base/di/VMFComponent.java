package com.cj.base.di;

import dagger.Subcomponent;

/**
 * An empty subcomponent for fragment view models.
 */
@Subcomponent
public interface VMFComponent {
}
