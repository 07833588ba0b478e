// Stand-in for the ID-card reader's serial port (a device): the "port" reads the card on the reader from a file named by the system property rmmv.serial.source.
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * openSerialPort() succeeds only while the property rmmv.serial.source names an existing file;
 * read() then returns that file's bytes as they are at the moment of the read. An empty file means
 * no card is on the reader. Each write of the file puts the card on the reader anew: as a reader
 * does, it reads a card once and finds it again only after it was taken off and put back, so until
 * the file is written again read() returns no bytes, as for an empty reader.
 *
 * Card record format (UTF-8 text, one field per line as key=value; blank lines, lines starting
 * with '#' and unknown keys are to be ignored; a missing key means an empty field):
 * <pre>
 * name=NAME
 * sex=SEX             (as printed on the card, e.g. 男 / 女)
 * nation=NATION
 * birthday=yyyyMMdd
 * address=ADDRESS
 * id=ID NUMBER
 * department=ISSUING OFFICE
 * startDate=yyyyMMdd  (validity start)
 * endDate=yyyyMMdd    (validity end, or 长期 for a long-term card)
 * photo=PATH          (optional: a picture file whose bytes are the card photo)
 * </pre>
 */
public class SerialPortManager {
    public static final String SOURCE_PROPERTY = "rmmv.serial.source";

    private static final SerialPortManager INSTANCE = new SerialPortManager();

    private File source;
    /** The modification time of the card record last read, while that card lies on the reader. */
    private long readStamp = -1;

    public static SerialPortManager getInstance() {
        return INSTANCE;
    }

    /** Kept for the caller; a file has no line speed. */
    public synchronized void setBaudrate(int baudrate) {
    }

    public synchronized boolean isOpen() {
        return source != null;
    }

    /** false when the property is unset or names no file. */
    public synchronized boolean openSerialPort() {
        String path = System.getProperty(SOURCE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        source = new File(path);
        readStamp = -1;
        return true;
    }

    public synchronized void closeSerialPort() {
        source = null;
    }

    /** The card record now on the reader (see the class comment). */
    public synchronized byte[] read() throws IOException {
        if (source == null) {
            throw new IOException("serial port is not open");
        }
        long stamp = Files.getLastModifiedTime(source.toPath()).toMillis();
        if (stamp == readStamp) {
            return new byte[0];
        }
        try (InputStream in = new FileInputStream(source)) {
            byte[] data = new byte[(int) source.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            if (stamp != Files.getLastModifiedTime(source.toPath()).toMillis()) {
                return new byte[0]; // being written: the card is being put on
            }
            if (off > 0) {
                readStamp = stamp;
            }
            return off == data.length ? data : Arrays.copyOf(data, off);
        }
    }
}
