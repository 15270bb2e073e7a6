// Stand-in for pdfium-android's PdfDocument (the served pdfium-android has only Android native
// code): the page sizes, in points, that the stand-in PdfiumCore read from the file, and the
// descriptor it was opened from, which closeDocument closes.
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

public class PdfDocument {
	final float[][] pageSizes;
	ParcelFileDescriptor parcelFileDescriptor;

	PdfDocument(float[][] pageSizes) {
		this.pageSizes = pageSizes;
	}
}
