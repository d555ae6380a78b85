/*
 * Opens a PDF from an InputStream by reading it into a byte array with Util.toByteArray and
 * handing that and the password to Pdfium.
 */
package source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;
import java.io.InputStream;

import com.github.barteksc.pdfviewer.util.Util;

public class StreamSource implements DocumentSource {
    public InputStream stream;

    public StreamSource(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public PdfDocument open(Context context, PdfiumCore pdfiumCore, String str) throws IOException {
        // The stream is not closed in this method.
        return pdfiumCore.newDocument(Util.toByteArray(stream), str);
    }
}
