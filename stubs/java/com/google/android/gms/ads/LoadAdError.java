// Stand-in for Google Mobile Ads' LoadAdError (no ads package is served here). The stand-in
// AdView never fails, so only a test makes one.
package com.google.android.gms.ads;

public final class LoadAdError {
	private final int code;
	private final String message;

	/**
	 * The domain is dropped; the library keeps it for getDomain.
	 */
	public LoadAdError(int code, String message, String domain) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
