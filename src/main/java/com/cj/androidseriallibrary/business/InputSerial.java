/*
 * Holds one injected Serial, created once as a singleton, whose writes go to the port without a
 * queue.
 */
package com.cj.androidseriallibrary.business;

import com.cj.androidseriallibrary.IDataParser;
import com.cj.androidseriallibrary.Serial;
import com.cj.androidseriallibrary.SerialDataSource;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class InputSerial {

    private Serial serial;

    @Inject
    public InputSerial() {
        serial = new Serial.Builder()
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

    public Serial getSerial() {
        return serial;
    }
}
