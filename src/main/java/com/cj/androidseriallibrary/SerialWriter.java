/*
 * Passes every write straight to the data source on the caller's thread, with no queue or delay.
 */
package com.cj.androidseriallibrary;

/**
 * 串口写数据的封装，简单粗暴写入数据源中，没有任何控制
 */
public class SerialWriter {

    private SerialDataSource dataSource;

    public SerialWriter(SerialDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void write(byte[] bys) {
        dataSource.sendData(bys);
    }



}
