/*
 * Opens a PDF named by a Uri through the context's ContentResolver in read mode, then passes the
 * descriptor and password to Pdfium.
 */
package source;

import android.content.Context;
import android.net.Uri;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public class UriSource implements DocumentSource {
  public Uri uri;

  public UriSource(Uri uri) {
    this.uri = uri;
  }

  @Override
  public PdfDocument open(Context context, PdfiumCore pdfiumCore, String str) throws IOException {
    return pdfiumCore.newDocument(context.getContentResolver().openFileDescriptor(uri, "r"), str);
  }
}
