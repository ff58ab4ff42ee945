/*
 * Checks the import and export menu actions against external storage that the tests unmount, mount
 * and write files into. Each action first needs its confirm dialog's positive button, which menu()
 * presses, and its outcome is then read from a dialog message, a toast or the list rows.
 */
package com.android.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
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
		// Writes pass.xml to the storage root; the second test shows import picking this file up.
		Files.write(new File(Environment.getExternalStorageDirectory(), "pass.xml").toPath(),
				xml.getBytes("UTF-8"));
	}

	@Test
	public void exportThenImportGivesSameEntriesAndAsksBeforeDuplicates() {
		PasswordBook book = openBook();
		// The & and < in the account and the empty url check that these values survive export and
		// import unchanged.
		addEntry(book, "邮箱", "", "a&b<c", "p1");
		addEntry(book, "银行", "bank.example", "", "p2");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		menu(book, EXPORT);
		assertDialog(book, R.string.canntfindsdcard);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu(book, EXPORT);
		assertEquals(book.getString(R.string.saveok), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "无忧密码本.xml").exists());

		menu(book, CLEAR);
		menu(book, IMPORT);
		// After clear and import, both rows come back in their first order, with the empty account
		// still empty.
		assertEquals("邮箱/a&b<c;银行/;", rows(book, R.id.listview));

		menu(book, IMPORT);
		// The latest dialog asks about 银行; confirming it adds a second 银行 row, while 邮箱 stays a
		// single row.
		assertEquals("\"银行\"" + book.getString(R.string.isexistsureimport),
				shadowOf(dialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("邮箱/a&b<c;银行/;银行/;", rows(book, R.id.listview));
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

		// The item and root tags are never closed, so import must fail with a toast and add
		// nothing.
		writePassXml("<root><item NO=\"1\"><title>论坛</title>");
		menu(book, IMPORT);
		assertEquals(book.getString(R.string.importfail), ShadowToast.getTextOfLatestToast());

		writePassXml("<root><item NO=\"1\"><title>论坛</title><account>我</account>"
				+ "<password>x</password><url>(无)</url></item></root>");
		menu(book, IMPORT);
		// Runs pending main-looper work before the rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("论坛/我;", rows(book, R.id.listview));
	}
}
