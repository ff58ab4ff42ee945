// Stand-in for the outside ad SDK's ad bar (no registry serves it): a plain bar in the given
// background colour that fetches and shows no ads.
package net.youmi.android;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, int backgroundColor, int textColor, int alpha) {
		super(context);
		setBackgroundColor(backgroundColor);
		setMinimumHeight(48);
	}

	public void setAdListener(AdListener listener) {
	}
}
