// Stand-in for the ad SDK's android.pluginhost.Ku, which is not rebuilt here. Only the member the
// app calls; it does nothing.
package android.pluginhost;

import android.content.Context;

public class Ku {
	public static void init(Context context) {
	}
}
