/*
 * Stand-in for the serial port library's SerialPort, whose native code opens and configures a UART.
 * This one opens the device file for reading and writing and leaves its settings as they are. The
 * system property serialport.dir, when set, is the folder that holds the device files instead of
 * /dev, so runs and tests can point /dev/ttyS1..4 at pseudo-terminals.
 */
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    /**
     * Unlike the library's constructor, this one runs no permission check or chmod before opening.
     */
    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        String dir = System.getProperty("serialport.dir");
        File file = dir == null ? device : new File(dir, device.getName());
        inputStream = new FileInputStream(file);
        outputStream = new FileOutputStream(file);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() throws IOException {
        inputStream.close();
        outputStream.close();
    }
}
