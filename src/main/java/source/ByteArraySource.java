/*
 * Opens a PDF held in memory: the stored byte array and the password string go straight to Pdfium,
 * and the context is not used.
 */
package source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public class ByteArraySource implements DocumentSource {
  public byte[] data;

  public ByteArraySource(byte[] data) {
    this.data = data;
  }

  @Override
  public PdfDocument open(Context context, PdfiumCore pdfiumCore, String str) throws IOException {
    return pdfiumCore.newDocument(data, str);
  }
}
