// Stand-in for pdfium-android's PdfiumCore (the served pdfium-android has only Android native code).
// It renders nothing: it reads the page count (the /Count of the page tree) and each page's
// /MediaBox from the file's own bytes. Only plain, uncompressed PDFs are read; anything else
// is not a readable PDF and newDocument throws an IOException.
package com.shockwave.pdfium;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
	private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)endobj", Pattern.DOTALL);
	private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
	private static final Pattern KIDS = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]");
	private static final Pattern PAGES = Pattern.compile("/Type\\s*/Pages\\b");
	private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");
	private static final Pattern MEDIA_BOX = Pattern.compile(
			"/MediaBox\\s*\\[\\s*([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s*\\]");

	public PdfiumCore(Context context) {
	}

	public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
		// The stream is not closed: the document keeps the descriptor until closeDocument.
		PdfDocument document = newDocument(new FileInputStream(fd.getFileDescriptor()).readAllBytes());
		document.parcelFileDescriptor = fd;
		return document;
	}

	/** Closes the descriptor the document was opened from, if any. */
	public void closeDocument(PdfDocument document) {
		try {
			if (document.parcelFileDescriptor != null) {
				document.parcelFileDescriptor.close();
			}
		} catch (IOException ignored) {
		}
		document.parcelFileDescriptor = null;
	}

	public PdfDocument newDocument(byte[] data) throws IOException {
		return new PdfDocument(readPageSizes(new String(data, StandardCharsets.ISO_8859_1)));
	}

	public int getPageCount(PdfDocument document) {
		return document.pageSizes.length;
	}

	/** Nothing is opened; the page index serves as the page's handle. */
	public long openPage(PdfDocument document, int pageIndex) {
		return pageIndex;
	}

	public int getPageWidthPoint(PdfDocument document, int pageIndex) {
		// Here the size comes without openPage; the library gives 0 for a page not opened first.
		return (int) document.pageSizes[pageIndex][0];
	}

	public int getPageHeightPoint(PdfDocument document, int pageIndex) {
		return (int) document.pageSizes[pageIndex][1];
	}

	/** Walks the page tree from its root (the /Pages node without /Parent); a /MediaBox is inherited. */
	private static float[][] readPageSizes(String text) throws IOException {
		if (!text.startsWith("%PDF-")) {
			throw new IOException("not a PDF file");
		}
		Map<String, String> objects = new HashMap<>();
		Matcher object = OBJECT.matcher(text);
		while (object.find()) {
			String body = object.group(2);
			int stream = body.indexOf("stream");
			objects.put(object.group(1), stream < 0 ? body : body.substring(0, stream));
		}
		for (String node : objects.values()) {
			if (isPages(node) && !node.contains("/Parent")) {
				Matcher count = COUNT.matcher(node);
				List<float[]> sizes = new ArrayList<>();
				addPages(objects, node, null, sizes);
				if (count.find() && Integer.parseInt(count.group(1)) == sizes.size() && !sizes.isEmpty()) {
					return sizes.toArray(new float[0][]);
				}
				break;
			}
		}
		throw new IOException("no readable page tree");
	}

	private static void addPages(Map<String, String> objects, String node, float[] box, List<float[]> sizes)
			throws IOException {
		Matcher mediaBox = MEDIA_BOX.matcher(node);
		if (mediaBox.find()) {
			box = new float[] {
					Math.abs(Float.parseFloat(mediaBox.group(3)) - Float.parseFloat(mediaBox.group(1))),
					Math.abs(Float.parseFloat(mediaBox.group(4)) - Float.parseFloat(mediaBox.group(2)))};
		}
		if (!isPages(node)) {
			if (box == null) {
				throw new IOException("page without /MediaBox");
			}
			sizes.add(box);
			return;
		}
		Matcher kids = KIDS.matcher(node);
		if (!kids.find()) {
			throw new IOException("bad page tree");
		}
		Matcher ref = REF.matcher(kids.group(1));
		while (ref.find()) {
			String kid = objects.get(ref.group(1));
			if (kid == null) {
				throw new IOException("missing page object " + ref.group(1));
			}
			addPages(objects, kid, box, sizes);
		}
	}

	private static boolean isPages(String node) {
		return PAGES.matcher(node).find();
	}
}
