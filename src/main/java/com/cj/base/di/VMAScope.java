package com.cj.base.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Runtime-retained scope used by VMAComponent.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface VMAScope {
}
