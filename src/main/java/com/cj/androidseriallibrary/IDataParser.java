package com.cj.androidseriallibrary;

/**
 * 数据解析器
 */
public interface IDataParser {

    /**
     * 完成一次数据处理
     * @param allBys 需要被处理的数据
     * @param serial 串口实例
     * @return 剩余的关键数据，若无返回 {@code null}
     */
    byte[] parse(byte[] allBys, SerialDataSource serial);

}
