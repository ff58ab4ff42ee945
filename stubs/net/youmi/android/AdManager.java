// Stand-in for the outside ad SDK's setup call (no registry serves it): it keeps nothing and
// connects to no ad server.
package net.youmi.android;

public class AdManager {
	public static void init(String appId, String appSecret, int refreshSeconds,
			boolean testMode, String version) {
	}
}
