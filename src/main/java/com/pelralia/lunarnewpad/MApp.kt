/*
 * Stores the running application instance in a companion property when onCreate runs; reading it
 * earlier throws.
 */
package com.pelralia.lunarnewpad

import com.cj.base.BaseApplication
import kotlin.properties.Delegates

class MApp: BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        mApp = this
    }

    companion object {
        var mApp: MApp by Delegates.notNull()
    }
}
