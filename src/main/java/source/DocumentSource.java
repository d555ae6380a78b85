/*
 * Common contract for opening a PDF with Pdfium from some source, given a context and a password.
 */
package source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public interface DocumentSource {
  PdfDocument open(Context context, PdfiumCore pdfiumCore, String str) throws IOException;
}
