// Stand-in for AndroidPdfViewer's FitPolicy (the viewer is not served here): which side of the
// widest / tallest page fills the view.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
	/**
	 * BOTH, which the library also has, is not here.
	 */
	WIDTH, HEIGHT
}
