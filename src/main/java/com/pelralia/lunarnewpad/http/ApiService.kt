/*
 * Declares the HTTP endpoints the pad calls for login, update checks, password change, SN
 * scanning, task details, firmware and property downloads, result uploads, PDF lookup and
 * production-record history. It is a Retrofit interface whose suspend methods each return a
 * BaseResponse wrapping a typed payload. Retrofit builds the implementation and resolves each
 * relative path against the base URL of that Retrofit instance. FormUrlEncoded POSTs send their
 * Field arguments as a form body, Body POSTs serialize one object through the configured
 * converter, and GETs place their Query arguments in the query string.
 */
package com.pelralia.lunarnewpad.http

import com.pelralia.lunarnewpad.bean.DtuResult
import com.pelralia.lunarnewpad.bean.DtuResultUpParam
import com.pelralia.lunarnewpad.bean.FireWarePo
import com.pelralia.lunarnewpad.bean.LoginPo
import com.pelralia.lunarnewpad.bean.MajorMinorPo
import com.pelralia.lunarnewpad.bean.ManualParams
import com.pelralia.lunarnewpad.bean.PdfInfoPo
import com.pelralia.lunarnewpad.bean.ProductionDetailPo
import com.pelralia.lunarnewpad.bean.ProductionRecordPo
import com.pelralia.lunarnewpad.bean.ScanResult
import com.pelralia.lunarnewpad.bean.ScanSn
import com.pelralia.lunarnewpad.bean.TaskGetPo
import com.pelralia.lunarnewpad.bean.UpdatePo
import com.cj.base.http.BaseResponse

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every method suspends, so it must be called from a coroutine, and a non-2xx status or a network
 * failure comes back as a thrown exception rather than as a BaseResponse. Null values for Query or
 * Field parameters are left out of the request, so downProperties and submitDownloadProperties
 * with a null taskId send only the other values. Kotlin defaults are filled in by the caller:
 * getTestResultHistory(padId, 3) requests page=3&pageSize=20. Ids are passed as strings and go
 * into the query unchanged.
 */
interface ApiService {
    /****************************登录操作相关*********************************/

    // PAD外部登录
    @FormUrlEncoded
    @POST("api/home/pad/sys/user/login")
    suspend fun loginPad(@Field("username") username : String,
                         @Field("password") password: String,
                         @Field("padCode") padCode: String) : BaseResponse<LoginPo>

    // 检测PAD新版本信息
    @GET("api/home/web/good/terminal/apk/pad")
    suspend fun padUpdateQuery(@Query("oldVersion") oldVersion : String,
                               @Query("mac") mac : String) : BaseResponse<UpdatePo>

    //修改密码
    @FormUrlEncoded
    @POST("api/home/pad/sys/user/password/edit")
    suspend fun editPassword(@Field("password") password : String) : BaseResponse<Any>

    /****************************登录操作相关*********************************/

    //扫小板SN码
    @POST("api/home/pad/task/send/query_property")
    suspend fun scanSn(@Body scanSn: ScanSn):BaseResponse<ScanResult>

    // 查询任务详情
    @GET("api/home/pad/task/part/details")
    suspend fun getTask(@Query("id") id : String) : BaseResponse<ArrayList<TaskGetPo>>

    // PAD下载最新Pad固件
    @GET("api/home/pad/task/download_url/v1")
    suspend fun padFirewareDownloadUrl(@Query("id") id : String) : BaseResponse<FireWarePo>

    //下载属性参数
    @GET("api/home/pad/task/send/part/down_properties")
    suspend fun downProperties(@Query("padId") padId : String,
                               @Query("taskId") taskId: String?= null) : BaseResponse<MajorMinorPo>

    //下载属性提交
    @FormUrlEncoded
    @POST("api/home/pad/task/send/part/submit_down_properties")
    suspend fun submitDownloadProperties(@Field("mac") mac :String,
                                         @Field("uid") uid :String,
                                         @Field("padId") padId:String,
                                         @Field("taskId") taskId :String?) : BaseResponse<Any>

    // DTU载板结果上传
    @POST("api/home/pad/task/send/part/dtu_result")
    suspend fun dtuResultUp(@Body dtuResultUpParam: DtuResultUpParam) : BaseResponse<DtuResult>


    //获取PDF地址
    @GET("api/home/pad/task/pdf_url")
    suspend fun getPdfInfo(@Query("padId") padId: String): BaseResponse<PdfInfoPo>

    //手动输入结果上传
    @POST("api/home/pad/task/send/manual_result")
    suspend fun manualResult(@Body manualUpParam: ManualParams) : BaseResponse<Any>


    /*==============================历史测试记录=======================================*/
    //查询历史记录
    @GET("api/home/pad/task/productionRecord/list")
    suspend fun getTestResultHistory(@Query("padId") padId: String,
                                     @Query("page") page : Int,
                                     @Query("pageSize") size : Int= 20) : BaseResponse<ProductionRecordPo>

    //查询历史记录详情
    @GET("api/home/pad/task/productionRecord/information")
    suspend fun getProductionDetail(@Query("id") id : String) : BaseResponse<ProductionDetailPo>

}
