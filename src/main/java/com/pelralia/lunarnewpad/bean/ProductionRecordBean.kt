/*
 * Flattens a ProductionRecordPo's data list into ProductionRecordVo items, one per entry, keeping
 * the list order.
 */
package com.pelralia.lunarnewpad.bean

fun convertProductionRecordPoToVo(productionRecordPo: ProductionRecordPo): ArrayList<ProductionRecordVo> {
    with(productionRecordPo) {
        val list = ArrayList<ProductionRecordVo>()
        // Missing times or MAC become empty strings; checkStatus is true only for exactly
        // TEST_SUCCESS, otherwise false.
        data.forEach { po ->
            list.add(
                    ProductionRecordVo(
                            po.checkFinishTime ?: "",
                            po.checkStartTime ?: "",
                            po.checkStatus == "TEST_SUCCESS",
                            po.deviceMac ?: ""
                    )
            )
        }
        return list
    }
}
