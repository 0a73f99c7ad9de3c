/*
 * Sends writes one at a time from a bounded queue. write puts bytes on the queue while the task is
 * open, and a single executor thread takes each entry, sends it through the data source and waits
 * 200 ms before the next one. openWriteTask must be called before closeWriteTask, which cancels
 * the task with interruption.
 */
package com.cj.androidseriallibrary;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 串口写数据的封装，线性队列的方式，不会丢失消息，但是若你写入的时间间隔太短，可能导致消息无法及时发送，可以设计一套更及时的写策略
 */
class SerialQueueWriter {

    private static final String TAG = "SerialWriter";

    private SerialDataSource dataSource;
    /**
     * Holds up to 200 pending writes; put blocks the writer's caller while the queue is full.
     */
    private BlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(200);
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Future future;

    SerialQueueWriter(SerialDataSource dataSource) {
        this.dataSource = dataSource;
    }

    void closeWriteTask() {
        future.cancel(true);
        future = null;
    }

    void openWriteTask() {
        future = executor.submit(queueTask);
    }

    /**
     * Bytes written while the task is not open are dropped without notice.
     */
    void write(final byte[] bys) {
        try {
            if (future != null && !future.isCancelled()) {
                queue.put(bys);
            }
        } catch (InterruptedException e) {
            Log.d(TAG, "write error: " + e.toString());
            e.printStackTrace();
        }
    }


    private Runnable queueTask = new Runnable() {
        @Override
        public void run() {
            try {
                while (true) {
                    byte[] bys = queue.take();
                    dataSource.sendData(bys);
                    // This pacing caps output at about five writes per second.
                    Thread.sleep(200);
                }
            } catch (InterruptedException e) {
                Log.d(TAG, "queue take error: " + e.toString());
                e.printStackTrace();
            }
        }
    };


}
