/*
 * Cuts framed messages out of a byte buffer: a frame starts with bytes flag1 and flag2, and its
 * third byte gives the whole frame's length, header included. Complete frames go to the data
 * source's sendResult, and a trailing partial frame is returned for the next read.
 */
package com.cj.androidseriallibrary;

import java.util.Arrays;

public class NormalParser implements IDataParser {

    private int flag1;
    private int flag2;

    public NormalParser(int flag1, int flag2) {
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    @Override
    public byte[] parse(byte[] allBys, SerialDataSource serial) {
        for (int i = 0; i < allBys.length; i++) {
            // Example with flags 0xAA, 0x55 and buffer AA 55 04 01 AA 55 06: at i = 0 the frame AA
            // 55 04 01 is sent and i moves on to 4. There the length 6 exceeds the 3 bytes left,
            // so AA 55 06 is returned.
            if (i + 2 <= allBys.length - 1 &&
                    (allBys[i] & 0xff) == flag1 &&
                    (allBys[i + 1] & 0xff) == flag2 &&
                    //数据长度大于1位，且判断之后还有足够长度的数据
                    (allBys[i + 2] & 0xff) <= (allBys.length - i)) {
                byte[] underData = Arrays.copyOfRange(allBys, i, i + (allBys[i + 2] & 0xff));
                serial.sendResult(underData);
                // Goes on after the frame's last byte.
                i += Math.max(allBys[i + 2] & 0xff, 1) - 1;
            } else if ((allBys[i] & 0xff) == flag1 && (i + 1 >= allBys.length || (allBys[i + 1] & 0xff) == flag2)) {
                // A frame that runs past the buffer is carried into the next read.
                return Arrays.copyOfRange(allBys, i, allBys.length);
            }
        }

        return null;

    }

}
