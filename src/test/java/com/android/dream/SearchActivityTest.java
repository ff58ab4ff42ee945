/*
 * Walks one session through SearchActivity: searching by parts of title and account, editing and
 * deleting from the results, then closing back to the book. Both fields must match together, so
 * "邮" with "card" finds nothing and shows nocontent, while an empty field matches all. finish()
 * then passes the search screen's result to the book, whose list must show both the edit and the
 * delete made during search.
 */
package com.android.dream;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;

public class SearchActivityTest extends AppTest {
	@Test
	public void searchThenEditAndDeleteFromResultsAndBackToRefreshedBook() {
		PasswordBook book = openBook();
		addEntry(book, "邮箱", "", "me", "p1");
		addEntry(book, "银行", "", "card", "p2");
		click(book, R.id.btnsearch);
		SearchActivity search = start(book, SearchActivity.class);

		type(search, R.id.searchtitleedit, "邮");
		click(search, R.id.searchbtnsearch);
		assertEquals("邮箱/me;", rows(search, R.id.listviewsearch));
		assertEquals(View.INVISIBLE, search.findViewById(R.id.nocontent).getVisibility());
		type(search, R.id.searchaccountedit, "card");
		click(search, R.id.searchbtnsearch);
		assertEquals("", rows(search, R.id.listviewsearch));
		assertEquals(View.VISIBLE, search.findViewById(R.id.nocontent).getVisibility());

		type(search, R.id.searchtitleedit, "");
		click(search, R.id.searchbtnsearch);
		// With title empty and account card, row 0 is 银行.
		clickRow(search, R.id.listviewsearch, 0);
		press(AlertDialog.BUTTON_NEGATIVE);
		AddPasswordActivity edit = start(search, AddPasswordActivity.class);
		type(edit, R.id.add_title_edit, "银行卡");
		click(edit, R.id.add_ok);
		finish(search, edit, edit.getIntent());

		type(search, R.id.searchaccountedit, "");
		click(search, R.id.searchbtnsearch);
		// The renamed entry keeps its place, since results stay in id order.
		assertEquals("邮箱/me;银行卡/card;", rows(search, R.id.listviewsearch));
		clickRow(search, R.id.listviewsearch, 0);
		press(AlertDialog.BUTTON_NEUTRAL);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("银行卡/card;", rows(search, R.id.listviewsearch));

		click(search, R.id.searchbtncancel);
		finish(book, search, search.getIntent());
		// The book shows the delete and rename made inside search only after the result is passed
		// back.
		assertEquals("银行卡/card;", rows(book, R.id.listview));
	}
}
