/*
 * Maps a ProductionDetailPo with nullable fields into a ProductionDetailVo, turning each null into
 * an empty string.
 */
package com.pelralia.lunarnewpad.bean

/**
 * Fields are copied one to one by name; for example, a null failureRate becomes "" while "5%"
 * passes through unchanged.
 */
fun convertProductionDetailPoToVo(productionDetailPo: ProductionDetailPo):ProductionDetailVo{
    return ProductionDetailVo(
        brandId = productionDetailPo.brandId ?: "",
        number = productionDetailPo.number?: "",
        flowName = productionDetailPo.flowName?: "",
        failureCount = productionDetailPo.failureCount?:"",
        failureRate = productionDetailPo.failureRate?:"",
        finishNumber = productionDetailPo.finishNumber?:"",
        productionNumber = productionDetailPo.productionNumber?:"",
        productLineCode = productionDetailPo.productLineCode?:"",
        code = productionDetailPo.code?:"",
    )
}
