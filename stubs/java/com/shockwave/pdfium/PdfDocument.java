// Stand-in for pdfium-android's PdfDocument (the served pdfium-android has only Android native
// code): the page sizes, in points, that the stand-in PdfiumCore read from the file.
package com.shockwave.pdfium;

public class PdfDocument {
	final float[][] pageSizes;

	PdfDocument(float[][] pageSizes) {
		this.pageSizes = pageSizes;
	}
}
