package com.android.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ImportExportTest extends AppTest {
	// PasswordBook 的菜单项 ID
	private static final int IMPORT = 1, EXPORT = 2, CLEAR = 4;

	private static void menu(PasswordBook book, int item) {
		shadowOf(book).clickMenuItem(item);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	private static void writePassXml(String xml) throws Exception {
		FileOutputStream out = new FileOutputStream(
				new File(Environment.getExternalStorageDirectory(), "pass.xml"));
		out.write(xml.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void exportThenImportGivesSameEntriesAndAsksBeforeDuplicates() {
		PasswordBook book = openBook();
		addEntry(book, "邮箱", "", "me", "a&b<c");
		addEntry(book, "银行", "bank.example", "card", "p2");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		menu(book, EXPORT);
		assertDialog(book, R.string.canntfindsdcard);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu(book, EXPORT);
		assertEquals(book.getString(R.string.saveok), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "无忧密码本.xml").exists());

		menu(book, CLEAR);
		menu(book, IMPORT);
		assertEquals("邮箱/me;银行/card;", rows(book, R.id.listview));
		Cursor c = PasswordBook.getDB().getPassword("邮箱");
		c.moveToFirst();
		assertEquals("a&b<c", c.getString(c.getColumnIndexOrThrow("password")));
		assertEquals("", c.getString(c.getColumnIndexOrThrow("url")));

		menu(book, IMPORT);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		AlertDialog mail = (AlertDialog) shown.get(shown.size() - 2);
		assertEquals("\"邮箱\"" + book.getString(R.string.isexistsureimport),
				shadowOf(mail).getMessage().toString());
		mail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("邮箱/me;银行/card;邮箱/me;", rows(book, R.id.listview));
	}

	@Test
	public void importWithoutFileOrStorageThenFromPassXml() throws Exception {
		PasswordBook book = openBook();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		menu(book, IMPORT);
		assertDialog(book, R.string.nosdcard);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu(book, IMPORT);
		assertDialog(book, R.string.nosavefile);

		writePassXml("<root><item NO=\"1\"><title>论坛</title>");
		menu(book, IMPORT);
		assertEquals(book.getString(R.string.importfail), ShadowToast.getTextOfLatestToast());

		writePassXml("<root><item NO=\"1\"><title>论坛</title><account>我</account>"
				+ "<password>x</password><url>(无)</url></item></root>");
		menu(book, IMPORT);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("论坛/我;", rows(book, R.id.listview));
	}
}
