package com.android.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives PasswordBook and AddPasswordActivity through listing, adding, random passwords, viewing,
 * editing, deleting, changing the master password, clearing, about and the back key, checking
 * rows, dialog messages, toasts and the stored password.
 */
public class PasswordBookTest extends AppTest {
	// PasswordBook 的菜单项 ID
	private static final int MODIFYPASSWORD = 3, CLEAR = 4, ABOUT = 5;

	@Test
	public void bookListsEveryEntry() {
		// Both adapters open the same database name, so rows inserted here before openBook must
		// appear in the book.
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
		db.open();
		db.insertPassword("邮箱", "mail.example", "me", "p1");
		db.insertPassword("银行", "", "", "p2");
		assertEquals("邮箱/me;银行/;", rows(openBook(), R.id.listview));
	}

	@Test
	public void addEntryRejectsEmptyAndExistingTitle() {
		PasswordBook book = openBook();
		AddPasswordActivity add = openAdd(book);
		// With an empty title, OK must show titlenull and leave the add screen open.
		click(add, R.id.add_ok);
		assertDialog(add, R.string.titlenull);
		assertFalse(add.isFinishing());

		addEntry(book, "邮箱", "mail.example", "me", "p1");
		assertEquals("邮箱/me;", rows(book, R.id.listview));

		add = openAdd(book);
		type(add, R.id.add_title_edit, "邮箱");
		// A second entry with exactly the same title must be refused with isexisted.
		click(add, R.id.add_ok);
		assertDialog(add, R.string.isexisted);
		assertFalse(add.isFinishing());
	}

	@Test
	public void randomPasswordUsesTickedKindsAndLength() {
		AddPasswordActivity add = openAdd(openBook());
		click(add, R.id.add_randpassword);
		AlertDialog rand = dialog();
		// After this click OK gives mustselectone, so numbers start ticked and the other kinds
		// unticked; this unticks numbers.
		rand.findViewById(R.id.randboxnum).performClick();
		rand.findViewById(R.id.randbtnok).performClick();
		assertDialog(add, R.string.mustselectone);

		rand.findViewById(R.id.randboxcharacter).performClick();
		rand.findViewById(R.id.randboxsign).performClick();
		rand.findViewById(R.id.randbtnadd).performClick();
		rand.findViewById(R.id.randbtnadd).performClick();
		rand.findViewById(R.id.randbtnsub).performClick();
		// Two adds and one subtract give a length of 9, so the start length is 8; only lower-case
		// letters and the ten signs are ticked, hence the pattern.
		rand.findViewById(R.id.randbtnok).performClick();
		String password = ((TextView) add.findViewById(R.id.add_password_edit)).getText().toString();
		assertTrue(password, password.matches("[a-z!@#$%^&*()]{9}"));
		// Success fills the password field and closes the dialog.
		assertFalse(rand.isShowing());
	}

	@Test
	public void openEntryThenEditAndSave() {
		PasswordBook book = openBook();
		addEntry(book, "邮箱", "", "me", "p1");
		clickRow(book, R.id.listview, 0);
		// Each label is followed by a newline and its value, and the empty url is shown as (无).
		assertEquals(book.getString(R.string.add_account) + "\nme\n"
				+ book.getString(R.string.add_password) + "\np1\n"
				+ book.getString(R.string.url) + "\n(无)",
				shadowOf(dialog()).getMessage().toString());
		// The negative button opens the edit screen, titled editpassword and filled with the
		// entry.
		press(AlertDialog.BUTTON_NEGATIVE);

		AddPasswordActivity edit = start(book, AddPasswordActivity.class);
		assertEquals(book.getString(R.string.editpassword), edit.getTitle());
		assertEquals("p1", ((TextView) edit.findViewById(R.id.add_password_edit)).getText().toString());
		type(edit, R.id.add_account_edit, "you");
		click(edit, R.id.add_ok);
		finish(book, edit, edit.getIntent());
		// Saving changes the row in place rather than adding one.
		assertEquals("邮箱/you;", rows(book, R.id.listview));
	}

	@Test
	public void deleteEntryOnlyAfterConfirm() {
		PasswordBook book = openBook();
		addEntry(book, "邮箱", "", "me", "p1");
		addEntry(book, "银行", "", "card", "p2");
		clickRow(book, R.id.listview, 0);
		// The neutral button asks suredelete; the negative answer keeps both rows.
		press(AlertDialog.BUTTON_NEUTRAL);
		assertDialog(book, R.string.suredelete);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("邮箱/me;银行/card;", rows(book, R.id.listview));

		clickRow(book, R.id.listview, 0);
		press(AlertDialog.BUTTON_NEUTRAL);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("银行/card;", rows(book, R.id.listview));
	}

	@Test
	public void modifyMasterPassword() {
		PasswordBook book = openBook();
		shadowOf(book).clickMenuItem(MODIFYPASSWORD);
		Dialog reset = ShadowDialog.getLatestDialog();
		// Checks come in this order: empty new password, then the two new entries differing only
		// in case, then a wrong old password; the stored abc must stay until all pass.
		reset.findViewById(R.id.reset_ok).performClick();
		assertDialog(book, R.string.newcanntnull);

		((TextView) reset.findViewById(R.id.newpasswordedit1)).setText("new");
		((TextView) reset.findViewById(R.id.newpasswordedit2)).setText("neW");
		reset.findViewById(R.id.reset_ok).performClick();
		assertDialog(book, R.string.newnomatch);

		((TextView) reset.findViewById(R.id.newpasswordedit2)).setText("new");
		((TextView) reset.findViewById(R.id.oldpasswordedit)).setText("abd");
		reset.findViewById(R.id.reset_ok).performClick();
		assertDialog(book, R.string.oldpassworderror);
		assertEquals("abc", storedPassword(book));

		((TextView) reset.findViewById(R.id.oldpasswordedit)).setText("abc");
		reset.findViewById(R.id.reset_ok).performClick();
		assertEquals(book.getString(R.string.resetpasssucc), ShadowToast.getTextOfLatestToast());
		assertEquals("new", storedPassword(book));
		// Success saves new, shows a toast and closes the dialog.
		assertFalse(reset.isShowing());
	}

	@Test
	public void clearAllAfterConfirm() {
		PasswordBook book = openBook();
		addEntry(book, "邮箱", "", "me", "p1");
		shadowOf(book).clickMenuItem(CLEAR);
		assertDialog(book, R.string.clearallsure);
		press(AlertDialog.BUTTON_POSITIVE);
		// With no rows, rows() returns "".
		assertEquals("", rows(book, R.id.listview));
	}

	@Test
	public void about() {
		PasswordBook book = openBook();
		shadowOf(book).clickMenuItem(ABOUT);
		assertDialog(book, R.string.aboutcontent);
	}

	@Test
	public void backKeyLeavesAfterConfirm() {
		PasswordBook book = openBook();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back returns true, consuming the key, and asks surequit; only the positive answer
		// finishes the book.
		assertTrue(book.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertDialog(book, R.string.surequit);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(book.isFinishing());
		book.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(book.isFinishing());
	}
}
