/*
 * Shows a form for adding or editing a password entry (title, URL, account, password) and hands
 * the filled fields back to the caller as an activity result. onCreate builds the layout with an
 * ad banner, routes every button and checkbox to the one onClick dispatcher, and builds a reusable
 * dialog for generating a random password. In edit mode it fills the fields from the intent extras
 * and keeps the entry id. On OK it requires a title and, in add mode only, rejects a title the
 * database already holds. The dialog's checkboxes update flags that randPassword reads to build
 * its character pool.
 */
package com.android.dream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.security.SecureRandom;

import net.youmi.android.AdListener;
import net.youmi.android.AdManager;
import net.youmi.android.AdView;

public class AddPasswordActivity extends Activity implements OnClickListener,
		AdListener {
	private EditText meditTitle;
	private EditText meditUrl;
	private EditText meditAccount;
	private EditText meditPassword;
	private Button mbtnOk;
	private Button mbtnCancel;
	private Button mbtnrandPassword;

	private CheckBox mboxNum;
	private CheckBox mboxCharacter;
	private CheckBox mboxSign;
	private Button mbtnAdd;
	private Button mbtnSub;
	private EditText meditPassNum;
	private Button mbtnRandOK;
	private Button mbtnRandCancel;

	/**
	 * These flags copy the checkbox states at each click and are what randPassword reads. onCreate
	 * starts them as digits only.
	 */
	private boolean mcheckedNum;
	private boolean mcheckedCharacter;
	private boolean mcheckedSign;

	private AlertDialog mdialog;

	/**
	 * Holds the id of the entry being edited. It stays null in add mode and is returned unchanged
	 * in the result bundle.
	 */
	private String mid;

	// 数字
	private String mstrNum[] = new String[] { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9" };
	// 字母
	private String mstrCharacter[] = new String[] { "a", "b", "c", "d", "e",
			"f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r",
			"s", "t", "u", "v", "w", "x", "y", "z" };
	// 符号
	private String mstrSign[] = new String[] { "!", "@", "#", "$", "%", "^",
			"&", "*", "(", ")" };

	private AdView adView;

	private static DbAdapter mdbAdapter;

	static {
		AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 30, false,
				"1.0");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcheckedNum = true;
		mcheckedCharacter = false;
		mcheckedSign = false;

		View viewadd = initView();
		setContentView(viewadd);
		// The adapter is only read by the duplicate-title check in onClick.
		mdbAdapter = PasswordBook.getDB();

		mbtnOk = (Button) findViewById(R.id.add_ok);
		mbtnOk.setOnClickListener(this);

		mbtnCancel = (Button) findViewById(R.id.add_cancel);
		mbtnCancel.setOnClickListener(this);

		mbtnrandPassword = (Button) findViewById(R.id.add_randpassword);
		mbtnrandPassword.setOnClickListener(this);

		meditTitle = (EditText) findViewById(R.id.add_title_edit);
		meditUrl = (EditText) findViewById(R.id.add_url_edit);
		meditAccount = (EditText) findViewById(R.id.add_account_edit);
		meditPassword = (EditText) findViewById(R.id.add_password_edit);

		// 随机密码界面
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.randpassword, null);
		// The dialog is built once and reused. mbtnrandPassword shows it, and the dialog's OK and
		// cancel buttons dismiss it.
		mdialog = new AlertDialog.Builder(this).create();
		mdialog.setView(view);
		mdialog.setTitle(R.string.randpassword);

		mboxNum = (CheckBox) view.findViewById(R.id.randboxnum);
		mboxNum.setOnClickListener(this);
		mboxCharacter = (CheckBox) view.findViewById(R.id.randboxcharacter);
		mboxCharacter.setOnClickListener(this);
		mboxSign = (CheckBox) view.findViewById(R.id.randboxsign);
		mboxSign.setOnClickListener(this);
		mbtnAdd = (Button) view.findViewById(R.id.randbtnadd);
		mbtnAdd.setOnClickListener(this);
		mbtnSub = (Button) view.findViewById(R.id.randbtnsub);
		mbtnSub.setOnClickListener(this);
		meditPassNum = (EditText) view.findViewById(R.id.randeditnum);
		mbtnRandOK = (Button) view.findViewById(R.id.randbtnok);
		mbtnRandOK.setOnClickListener(this);
		mbtnRandCancel = (Button) view.findViewById(R.id.randbtncancel);
		mbtnRandCancel.setOnClickListener(this);
		// Init data if it is edit mode
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// The "type" extra picks the mode. Any value other than "edit" leaves the fields empty and
		// keeps the default window title.
		if (b.getString("type").equals("edit")) {
			String title = b.getString("title");
			String url = b.getString("url");
			String account = b.getString("account");
			String password = b.getString("password");
			mid = b.getString("id");		
			meditTitle.setText(title);
			meditUrl.setText(url);
			meditAccount.setText(account);
			meditPassword.setText(password);
			setTitle(R.string.editpassword);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mbtnOk) {
			if (meditTitle.getText().toString().length() == 0) {
				new AlertDialog.Builder(this).setTitle(R.string.tip)
						.setMessage(R.string.titlenull).setNeutralButton(
								R.string.close,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dlg, int sumthin) {
										// do nothing - it will close on its own
									}
								}).show();
			} else {
				// The duplicate check runs only while the window title is still the add title.
				// Edit mode has replaced that title, so an edited entry may keep its own title.
				if (getTitle().equals(getResources().getString(R.string.for_add_title))) {
					 Cursor cursor = mdbAdapter.getPassword(meditTitle
							.getText().toString());
					 // startManagingCursor ties the cursor's lifecycle to this activity.
					 startManagingCursor(cursor);
					if (cursor.getCount()>0) {
						new AlertDialog.Builder(this).setTitle(R.string.tip)
								.setMessage(R.string.isexisted).setNeutralButton(
										R.string.close,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dlg, int sumthin) {
												// do nothing - it will close
												// on its own
											}
										}).show();
						// Returning here keeps the form open so the user can pick another title.
						return;
					}	
				} 
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("title", meditTitle.getText().toString());
				b.putString("url", meditUrl.getText().toString());
				b.putString("account", meditAccount.getText().toString());
				b.putString("password", meditPassword.getText().toString());
				b.putString("id", mid);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();				
			}
		} else if (v == mbtnCancel) {
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
			finish();
		} else if (v == mbtnrandPassword) {
			mdialog.show();
		} else if (v == mboxNum) {
			mcheckedNum = mboxNum.isChecked();
		} else if (v == mboxCharacter) {
			mcheckedCharacter = mboxCharacter.isChecked();
		} else if (v == mboxSign) {
			mcheckedSign = mboxSign.isChecked();
		} else if (v == mbtnAdd) {
			// If the length field is not a number, counting starts from 8. For example, an empty
			// field becomes 9 after a click. There is no lower bound, so repeated minus clicks can
			// reach 0 or below, and randPassword then falls back to 8.
			int num = 8;
			try {
				num = Integer.parseInt(meditPassNum.getText().toString());
			} catch (Exception e) {
			}
			meditPassNum.setText(Integer.toString(num + 1));
		} else if (v == mbtnSub) {
			int num = 8;
			try {
				num = Integer.parseInt(meditPassNum.getText().toString());
			} catch (Exception e) {
			}
			meditPassNum.setText(Integer.toString(num - 1));
		} else if (v == mbtnRandOK) {
			// This check reads the live checkboxes, while randPassword reads the flags copied from
			// them on each click.
			if (!mboxNum.isChecked() && !mboxCharacter.isChecked()
					&& !mboxSign.isChecked()) {
				new AlertDialog.Builder(this).setTitle(R.string.tip)
						.setMessage(R.string.mustselectone).show();
			} else {
				meditPassword.setText(randPassword(meditPassNum.getText()
						.toString()));
				mdialog.dismiss();
			}
		} else if (v == mbtnRandCancel) {
			mdialog.dismiss();
		}
	}

	// 生成随机密码
	private String randPassword(String strNum) {
		// 默认密码长度为8
		int passNum;
		// A parsed length of 0 or less quietly becomes 8. Text that doesn't parse also becomes 8
		// and shows the error toast.
		try {
			passNum = Integer.parseInt(strNum);
			if (passNum <= 0) {
				passNum = 8;
			}
		} catch (Exception e) {
			passNum = 8;
			Toast.makeText(this, R.string.errortip, Toast.LENGTH_LONG).show();
		}

		String allcharacter = new String();
		String password = new String();
		// 根据设置添加密码中可能用到的字符
		int i;
		// The pool is built by concatenation: 10 digits, 26 lowercase letters and 10 signs. With
		// all three ticked it holds 46 characters.
		if (mcheckedNum) {
			for (i = 0; i < mstrNum.length; i++) {
				allcharacter = allcharacter + mstrNum[i];
			}
		}
		if (mcheckedCharacter) {
			for (i = 0; i < mstrCharacter.length; i++) {
				allcharacter = allcharacter + mstrCharacter[i];
			}
		}
		if (mcheckedSign) {
			for (i = 0; i < mstrSign.length; i++) {
				allcharacter = allcharacter + mstrSign[i];
			}
		}

		// 生成密码
		int length = allcharacter.length();
		SecureRandom random = new SecureRandom();
		for (i = 0; i < passNum; i++) {
			// nextDouble is in [0,1), so the product truncates to an index from 0 to length-1. For
			// example, with length 10 a draw of 0.73 gives index 7.
			int indexrandom = (int) (random.nextDouble() * length);
			password = password + allcharacter.charAt(indexrandom);
		}
		return password;
	}

	/**
	 * Inflates the add layout and appends the ad banner at full width to its LinearLayout. It must
	 * run before setContentView and the findViewById lookups in onCreate.
	 */
	View initView() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.add, null);
		adView = new AdView(this, Color.GRAY, Color.WHITE, 160);
		ViewGroup.LayoutParams layout_bar = new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.addView(adView, layout_bar);
		adView.setAdListener(this);
		return linearLayout;

	}

	/**
	 * The ad callbacks do nothing, so ad failures and ad arrivals don't affect the form.
	 */
	@Override
	public void onConnectFailed() {

	}

	@Override
	public void onReceiveAd() {

	}
}
