/*
 * Calls the device business layer held by MainVM directly in blocking coroutines, after logging in
 * as worker before each test. It checks what the test backend returns: production records and the
 * production detail after a DTU report and a manual submission, plus the scan, manual PDF,
 * firmware and major/minor lookups. It also checks the ApiException raised for error answers.
 */
package com.pelralia.lunarnewpad

import com.pelralia.lunarnewpad.bean.DtuResultUpParam
import com.pelralia.lunarnewpad.bean.DtuResultUpProps
import com.pelralia.lunarnewpad.bean.ManualItem
import com.pelralia.lunarnewpad.bean.ManualParams
import com.pelralia.lunarnewpad.bean.ScanSn
import com.pelralia.lunarnewpad.bean.convertProductionDetailPoToVo
import com.pelralia.lunarnewpad.bean.convertProductionRecordPoToVo
import com.pelralia.lunarnewpad.vm.MainVM
import com.cj.base.http.ApiException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * DeviceBuz's calls as the app injects it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceBuzTest : AppTest() {
    /**
     * Fresh for each test. The login goes through its userBuz and the tested calls through its
     * deviceBuz, so both come from the same MainVM.
     */
    private lateinit var vm: MainVM
    /**
     * Read through vm on each access, so it always follows the vm set in logIn().
     */
    private val deviceBuz get() = vm.deviceBuz

    @Before
    fun logIn() {
        vm = MainVM()
        runBlocking { vm.userBuz.login("worker", "123456") }
    }

    /**
     * Returns the ApiException the block throws, and any other exception propagates. A block that
     * completes fails the test. The throw after fail() only satisfies the return type, because
     * fail() itself throws.
     */
    private fun apiError(block: suspend () -> Unit): ApiException {
        try {
            runBlocking { block() }
        } catch (e: ApiException) {
            return e
        }
        fail("no ApiException")
        throw AssertionError()
    }

    @Test
    fun recordsAndDetailReadBackResultsAndManualResults() = runBlocking {
        // One passing DTU report plus one manual submission with a failing item yield two records.
        // The reported MAC comes first and passes; the manual one comes second and fails.
        deviceBuz.reportDtuResult(DtuResultUpParam("AA:01", true, "V1", PAD, arrayListOf(DtuResultUpProps("mac", "AA:01"))))
        deviceBuz.manualSubmit(ManualParams("dev-0001", PAD, arrayListOf(ManualItem("外观", true), ManualItem("按键", false))))

        val records = convertProductionRecordPoToVo(deviceBuz.getProductionRecord(1))
        assertEquals(2, records.size)
        assertEquals("AA:01", records[0].deviceMac)
        assertTrue(records[0].checkStatus)
        assertFalse(records[1].checkStatus)
        assertEquals(1, convertProductionRecordPoToVo(deviceBuz.getProductionRecord(2, 1)).size)

        val detail = convertProductionDetailPoToVo(deviceBuz.getProductionDetail())
        // finishNumber counts both submissions and failureCount the one failing. After conversion
        // these values are strings.
        assertEquals("2", detail.finishNumber)
        assertEquals("1", detail.failureCount)
        assertEquals("150", detail.productionNumber)
        assertEquals("DTU检测", detail.flowName)
    }

    @Test
    fun scanPdfFirmwareAndMajorMinor() = runBlocking {
        // A lookup by SN alone, with the other fields null, resolves SN0002 to dev-0002.
        assertEquals("dev-0002", deviceBuz.identifyScanCode(ScanSn(null, PAD, "SN0002", null)).deviceId)
        assertEquals("http://api.example/files/manual.pdf", deviceBuz.getPdfInfo().url)
        assertEquals(4096, deviceBuz.getFirewareUrl().fileSize)
        assertEquals("FDA50693-A4E2-4FB1-AFCF-C6EB07647825", deviceBuz.getMajorMinor("task-hiro").uid)
    }

    @Test
    fun otherCodesThrowWithServerMessage() {
        // The exception's msg carries the server's message as sent, for example naming the unknown
        // SN.
        assertEquals("未找到SN:SN9999", apiError { deviceBuz.identifyScanCode(ScanSn(null, PAD, "SN9999", null)) }.msg)
        assertEquals("任务没有Major,Minor", apiError { deviceBuz.getMajorMinor("none") }.msg)
    }

    @Test
    fun failedReportNamesTheFailedChecks() {
        // A failing report with no properties is answered with code 1, and the message lists the
        // failed check.
        val e = apiError { deviceBuz.reportDtuResult(DtuResultUpParam("AA:02", false, "V1", PAD, arrayListOf())) }
        assertEquals(1, e.code)
        assertEquals("检测失败项: 通信检测", e.msg)
    }
}
