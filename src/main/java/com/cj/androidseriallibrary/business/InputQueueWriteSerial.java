/*
 * Holds one injected QueueSerial, created once as a singleton, on a fixed device path at 9600
 * baud.
 */
package com.cj.androidseriallibrary.business;

import com.cj.androidseriallibrary.IDataParser;
import com.cj.androidseriallibrary.QueueSerial;
import com.cj.androidseriallibrary.SerialDataSource;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class InputQueueWriteSerial {

    private QueueSerial queueSerial;

    @Inject
    public InputQueueWriteSerial() {
        queueSerial = new QueueSerial.Builder()
                .path("/dev/ttyS1")
                .baundRate(9600)
                .dataParser(new IDataParser() {
                    @Override
                    public byte[] parse(byte[] allBys, SerialDataSource serial) {
                        serial.sendResult(allBys);
                        return null;
                    }
                })
                .build();
    }

    public QueueSerial getQueueSerial() {
        return queueSerial;
    }
}
