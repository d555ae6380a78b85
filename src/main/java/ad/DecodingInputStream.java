package ad;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import crypto.ZipCipher;

/**
 * Reads a car data file that is encrypted with PKZIP traditional encryption (crypto/ZipCipher)
 * and hands out the plain bytes.
 * <p>
 * The stream starts with PKZIP's 12-byte encryption header. It carries no data: it is decrypted
 * like the rest, so that its bytes move the keys on to the state the data was encrypted with,
 * and then dropped. Every byte is decrypted as c ^ nextStreamByte() and the keys are then updated
 * with the plain byte.
 */
public class DecodingInputStream extends FilterInputStream {
    public static final int HEADER_SIZE = 12;

    private final ZipCipher cipher = new ZipCipher();
    private boolean headerRead;

    public DecodingInputStream(InputStream in, char[] key) {
        super(in);
        cipher.setPassword(key);
    }

    private byte decode(byte c) {
        byte plain = (byte) (c ^ cipher.nextStreamByte());
        cipher.updateKeys(plain);
        return plain;
    }

    /**
     * Decrypts and drops the header; false when the stream ends inside it.
     */
    private boolean readHeader() throws IOException {
        if (headerRead) {
            return true;
        }
        for (int i = 0; i < HEADER_SIZE; i++) {
            int c = in.read();
            if (c == -1) {
                return false;
            }
            decode((byte) c);
        }
        headerRead = true;
        return true;
    }

    @Override
    public int read() throws IOException {
        if (!readHeader()) {
            return -1;
        }
        int c = in.read();
        if (c == -1) {
            return -1;
        }
        return decode((byte) c) & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (!readHeader()) {
            return -1;
        }
        int n = in.read(b, off, len);
        for (int i = 0; i < n; i++) {
            b[off + i] = decode(b[off + i]);
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes still have to pass through the cipher, or the keys fall out of step.
        byte[] buffer = new byte[512];
        long left = n;
        while (left > 0) {
            int r = read(buffer, 0, (int) Math.min(buffer.length, left));
            if (r == -1) {
                break;
            }
            left -= r;
        }
        return n - left;
    }

    @Override
    public int available() throws IOException {
        int a = in.available();
        return headerRead ? a : Math.max(0, a - HEADER_SIZE);
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public synchronized void mark(int readlimit) {
    }

    @Override
    public synchronized void reset() throws IOException {
        throw new IOException("mark/reset not supported");
    }
}
