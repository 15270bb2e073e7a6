// Stand-in for Google Mobile Ads' AdRequest (no ads package is served here). It carries the
// custom targeting key-values the app adds.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
	private final Bundle customTargeting;

	private AdRequest(Bundle customTargeting) {
		this.customTargeting = customTargeting;
	}

	public Bundle getCustomTargeting() {
		return customTargeting;
	}

	public static final class Builder {
		private final Bundle customTargeting = new Bundle();

		public Builder addCustomTargeting(String key, String value) {
			customTargeting.putString(key, value);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new Bundle(customTargeting));
		}
	}
}
