/*
 * Base for business classes, giving lazy access to the shared buzComponent.
 */
package com.cj.base.base

import com.cj.base.BaseApplication

abstract class CBaseBuz {
    val buzComponent by lazy { BaseApplication.getAppComponent().buzComponent }
}
