/*
 * Forwards a push registration result to SettingsFragment.updateAlimType, which gets type 3 when
 * kind is 0 and type 1 otherwise; the reported type argument is ignored.
 */
package app.news.ui;

import app.push.RegistrationCallback;

public final class TabSelectListener implements RegistrationCallback {
	public final int kind;
	public final SettingsFragment owner;

	public TabSelectListener(SettingsFragment owner, final int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onRegistered(int type, boolean isSuccess) {
		switch (kind) {
			case 0:
				owner.updateAlimType(3, isSuccess);
				break;
			default:
				owner.updateAlimType(1, isSuccess);
				break;
		}
	}
}
