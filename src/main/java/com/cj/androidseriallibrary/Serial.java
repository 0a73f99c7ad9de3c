/*
 * Wraps one serial port: incoming bytes are framed by the given parser and passed to every
 * registered receiver. write sends bytes straight to the port on the caller's thread, with no
 * queue or pacing. open starts the port and its read thread, and close shuts them down.
 */
package com.cj.androidseriallibrary;

import java.io.IOException;

/**
 * 串口的封装
 */
public class Serial {

    private SerialDataSource dataSource;
    private SerialRegister register;
    private SerialWriter writer;

    public Serial(int baundRate, String path, IDataParser parser) {
        register = new SerialRegister();
        dataSource = new SerialDataSource(path, baundRate, register, parser);
        writer = new SerialWriter(dataSource);
    }

    public void register(IReceiver receiver) {
        register.register(receiver);
    }

    public void unRegister(IReceiver receiver) {
        register.unRegister(receiver);
    }

    /**
     * Runs on the caller's thread and does nothing if the port is not open.
     */
    public void write(byte[] bys) {
        writer.write(bys);
    }

    public void close() throws IOException {
        dataSource.close();
    }

    public void open() throws IOException, SecurityException {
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
         * Fields never set are passed as 0 or null.
         */
        public Serial build() {
            return new Serial(baundRate, path, dataParser);
        }

    }

}
