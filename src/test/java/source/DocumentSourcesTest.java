/*
 * Opens each DocumentSource kind against a RecordingCore and checks the bytes and password it
 * passes on; a FileSource on a missing file must fail with FileNotFoundException. RecordingCore's
 * descriptor overload reads the whole file and forwards it to the byte-array overload. Sources
 * that hand over a descriptor and sources that hand over bytes therefore end in the same two
 * fields.
 */
package source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Each document source hands its bytes and the password to Pdfium. Pdfium's native part is not on
 * this host, so the core records what it is given instead of parsing it.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentSourcesTest {

    /**
     * Compared byte for byte only; the recording core never parses it.
     */
    private static final byte[] PDF = "%PDF-1.4 test".getBytes();

    /** Pdfium as the sources call it: the bytes it would read and the password. */
    static class RecordingCore extends PdfiumCore {
        byte[] bytes;
        String password;

        RecordingCore(Context context) {
            super(context);
        }

        @Override
        public PdfDocument newDocument(byte[] data, String password) {
            this.bytes = data;
            this.password = password;
            return null;
        }

        @Override
        public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
            try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
                // available() on a file stream gives the bytes left, which here is the whole file.
                byte[] all = new byte[in.available()];
                in.read(all);
                return newDocument(all, password);
            }
        }
    }

    @Test
    public void sourcesPassTheirBytesAndPassword() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "doc.pdf");
        Files.write(file.toPath(), PDF);
        byte[] asset;
        // PathSource gets only the asset name, so the asset's bytes are read here as its expected
        // value.
        try (java.io.InputStream in = context.getAssets().open("konabc.bin")) {
            asset = new byte[in.available()];
            in.read(asset);
        }
        DocumentSource[] sources = {new ByteArraySource(PDF), new StreamSource(new ByteArrayInputStream(PDF)),
                new FileSource(file), new UriSource(Uri.fromFile(file)), new PathSource("konabc.bin")};
        byte[][] expected = {PDF, PDF, PDF, PDF, asset};
        for (int i = 0; i < sources.length; i++) {
            // A fresh core per source and a password from pw0 to pw4 tie each recorded value to
            // its own source.
            RecordingCore core = new RecordingCore(context);
            sources[i].open(context, core, "pw" + i);
            // The source's class name is the assertion message, so a failure names which source
            // differed.
            assertArrayEquals(sources[i].getClass().getSimpleName(), expected[i], core.bytes);
            assertEquals("pw" + i, core.password);
        }
    }

    @Test
    public void missingFileIsAnIOException() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try {
            // none.pdf is never written, and FileNotFoundException is the IOException subclass the
            // test expects.
            new FileSource(new File(context.getFilesDir(), "none.pdf")).open(context, new RecordingCore(context), null);
            fail();
        } catch (FileNotFoundException expected) {
        }
    }
}
