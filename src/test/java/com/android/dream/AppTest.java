/*
 * Helpers for the Robolectric UI tests, which drive the real activities by typing into views,
 * clicking them and reading lists and dialogs. Robolectric does not open a started activity by
 * itself: start() takes the intent the source asked for, checks its class and builds that
 * activity, and finish() passes a child's result back to its parent. A test must call them in that
 * order before the parent's list shows the change.
 */
package com.android.dream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	// 首次启动：设置登录密码 abc，打开密码本
	static PasswordBook openBook() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.password1, "abc");
		type(login, R.id.password2, "abc");
		click(login, R.id.registerbtn);
		return start(login, PasswordBook.class);
	}

	static <T extends Activity> T start(Activity from, Class<T> type) {
		// Each call takes the next queued intent off the queue; if no activity was started, intent
		// is null and the call fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	// 把子界面的返回结果交给打开它的界面
	static void finish(Activity from, Activity child, Intent request) {
		// Gives the parent the child's result code and data for request, which is the intent the
		// child was started with.
		shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	static AddPasswordActivity openAdd(PasswordBook book) {
		click(book, R.id.btnadd);
		return start(book, AddPasswordActivity.class);
	}

	static void addEntry(PasswordBook book, String title, String url,
			String account, String password) {
		AddPasswordActivity add = openAdd(book);
		type(add, R.id.add_title_edit, title);
		type(add, R.id.add_url_edit, url);
		type(add, R.id.add_account_edit, account);
		type(add, R.id.add_password_edit, password);
		click(add, R.id.add_ok);
		finish(book, add, add.getIntent());
	}

	// 列表中每行的“标题/账号”
	static String rows(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter rather than read from laid-out children, so
			// every row is read, including any off screen.
			View row = list.getAdapter().getView(i, null, list);
			rows.append(((TextView) row.findViewById(R.id.info)).getText()).append('/')
					.append(((TextView) row.findViewById(R.id.account)).getText()).append(';');
		}
		return rows.toString();
	}

	static void clickRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	static String storedPassword(Activity activity) {
		// Gives "" when no master password is stored yet.
		return activity.getSharedPreferences("INFO", Context.MODE_PRIVATE).getString("PASSWORD", "");
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void assertDialog(Activity activity, int stringId) {
		assertEquals(activity.getString(stringId), shadowOf(dialog()).getMessage().toString());
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		// Runs work the click posted to the main looper, so the next check sees its result.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
