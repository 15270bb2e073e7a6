package newspaper.download;

import android.os.ParcelFileDescriptor;

import com.github.barteksc.pdfviewer.PDFView;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;

import app.news.ui.PaperPageFragment;

/**
 * Opens the PDF off the UI thread and writes its first page's width in points into the
 * fragment's pageWidthPoints, which scales article coordinates to the screen.
 */
public final class PdfInfoThread extends Thread {
	public final PDFView pdfView;
	public final File file;
	public final PaperPageFragment fragment;

	public PdfInfoThread(PDFView pdfView, File file, PaperPageFragment fragment) {
		this.pdfView = pdfView;
		this.file = file;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// pdfView only supplies the Context. The file is opened separately from whatever the view
		// shows.
		PdfiumCore core = new PdfiumCore(pdfView.getContext());
		PdfDocument pdfDocument;
		try {
			ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			pdfDocument = core.newDocument(descriptor);
		} catch (Exception e) {
			// If the file can't be opened or parsed, the fragment is left unchanged.
			return;
		}
		// The page is opened before its width is read, because the pdfium size calls work on an
		// opened page.
		core.openPage(pdfDocument, 0);
		int pageWidth = core.getPageWidthPoint(pdfDocument, 0);
		core.getPageHeightPoint(pdfDocument, 0);
		core.closeDocument(pdfDocument);
		// Only a positive width is written, so a page without one keeps the previous pageWidthPoints.
		if (pageWidth > 0) {
			if (fragment != null && pageWidth > 0) {
				// This assignment runs on this worker thread, not on the UI thread.
				fragment.pageWidthPoints = pageWidth;
			}
		}
	}
}
