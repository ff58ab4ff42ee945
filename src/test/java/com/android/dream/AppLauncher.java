/*
 * Runs the app under Robolectric as a JUnit test: the launch intent from the package manager names
 * the activity class, which is built and set up, and then the title is printed and the view tree
 * is walked depth-first. Each text view prints its text, or its hint in brackets when the text is
 * empty.
 */
package com.android.dream;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

//启动程序：按清单的启动项打开第一个界面，打印标题和界面上的文字（mvn -q test -Dtest=AppLauncher）
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.android.dream");
		// setup() takes the activity through create, start and resume, so its layout exists before
		// the walk.
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent()
				.getClassName()).asSubclass(Activity.class), intent).setup().get();
		System.out.println("[" + activity.getTitle() + "]");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")");
		} else if (view instanceof ViewGroup) {
			// Children are visited in index order, so output follows the layout's order of views.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}
