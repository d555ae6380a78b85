/*
 * Contract for a PDFView scroll handle: attach and detach, track scroll and page, show or hide.
 */
package pdf;

import com.github.barteksc.pdfviewer.PDFView;

public interface PdfScrollHandle {

    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setScroll(float position);

    boolean isShown();

    void hideDelayed();

    void hide();

    void setPageNum(int pageNum);

    void show();
}
