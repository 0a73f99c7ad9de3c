package com.cj.androidseriallibrary;

/**
 * 数据接收器
 */
public interface IReceiver {


    /**
     * 收到一条解析后有效的数据
     * @param bys 有效数据
     */
    void receive(byte[] bys);

}
