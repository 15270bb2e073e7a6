// Stand-in for AndroidPdfViewer's OnErrorListener (the viewer is not served here).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
	void onError(Throwable t);
}
