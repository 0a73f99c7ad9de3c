/*
 * Groups MajorMinorValue code/value pairs under a single uid string.
 */
package com.pelralia.lunarnewpad.bean

import java.util.ArrayList

data class MajorMinorPo(val uid: String, val values: ArrayList<MajorMinorValue>)
