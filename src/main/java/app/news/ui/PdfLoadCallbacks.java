package app.news.ui;

import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

/**
 * The PDF load callbacks of a paper page: once the PDF has loaded, the PDF view shows over the
 * thumbnail; a PDF that fails to load leaves the thumbnail showing.
 */
public final class PdfLoadCallbacks implements OnLoadCompleteListener, OnErrorListener {
	public final PaperPageFragment fragment;

	public PdfLoadCallbacks(PaperPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void loadComplete(int nbPages) {
		PDFView pdfView = fragment.pdfView;
		// Skipped when pdfView is null. The page count is not used.
		if (pdfView != null) {
			pdfView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onError(Throwable t) {
		// The error is only logged. Visibility is not changed, so the thumbnail stays in view.
		Log.d("<<< MK News >>>", t.toString(), t);
	}
}
