/*
 * Keeps the receivers that each delivered frame goes to. Every method locks the register, so the
 * list is changed or copied by one call at a time.
 */
package com.cj.androidseriallibrary;

import java.util.LinkedList;
import java.util.List;

/**
 * 接收注册者们的一个收集器，便于一条数据分发到所有他们手中
 */
public class SerialRegister {

    private List<IReceiver> receivers = new LinkedList<>();

    public synchronized void register(IReceiver receiver) {
        receivers.add(receiver);
    }

    public synchronized void unRegister(IReceiver receiver) {
        receivers.remove(receiver);
    }

    public synchronized List<IReceiver> getAll() {
        List<IReceiver> all = new LinkedList<>(receivers);
        return all;
    }

}
