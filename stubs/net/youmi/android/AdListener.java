// Stand-in for the outside ad SDK's listener (no registry serves it): only what the app calls.
package net.youmi.android;

public interface AdListener {
	void onConnectFailed();

	void onReceiveAd();
}
