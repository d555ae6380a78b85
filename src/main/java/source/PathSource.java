package source;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

import com.github.barteksc.pdfviewer.util.FileUtils;

public class PathSource implements DocumentSource {
  public final String path;

  public PathSource(String path) {
    this.path = path;
  }

  @Override
  public PdfDocument open(Context context, PdfiumCore pdfiumCore, String str) throws IOException {
    // The path is resolved through FileUtils with the context, then opened read-only. str goes
    // to Pdfium as the password.
    return pdfiumCore.newDocument(ParcelFileDescriptor.open(FileUtils.fileFromAsset(context, path), ParcelFileDescriptor.MODE_READ_ONLY), str);
  }
}
