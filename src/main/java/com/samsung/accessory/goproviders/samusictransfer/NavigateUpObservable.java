/*
 * Host contract for registering and unregistering OnNavigateUpListener callbacks.
 */
package com.samsung.accessory.goproviders.samusictransfer;

public interface NavigateUpObservable {
	void addOnNavigateUpListener(final OnNavigateUpListener onNavigateUpListener);

	void removeOnNavigateUpListener(final OnNavigateUpListener onNavigateUpListener);
}
