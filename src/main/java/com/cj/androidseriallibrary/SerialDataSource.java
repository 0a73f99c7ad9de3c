/*
 * Owns the serial port and its streams. open creates the port and starts a read thread that joins
 * leftover bytes with each new chunk, hands them to the parser, and keeps whatever the parser
 * returns for the next round. The parser calls sendResult to deliver each frame to every receiver
 * in the register, and this runs on the read thread. Writes go through sendData. open, close and
 * every write lock on the SerialPort class, so they never overlap, even across instances.
 */
package com.cj.androidseriallibrary;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 串口数据源
 */
public class SerialDataSource {

    protected static final String TAG = SerialDataSource.class.getSimpleName();
    private SerialPort mSerialPort;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReceiveTask receiveThread;
    private String path;
    private int baundRate;
    private SerialRegister register;
    private IDataParser dataParser;

    public SerialDataSource(String path, int baundRate, SerialRegister register, IDataParser dataParser) {
        this.path = path;
        this.baundRate = baundRate;
        this.register = register;
        this.dataParser = dataParser;
    }

    void open() throws IOException, SecurityException {
        synchronized (SerialPort.class) {
            mSerialPort = new SerialPort(new File(path), baundRate, 0);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
            receiveThread = new ReceiveTask();
            receiveThread.start();
        }
    }

    /**
     * Interrupting only stops the read loop at its next check between reads; run also ends on any
     * exception that a read throws.
     */
    void close() throws IOException {
        synchronized (SerialPort.class) {
            if (mOutputStream != null) {
                mOutputStream.close();
            }
            if (mInputStream != null) {
                mInputStream.close();
            }
            if (mSerialPort != null) {
                mSerialPort.close();
            }
            if (receiveThread != null) {
                receiveThread.interrupt();
            }
        }
    }

    /**
     * Byte数组转十六进制String
     */
    public static String byteToHex(byte[] bytes) {
        String strHex = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < bytes.length; n++) {
            strHex = Integer.toHexString(bytes[n] & 0xFF);
            sb.append((strHex.length() == 1) ? "0" + strHex : strHex); // 每个字节由两个字符表示，位数不够，高位补0
        }
        return sb.toString().trim();
    }

    public void sendResult(byte[] bys) {
        if (bys == null) {
            return;
        }

        // getAll returns a copy, so a receiver may register or unregister from inside receive
        // without disturbing this loop.
        List<IReceiver> allReceivers = register.getAll();
        for (IReceiver receiver : allReceivers) {
            // A receiver that throws misses this frame; the others and the read thread go on.
            try {
                receiver.receive(bys);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private class ReceiveTask extends Thread {

        @Override
        public void run() {

            try {
                // Bytes the parser handed back last time; empty when nothing is pending.
                byte[] allBys = new byte[0];
                byte[] tempBuffer = new byte[1024];
                while (!isInterrupted()) {
                    if (mInputStream == null) {
                        return;
                    }
                    int size = mInputStream.read(tempBuffer);
                    if (size < 0) {
                        continue;
                    }

                    int lastLength = allBys.length;
                    // Pending bytes of 1024 or more are dropped rather than grown without bound.
                    // For example, 1030 leftover bytes are discarded and only the new chunk is
                    // parsed.
                    if (lastLength >= tempBuffer.length) {
                        allBys = new byte[0];
                        lastLength = 0;
                    }

                    //把上次剩余的数据和新传入的数据拷贝到一个数组中
                    byte[] newBys = new byte[lastLength + size];
                    // With 3 pending and 5 new bytes, newBys holds 8: the old bytes at 0..2 and
                    // the new ones at 3..7.
                    System.arraycopy(allBys, 0, newBys, 0, lastLength);
                    System.arraycopy(tempBuffer, 0, newBys, lastLength, size);
                    // The parser's return value is the next pending data; null means none and
                    // becomes an empty array.
                    allBys = dataParser.parse(newBys, SerialDataSource.this);
                    if (allBys == null) {
                        allBys = new byte[0];
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a failed read, ends the thread after its stack trace is
                // printed.
                e.printStackTrace();
            }
        }
    }

    private void executeUARTWrite(byte[] data) {
        synchronized (SerialPort.class) {
            try {
                // Writes only while the port and both streams exist; a failed write is printed,
                // not thrown to the caller.
                if (mSerialPort != null && mOutputStream != null && mInputStream != null) {
                    mOutputStream.write(data);
                    mOutputStream.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendData(byte[] data) {
        executeUARTWrite(data);
    }

}
