/*
 * Wraps one serial port whose writes pass through a queue drained by a background task, while
 * incoming bytes are framed by the given parser and fanned out to registered receivers. The
 * constructor wires a SerialRegister, a SerialDataSource that delivers into it, and a
 * SerialQueueWriter that writes through that source. open starts the writer and then the port, and
 * close stops them in that same order.
 */
package com.cj.androidseriallibrary;

import java.io.IOException;

/**
 * 串口的封装
 */
public class QueueSerial {

    private SerialDataSource dataSource;
    private SerialRegister register;
    private SerialQueueWriter writer;

    private QueueSerial(int baundRate, String path, IDataParser parser) {
        register = new SerialRegister();
        dataSource = new SerialDataSource(path, baundRate, register, parser);
        writer = new SerialQueueWriter(dataSource);
    }

    public void register(IReceiver receiver) {
        register.register(receiver);
    }

    public void unRegister(IReceiver receiver) {
        register.unRegister(receiver);
    }

    public void write(byte[] bys) {
        writer.write(bys);
    }

    public void close() throws IOException {
        writer.closeWriteTask();
        dataSource.close();
    }

    /**
     * The writer task starts before the port, so an entry it takes before the port is open is
     * skipped by the data source's checks and not retried.
     */
    public void open() throws IOException, SecurityException {
        writer.openWriteTask();
        dataSource.open();
    }

    public static class Builder {

        int baundRate;
        String path;
        IDataParser dataParser;

        public Builder baundRate(int baundRate) {
            this.baundRate = baundRate;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder dataParser(IDataParser dataParser) {
            this.dataParser = dataParser;
            return this;
        }

        /**
         * Fields never set reach the constructor as 0 or null.
         */
        public QueueSerial build() {
            return new QueueSerial(baundRate, path, dataParser);
        }

    }

}
