package com.pelralia.lunarnewpad.bean

/**
 * Every null field becomes an empty string, so the view object never holds null.
 */
fun convertProductionDetailPoToVo(productionDetailPo: ProductionDetailPo):ProductionDetailVo{
    return ProductionDetailVo(
        productProcessId = productionDetailPo.brandId ?: "",
        productNumber = productionDetailPo.number?: "",
        productProcessName = productionDetailPo.flowName?: "",
        measuredUnitCount = productionDetailPo.failureCount?:"",
        measuredNumber = productionDetailPo.failureRate?:"",
        productArea = productionDetailPo.finishNumber?:"",
        unitTotal = productionDetailPo.productionNumber?:"",
        unitId = productionDetailPo.productLineCode?:"",
        productFlow = productionDetailPo.code?:"",
    )
}
