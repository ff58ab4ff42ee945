/*
 * Tests the login screen on first start and on later starts. On registering, an empty or
 * mismatched pair must bring a toast and start no activity, while a matching pair stores the
 * password and opens PasswordBook. After openBook has registered abc, a wrong login must be
 * refused the same way, and abc must open the book.
 */
package com.android.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {
	@Test
	public void firstStartSetsMasterPasswordAndOpensBook() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.registerbtn);
		assertEquals(login.getString(R.string.passwordcanntnull), ShadowToast.getTextOfLatestToast());
		type(login, R.id.password1, "abc");
		type(login, R.id.password2, "abd");
		click(login, R.id.registerbtn);
		assertEquals(login.getString(R.string.twodifferent), ShadowToast.getTextOfLatestToast());
		// Null means no intent was queued, so the mismatch started nothing.
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.password2, "abc");
		click(login, R.id.registerbtn);
		// Fails unless the intent just started names PasswordBook.
		start(login, PasswordBook.class);
		assertEquals("abc", storedPassword(login));
	}

	@Test
	public void loginWithStoredPasswordOpensBook() {
		openBook();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.loginedit, "abx");
		click(login, R.id.loginbtn);
		assertEquals(login.getString(R.string.passworderror), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.loginedit, "abc");
		click(login, R.id.loginbtn);
		start(login, PasswordBook.class);
	}
}
