/*
 * Robolectric tests for the bean layer: converting server tasks into list items, Parcel round
 * trips of the record and manual-item types, and the reset-to-null behaviour of CMutableLiveData.
 */
package com.pelralia.lunarnewpad

import android.os.Looper
import android.os.Parcel
import androidx.lifecycle.Observer
import com.pelralia.lunarnewpad.bean.CheckItemResults
import com.pelralia.lunarnewpad.bean.ManualItem
import com.pelralia.lunarnewpad.bean.ProduceRecordPo
import com.pelralia.lunarnewpad.bean.ProductionRecordPo
import com.pelralia.lunarnewpad.bean.TaskGetPo
import com.pelralia.lunarnewpad.bean.convertTaskGetPosToVos
import com.cj.base.base.CMutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BeansTest {

    /**
     * Builds a task that varies only in its type string and needExcel flag; every other argument
     * is fixed.
     */
    private fun task(type: String?, needExcel: Boolean?) = TaskGetPo(null, null, null, null, null, null, null, null, null, null, null,
        8, "3", "t1", null, needExcel, "DTU", type)

    @Test
    fun tasksBecomeHiroOrPepsiColaTests() {
        val app = RuntimeEnvironment.getApplication()
        val vos = convertTaskGetPosToVos(arrayListOf(task("hairongPepsi", null), task(null, true)), app)!!
        // The hairongPepsi type maps to DTU type 3 without Major/Minor, while a null type with
        // needExcel true maps to type 2 with Major/Minor.
        assertEquals(listOf(3, 2), vos.map { it.dtuType })
        assertEquals(listOf(false, true), vos.map { it.needMajorMinor })
        assertEquals(3, vos[0].finished)
        // An empty input list yields null, not an empty list.
        assertNull(convertTaskGetPosToVos(arrayListOf(), app))
    }

    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        write(parcel)
        // Rewinding to 0 makes the read start at the first written byte, and the parcel is
        // recycled only after the read.
        parcel.setDataPosition(0)
        return read(parcel).also { parcel.recycle() }
    }

    @Test
    fun parcelablesReadBackWhatTheyWrote() {
        // Nulls in several fields of both check items are part of what must survive the round
        // trip.
        val records = ProductionRecordPo(arrayListOf(ProduceRecordPo("t2", "t1", "TEST_SUCCESS", "AA", "SN", null, "1", "V1",
            arrayListOf(CheckItemResults("a", "1", "1", null, true), CheckItemResults("b", null, "0", "x", null)))))
        assertEquals(records, roundTrip({ it.writeParcelable(records, 0) }, { it.readParcelable<ProductionRecordPo>(javaClass.classLoader) }))
        val item = ManualItem("外观", false)
        assertEquals(item, roundTrip({ item.writeToParcel(it, 0) }, { ManualItem.CREATOR.createFromParcel(it) }))
    }

    @Test
    fun cMutableLiveDataResetsToNullAfterEachValue() {
        val live = CMutableLiveData<Boolean>()
        val seen = ArrayList<Boolean?>()
        live.observeForever(Observer { seen.add(it) })
        live.value = true
        // The observer sees the value and then null, and the stored value is null afterwards.
        assertEquals(listOf(true, null), seen)
        assertNull(live.value)
        // a posted value reaches the observer before the reset
        Thread { live.postValue(false) }.apply { start() }.join()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, null, false, null), seen)
    }
}
