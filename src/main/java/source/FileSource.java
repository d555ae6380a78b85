/*
 * Opens a PDF from a File by opening it read-only as a ParcelFileDescriptor and passing that with
 * the password to Pdfium.
 */
package source;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

public class FileSource implements DocumentSource {
  public File file;

  public FileSource(File file) {
    this.file = file;
  }

  @Override
  public PdfDocument open(Context context, PdfiumCore pdfiumCore, String str) throws IOException {
    // ParcelFileDescriptor.open throws FileNotFoundException, an IOException, when the file cannot
    // be opened.
    return pdfiumCore.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), str);
  }
}
