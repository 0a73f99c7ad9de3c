/*
 * Wraps each call on the injected ApiService in a suspend method that unwraps the response
 * envelope. A success code yields the data payload, any other code throws ApiException carrying
 * the server's errorMsg, and a missing code throws a plain Throwable. Most requests pass the
 * imported padCode; the rest send parameter objects or identifiers built by the caller. The DTU
 * report also checks the payload's own result flag. No state is kept beyond the two injected
 * fields, so the methods can be called in any order.
 */
package com.pelralia.lunarnewpad.buz

import android.app.Application
import com.pelralia.lunarnewpad.app.padCode
import com.pelralia.lunarnewpad.bean.DtuResult
import com.pelralia.lunarnewpad.bean.DtuResultUpParam
import com.pelralia.lunarnewpad.bean.FireWarePo
import com.pelralia.lunarnewpad.bean.MajorMinorPo
import com.pelralia.lunarnewpad.bean.ManualParams
import com.pelralia.lunarnewpad.bean.PdfInfoPo
import com.pelralia.lunarnewpad.bean.ProductionDetailPo
import com.pelralia.lunarnewpad.bean.ProductionRecordPo
import com.pelralia.lunarnewpad.bean.ScanResult
import com.pelralia.lunarnewpad.bean.ScanSn
import com.pelralia.lunarnewpad.bean.TaskGetPo
import com.pelralia.lunarnewpad.http.ApiService
import com.cj.base.base.CBaseBuz
import com.cj.base.http.ApiException
import javax.inject.Inject

/**
 * Fields are filled by field injection after construction, so an instance built by hand leaves
 * apiService uninitialized, and the first call fails with a lateinit access error.
 */
class DeviceBuz @Inject constructor() : CBaseBuz() {
    @Inject
    lateinit var apiService: ApiService

    @Inject
    lateinit var application: Application
    suspend fun getProductionDetail(): ProductionDetailPo {
        val resp = apiService.getProductionDetail(padCode)
        // Every branch inside let returns or throws, so control reaches the final throw only when
        // resp.code is null; each method below follows this same shape.
        resp.code?.let {
            if (ApiException.SUCCESS_CODE == it) {
                return resp.data
            } else {
                throw ApiException(it, resp.errorMsg)
            }
        }
        throw Throwable("no data")
    }

    suspend fun getTask(): ArrayList<TaskGetPo> {
        val resp = apiService.getTask(padCode)
        resp.code?.let {
            if (ApiException.SUCCESS_CODE == it) {
                return resp.data
            } else {
                throw ApiException(it, resp.errorMsg)
            }
        }
        throw Throwable("no data")
    }

    /**
     * index and size are forwarded unchanged to getTestResultHistory, and size is 20 when the
     * caller omits it.
     */
    suspend fun getProductionRecord(index: Int, size: Int = 20): ProductionRecordPo {
        val resp = apiService.getTestResultHistory(padCode, index, size)
        resp.code?.let {
            if (ApiException.SUCCESS_CODE == it) {
                return resp.data
            } else {
                throw ApiException(it, resp.errorMsg)
            }
        }
        throw Throwable("no data")
    }

    suspend fun identifyScanCode(scanSn: ScanSn): ScanResult {
        val resp = apiService.scanSn(scanSn)
        resp.code?.let {
            if (ApiException.SUCCESS_CODE == it) {
                return resp.data
            } else {
                throw ApiException(it, resp.errorMsg)
            }
        }
        throw Throwable("no data")
    }

    /**
     * On success the payload is ignored and Unit is returned, so callers learn only that the
     * submission was accepted.
     */
    suspend fun manualSubmit(manualParams: ManualParams) {
        val resp = apiService.manualResult(manualParams)
        resp.code?.let {
            if (ApiException.SUCCESS_CODE == it) {
                return
            } else {
                throw ApiException(it, resp.errorMsg)
            }
        }
        throw Throwable("no data")
    }

    suspend fun getPdfInfo(): PdfInfoPo {
        val resp = apiService.getPdfInfo(padCode)
        resp.code?.let {
            if (ApiException.SUCCESS_CODE == it) {
                return resp.data
            } else {
                throw ApiException(it, resp.errorMsg)
            }
        }
        throw Throwable("no data")
    }

    suspend fun getFirewareUrl(): FireWarePo {
        val resp = apiService.padFirewareDownloadUrl(padCode)
        resp.code?.let {
            if (ApiException.SUCCESS_CODE == it) {
                return resp.data
            } else {
                throw ApiException(it, resp.errorMsg)
            }
        }
        throw Throwable("no data")
    }

    suspend fun reportDtuResult(dtuResultUpParam: DtuResultUpParam): DtuResult {
        val resp = apiService.dtuResultUp(dtuResultUpParam)
        resp.code?.let {
            if (ApiException.SUCCESS_CODE == it) {
                // A success code is not enough here: result must be exactly true, so both false
                // and null take the failure branch.
                if (resp.data.result == true)
                    return resp.data
                else {
                    // Builds a list of the failed check names, each preceded by a space. For
                    // example, checks A false, B true and C false give " A C". A check with a null
                    // checkResult is not counted as failed.
                    var msg = ""
                    for (i in resp.data.checkList) {
                        if (i.checkResult == false) {
                            msg = "$msg ${i.name}"
                        }
                    }
                    // The exception reuses the success code, so callers cannot tell a failed check
                    // from a server error by its code alone.
                    throw ApiException(it, "检测失败项:${msg}")
                }
            } else {
                throw ApiException(it, resp.errorMsg)
            }
        }
        throw Throwable("no data")
    }

    /**
     * taskId defaults to null and is passed as is, so the same endpoint serves calls with or
     * without a task.
     */
    suspend fun getMajorMinor(taskId: String? = null): MajorMinorPo {
        val resp = apiService.downProperties(padCode, taskId)
        resp.code?.let {
            if (ApiException.SUCCESS_CODE == it) {
                return resp.data
            } else {
                throw ApiException(it, resp.errorMsg)
            }
        }
        throw Throwable("no data")
    }

    /**
     * mac and uid are sent together with padCode and the optional taskId, and nothing is returned
     * on success.
     */
    suspend fun submitMajorMinor(mac: String, uid: String, taskId: String? = null) {
        val resp = apiService.submitDownloadProperties(mac, uid, padCode, taskId)
        resp.code?.let {
            if (ApiException.SUCCESS_CODE == it) {
                return
            } else {
                throw ApiException(it, resp.errorMsg)
            }
        }
        throw Throwable("no data")
    }

}
