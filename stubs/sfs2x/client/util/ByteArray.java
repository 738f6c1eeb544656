// Stand-in for the SmartFox client (not served here): a growing buffer of bytes.
package sfs2x.client.util;

import java.io.ByteArrayOutputStream;

public class ByteArray {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public ByteArray() {
    }

    public ByteArray(byte[] data) {
        buffer.write(data, 0, data.length);
    }

    public void writeByte(byte b) {
        buffer.write(b);
    }

    public byte[] getBytes() {
        return buffer.toByteArray();
    }
}
