/*
 * Shows the user's stored password entries in a list backed by a database cursor, and lets the
 * user add, search, edit, delete, clear, export to XML and import from XML. Add, edit and search
 * run in other activities; their results come back through onActivityResult and are written
 * through the shared DbAdapter. Import parses a file with PasswordHandler, which buffers entries
 * in the static mListPasswordInfo and then posts REFREASH_LIST to mHandler, which inserts them.
 * Every change to the data ends with InvalidateListView, which replaces mcursor and the adapter.
 * The master password lives in SharedPreferences and is changed through a dialog built in
 * onCreate.
 */
package com.android.dream;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.youmi.android.AdListener;
import net.youmi.android.AdManager;
import net.youmi.android.AdView;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

public class PasswordBook extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener,AdListener {
	/**
	 * Key of the master password inside the SharedPreferences file named by INFO; setNewPassword
	 * reads and writes it.
	 */
	public static final String PASSWORD = "PASSWORD";

	public static final String INFO = "INFO";

	/**
	 * Request codes let onActivityResult tell which started activity is returning.
	 */
	private static final int REQUESTCODEEDIT = 11;

	private static final int REQUESTCODEADD = 10;

	private static final int REQUESTCODESEARCH = 12;

	/**
	 * Name of the export file at the root of external storage; import tries this name first, then
	 * SAVE_FILE_PATH2.
	 */
	private static final String SAVE_FILE_PATH = "无忧密码本.xml";
	
	/**
	 * Message code that PasswordHandler.endDocument sends and mHandler handles to insert the
	 * parsed entries.
	 */
	public static final int REFREASH_LIST = 1;

	private static LayoutAnimationController mAnimationController;

	/**
	 * Static so getDB can hand it to other classes; it is created and opened in onCreate and
	 * closed in onDestroy.
	 */
	private static DbAdapter mdbAdapter;

	private ListView mlistView;

	private Button mbtnAdd;

	private Button mbtnSearch;

	/**
	 * Cursor over all rows that feeds the list; onItemClick and serializeToXML also read it, so
	 * list positions match cursor rows.
	 */
	private Cursor mcursor;

	private Animation manimation;

	/**
	 * Reset-password dialog, built once in onCreate and reused each time the menu item is chosen.
	 */
	Dialog mdialog;

	private Button mbtnResetOK;

	private Button mbtnResetCancel;

	private EditText meditOldPassWord;

	private EditText meditNewPassWord1;

	private EditText meditNewPassWord2;

	// 以下为菜单项ID定义
	private static final int IMPORT = 1;

	private static final int EXPORT = 2;

	private static final int MODIFYPASSWORD = 3;

	private static final int CLEAR = 4;

	private static final int ABOUT = 5;
	
	private static final String SAVE_FILE_PATH2 = "pass.xml";

	/**
	 * Buffer that PasswordHandler fills through addPasswordInfo while parsing and that mHandler
	 * drains; it is cleared at the start of each import.
	 */
	private static List<PasswordInfo> mListPasswordInfo = new ArrayList<PasswordInfo>();

	private AdView adView;

	/**
	 * Created without a Looper argument while the activity is being constructed, so it binds to
	 * the main thread and may touch views and show dialogs.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFREASH_LIST:
				// The loop checks each buffered entry against existing rows by exact title.
				for (int i = 0; i < mListPasswordInfo.size(); i++){
					final String title=mListPasswordInfo.get(i).getTitle();
					final String url=mListPasswordInfo.get(i).getUrl();
					final String account=mListPasswordInfo.get(i).getAccount();
					final String password=mListPasswordInfo.get(i).getPassword();
					Cursor c=mdbAdapter.getPassword(title);
					// The loop does not wait for the user: each duplicate title gets its own
					// dialog and is inserted only if "continue" is pressed, while titles that are
					// not yet stored are inserted at once.
					if (c.getCount()>0)
					{
						String ret=getResources().getString(R.string.isexistsureimport);
						String strmessage = "\"" + title + "\"" + ret;
						new AlertDialog.Builder(PasswordBook.this).setTitle(
								R.string.tip).setMessage(strmessage).setPositiveButton(
								R.string.continueimport,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dlg,
											int whichButton) {
										// 点击确定，继续导入
										mdbAdapter.insertPassword(title, url, account, password);
										InvalidateListView();
									}
								}).setNeutralButton(R.string.ingore,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dlg,
											int whichButton) {
										// 点击忽略导入
									}
								}).show();
					}
					else
					{
						mdbAdapter.insertPassword(title, url, account, password);
						InvalidateListView();
					}
					// Closed in both branches; the dialog callbacks capture only the strings, not
					// the cursor.
					c.close();
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	static {
		// Runs once when the class loads, so the ad library is set up before initView creates an
		// AdView.
		AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 30, false, "1.0");
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before any findViewById, since the views are looked up inside this content
		// view.
		View view = initView();
		setContentView(view);

		// The application context keeps the adapter from holding this activity; every later
		// handler assumes the database is open.
		mdbAdapter = new DbAdapter(getApplicationContext());
		mdbAdapter.open();

		mcursor = mdbAdapter.getAllPassword();
		// Managing the cursor ties its deactivation and requery to the activity lifecycle.
		startManagingCursor(mcursor);

		// Each row shows the "title" column in R.id.info and the "account" column in R.id.account.
		ListAdapter listadapter = new SimpleCursorAdapter(this, R.layout.list,
				mcursor, new String[] { "title", "account" }, new int[] {
						R.id.info, R.id.account });

		mlistView = (ListView) findViewById(R.id.listview);
		mlistView.setAdapter(listadapter);
		mlistView.setOnItemClickListener(this);

		// 增加列表项
		mbtnAdd = (Button) findViewById(R.id.btnadd);
		mbtnAdd.setOnClickListener(this);

		// 搜索列表项
		mbtnSearch = (Button) findViewById(R.id.btnsearch);
		mbtnSearch.setOnClickListener(this);

		// 列表动画
		AnimationSet mAnimationSet = new AnimationSet(true);
		manimation = AnimationUtils.loadAnimation(this,
				R.anim.translate_alpha_anim);
		mAnimationSet.addAnimation(manimation);
		// With a delay of 0.5, each row starts its animation half of one animation's duration
		// after the row before it.
		mAnimationController = new LayoutAnimationController(mAnimationSet, 0.5f);
		mAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
		mlistView.setLayoutAnimation(mAnimationController);

		// 重置密码
		mdialog = new Dialog(this);
		mdialog.setContentView(R.layout.resetpassword);
		mdialog.setTitle(R.string.resetpassword);

		// These views live in the dialog's layout, so they are found through the dialog, not the
		// activity.
		meditOldPassWord = (EditText) mdialog.findViewById(R.id.oldpasswordedit);
		meditNewPassWord1 = (EditText) mdialog
				.findViewById(R.id.newpasswordedit1);
		meditNewPassWord2 = (EditText) mdialog
				.findViewById(R.id.newpasswordedit2);

		mbtnResetOK = (Button) mdialog.findViewById(R.id.reset_ok);
		mbtnResetOK.setOnClickListener(this);

		mbtnResetCancel = (Button) mdialog.findViewById(R.id.reset_cancel);
		mbtnResetCancel.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mdbAdapter.close();
	}

	public void onClick(View v) {
		// Buttons are told apart by identity, since the activity and the reset dialog share this
		// one listener.
		if (v == mbtnAdd) {
			Intent intent = new Intent();
			intent.setClass(this, AddPasswordActivity.class);
			Bundle b = new Bundle();
			// The "type" extra tells AddPasswordActivity whether to start empty ("add") or
			// prefilled ("edit").
			b.putString("type", "add");
			intent.putExtras(b);
			startActivityForResult(intent, REQUESTCODEADD);
		} else if (v == mbtnSearch) {
			Intent intent = new Intent();
			intent.setClass(this, SearchActivity.class);
			startActivityForResult(intent, REQUESTCODESEARCH);
		} else if (v == mbtnResetOK) {
			setNewPassword();
		} else if (v == mbtnResetCancel) {
			mdialog.dismiss();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored; add and edit return the fields under the same keys that
		// onItemClick sends.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTCODEADD) {
				// 添加密码
				Bundle b = data.getExtras();
				String title = b.getString("title");
				String url = b.getString("url");
				String account = b.getString("account");
				String password = b.getString("password");

				mdbAdapter.insertPassword(title, url, account, password);
				InvalidateListView();
			} else if (requestCode == REQUESTCODEEDIT) {
				// 修改密码
				Bundle b = data.getExtras();
				String title = b.getString("title");
				String url = b.getString("url");
				String account = b.getString("account");
				String password = b.getString("password");
				String strid = b.getString("id");

				// The id goes out as a string in onItemClick and comes back here; parseInt throws
				// if it is not numeric.
				int _id = Integer.parseInt(strid);
				mdbAdapter.updatePassword(_id, title, url, account, password);
				InvalidateListView();
			} else if (requestCode == REQUESTCODESEARCH) {
				// 刷新，查询返回
				InvalidateListView();
			}
		}
	}

	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// 查询选中项的文本，ID，再打开编辑项
		final Cursor c = mcursor;
		// The position maps straight to a cursor row because the adapter was built over this same
		// mcursor.
		c.moveToPosition(position);

		final String strid = c.getString(c.getColumnIndexOrThrow("_id"));
		final int _id = Integer.parseInt(strid);
		final String title = c.getString(c.getColumnIndexOrThrow("title"));
		final String account = c.getString(c.getColumnIndexOrThrow("account"));
		final String password = c
				.getString(c.getColumnIndexOrThrow("password"));
		final String url = c.getString(c.getColumnIndexOrThrow("url"));

		// The "(无)" placeholder is only for display; the edit intent receives the stored values
		// unchanged.
		String accountshow = account;
		if (accountshow.length() == 0)
			accountshow = "(无)";

		String passwordshow = password;
		if (passwordshow.length() == 0)
			passwordshow = "(无)";

		String urlshow = url;
		if (urlshow.length() == 0)
			urlshow = "(无)";

		String message = getResources().getString(R.string.add_account) + "\n"
				+ accountshow + "\n"
				+ getResources().getString(R.string.add_password) + "\n"
				+ passwordshow + "\n"
				+ getResources().getString(R.string.url) + "\n" + urlshow;

		// Edit is on the negative button and delete on the neutral one; delete asks a second time
		// before removing the row.
		new AlertDialog.Builder(PasswordBook.this).setTitle(title).setMessage(
				message).setNegativeButton(R.string.edit,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int whichButton) {
						Intent intent = new Intent();
						intent.setClass(PasswordBook.this,
								AddPasswordActivity.class);
						Bundle b = new Bundle();
						b.putString("type", "edit");
						b.putString("title", title);
						b.putString("url", url);
						b.putString("account", account);
						b.putString("password", password);
						b.putString("id", strid);
						intent.putExtras(b);
						startActivityForResult(intent, REQUESTCODEEDIT);
					}
				}).setNeutralButton(R.string.delete,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int whichButton) {
						new AlertDialog.Builder(PasswordBook.this).setTitle(
								R.string.tip).setMessage(R.string.suredelete)
								.setPositiveButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dlg,
													int whichButton) {
												// 删除项，刷新。
												mdbAdapter.deletePassword(_id);
												InvalidateListView();
											}
										}).setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dlg,
													int whichButton) {
											}
										}).show();
					}
				}).show();
	}

	/**
	 * Rebuilds the list after a data change. Managing stops before close so the activity never
	 * requeries a closed cursor, and a new adapter is set because the old one is bound to the
	 * closed cursor.
	 */
	private void InvalidateListView() {
		stopManagingCursor(mcursor);
		mcursor.close();
		mcursor = mdbAdapter.getAllPassword();
		startManagingCursor(mcursor);
		ListAdapter listadapter = new SimpleCursorAdapter(this, R.layout.list,
				mcursor, new String[] { "title", "account" }, new int[] {
						R.id.info, R.id.account });
		mlistView.setAdapter(listadapter);
	}

	/**
	 * Returns the shared adapter, which is null until onCreate has run.
	 */
	public static DbAdapter getDB() {
		return mdbAdapter;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// 先增加Item
		menu.add(Menu.NONE, IMPORT, 1, R.string.importpass).setIcon(
				android.R.drawable.ic_menu_rotate);
		menu.add(Menu.NONE, EXPORT, 2, R.string.export).setIcon(
				android.R.drawable.ic_menu_set_as);
		menu.add(Menu.NONE, MODIFYPASSWORD, 3, R.string.modifypassword).setIcon(
				android.R.drawable.ic_menu_preferences);
		menu.add(Menu.NONE, CLEAR, 4, R.string.clearall).setIcon(
				android.R.drawable.ic_menu_delete);
		menu.add(Menu.NONE, ABOUT, 5, R.string.about).setIcon(
				android.R.drawable.ic_menu_info_details);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case only opens a dialog or does its work; all cases fall through to the superclass
		// call at the end.
		switch (item.getItemId()) {
		case IMPORT: {
			new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(
					R.string.sureimport).setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dlg, int whichButton) {
							try {
								String sdStatus = Environment
										.getExternalStorageState();
								// Import needs mounted external storage; otherwise the user sees
								// the no-SD-card dialog.
								if (sdStatus
										.equals(Environment.MEDIA_MOUNTED)) {
									File file = new File(Environment.getExternalStorageDirectory(), SAVE_FILE_PATH);
									if (!file.exists()) {
										// Falls back to SAVE_FILE_PATH2 only when the primary
										// export file is absent.
										file=new File(Environment.getExternalStorageDirectory(), SAVE_FILE_PATH2);
									}

									if (file.exists()) {
										// Clears entries left from an earlier import so that only
										// this file's entries are inserted.
										mListPasswordInfo.clear();
										InputStream in = new FileInputStream(
												file);

										// 解析导入文件
										SAXParserFactory factory = SAXParserFactory
												.newInstance();
										// Namespace awareness is needed because PasswordHandler
										// matches on localName.
										factory.setNamespaceAware(true);
										SAXParser parser = factory
												.newSAXParser();
										XMLReader xmlreader = parser
												.getXMLReader();
										// External entity loading is turned off where supported; a
										// parser that rejects the feature keeps its defaults and
										// parsing still goes ahead.
										try {
											xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
											xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
										} catch (SAXException e) {
											// 解析器不支持这些特性时保持默认设置
										}
										// Parsed entries flow back through
										// PasswordBook.addPasswordInfo, and the end of the
										// document is signalled through mHandler.
										PasswordHandler passwordHandler = new PasswordHandler(
												PasswordBook.this,
												PasswordBook.this.mHandler);
										xmlreader
												.setContentHandler(passwordHandler);
										InputSource is = new InputSource(in);
										// The finally closes the stream even when parsing throws;
										// the exception then reaches the outer catch.
										try {
											xmlreader.parse(is);
										} finally {
											in.close();
										}
									} else {
										new AlertDialog.Builder(
												PasswordBook.this).setTitle(
												R.string.tip).setMessage(
												R.string.nosavefile)
												.setNegativeButton(
														R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dlg,
																	int whichButton) {
															}
														}).show();
									}
								} else {
									new AlertDialog.Builder(PasswordBook.this)
											.setTitle(R.string.tip).setMessage(
													R.string.nosdcard)
											.setNegativeButton(R.string.ok,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dlg,
																int whichButton) {
														}
													}).show();
								}
							} catch (Exception e) {
								Toast.makeText(PasswordBook.this, R.string.importfail, Toast.LENGTH_LONG).show();
							}
						}
					}).setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dlg, int whichButton) {
						}
					}).show();
			break;
		}
		case EXPORT: {
			new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(
					R.string.savepath).setPositiveButton(R.string.save,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dlg, int whichButton) {
							// 保存导出到SD卡
							String sdStatus = Environment
									.getExternalStorageState();
							if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
								// The export writes the rows of mcursor, which is the full list
								// rebuilt after every change.
								String content = serializeToXML();
								boolean ret = writeFile(new File(Environment.getExternalStorageDirectory(), SAVE_FILE_PATH).getPath(), content);
								// A failed write shows no message; only success is reported.
								if (ret) {
									Toast.makeText(PasswordBook.this,R.string.saveok, Toast.LENGTH_LONG).show();
								}
							}else{
								new AlertDialog.Builder(PasswordBook.this)
								.setTitle(R.string.tip).setMessage(
										R.string.canntfindsdcard).show();
							}
						}
					}).setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dlg, int whichButton) {
						}
					}).show();
			break;
		}
		case MODIFYPASSWORD:
			// Fields are cleared so that text typed earlier does not show when the reused dialog
			// reopens.
			meditOldPassWord.setText("");
			meditNewPassWord1.setText("");
			meditNewPassWord2.setText("");
			mdialog.show();
			break;
		case CLEAR: {
			new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(
					R.string.clearallsure).setPositiveButton(
					R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dlg, int whichButton) {
							// 清空数据库
							mdbAdapter.deleteAll();
							InvalidateListView();
						}
					}).setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dlg, int whichButton) {
							// 取消
						}
					}).show();
			break;
		}
		case ABOUT: {
			new AlertDialog.Builder(this).setTitle(R.string.about).setMessage(
					R.string.aboutcontent).setPositiveButton(
					R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dlg, int whichButton) {
						}
					}).show();
			break;
		}
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Checks run in order: the new password is not empty, both new entries match, and the old
	 * password matches the stored one; the first check that fails shows its own message and
	 * nothing is saved.
	 */
	private void setNewPassword() {
		String newpassword1 = meditNewPassWord1.getText().toString();
		String newpassword2 = meditNewPassWord2.getText().toString();
		if (newpassword1.length() == 0) {
			new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(
					R.string.newcanntnull).show();
		} else if (!newpassword1.equals(newpassword2)) {
			new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(
					R.string.newnomatch).show();
		} else {
			SharedPreferences settings = this.getSharedPreferences(INFO,
					MODE_PRIVATE);
			// With no password stored yet, the default "" means the old-password field must be
			// left empty.
			String oldpassword = settings.getString(PASSWORD, "");
			if (meditOldPassWord.getText().toString().equals(oldpassword)) {
				// commit writes synchronously before the dialog closes.
				settings.edit().putString(PASSWORD, newpassword1).commit();
				mdialog.dismiss();
				Toast.makeText(this, R.string.resetpasssucc, Toast.LENGTH_SHORT)
						.show();
			} else {
				new AlertDialog.Builder(this).setTitle(R.string.tip)
						.setMessage(R.string.oldpassworderror).show();
			}
		}
	}

	/**
	 * Builds an XML string of root > item(NO) > title, account, password, url. For two rows, the
	 * items get NO="1" and NO="2"; an empty field is written as the nocontent2 string, which
	 * PasswordHandler turns back into "" on import.
	 */
	private String serializeToXML() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "root");

			int i = 0;
			Cursor c = mcursor;
			// With no rows, isAfterLast is already true, so the loop is skipped and only an empty
			// root is written.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				String title=c.getString(c.getColumnIndexOrThrow("title"));
				String account=c.getString(c.getColumnIndexOrThrow("account"));
				String password=c.getString(c.getColumnIndexOrThrow("password"));
				String url=c.getString(c.getColumnIndexOrThrow("url"));
								
				// An empty field becomes placeholder text, so every element has content when the
				// file is read back.
				if (title.length() == 0)
					title = getResources().getString(R.string.nocontent2);
				if (account.length() == 0)
					account = getResources().getString(R.string.nocontent2);
				if (password.length() == 0)
					password = getResources().getString(R.string.nocontent2);
				if (url.length() == 0)
					url = getResources().getString(R.string.nocontent2);
				// Incremented before use, so numbering starts at 1.
				i++;

				serializer.startTag("", "item");

				serializer.attribute("", "NO", i + "");

				serializer.startTag("", "title");
				serializer.text(title);
				serializer.endTag("", "title");

				serializer.startTag("", "account");
				serializer.text(account);
				serializer.endTag("", "account");

				serializer.startTag("", "password");
				serializer.text(password);
				serializer.endTag("", "password");

				serializer.startTag("", "url");
				serializer.text(url);
				serializer.endTag("", "url");

				serializer.endTag("", "item");
				
				c.moveToNext();
			}
			serializer.endTag("", "root");
			serializer.endDocument();
			return writer.toString();

		} catch (Exception e) {
			// Any serializer error is rethrown unchecked, so the export click handler does not
			// catch it.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns true only if the file already existed or was created and the write completed; a
	 * failed createNewFile or any IOException gives false.
	 */
	public boolean writeFile(String filePath, String content) {
		boolean flag = false;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				if (file.createNewFile())
					flag = true;
			} else
				flag = true;
			if (flag) {
				// FileWriter opened this way replaces any existing contents, so a re-export
				// overwrites the previous file.
				FileWriter fw = new FileWriter(filePath);
				try {
					fw.write(content, 0, content.length());
					fw.flush();
				} finally {
					fw.close();
				}
				flag = true;
			} else {
				flag = false;
			}
		} catch (IOException e) {
			flag = false;
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation and returns true to consume the key; finish is called only
		// from the OK button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(PasswordBook.this).setTitle(R.string.tip)
					.setMessage(R.string.surequit).setIcon(R.drawable.icon)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							}).setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called by PasswordHandler for each completed item during a parse.
	 */
	public static void addPasswordInfo(PasswordInfo p) {
		mListPasswordInfo.add(p);
	}

	/**
	 * 初始化一个线性布局，包括了主界面布局以及广告view。
	 * 
	 * @return 返回包含了AdView以及主界面布局的线性布局
	 */
	View initView() {
		// 实例化布局对象
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the inflated LinearLayout itself becomes the content view.
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.main,
				null);

		// 实例化广告条
		adView = new AdView(this, Color.GRAY, Color.WHITE, 160);

		// The banner spans the full width and takes only the height it needs; it is added after
		// the inflated children.
		ViewGroup.LayoutParams rl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 将广告条加入到布局中
		layout.addView(adView, rl);

		// 监听广告
		adView.setAdListener(this);

		return layout;
	}

	/**
	 * The ad listener callbacks are required by AdListener and do nothing.
	 */
	public void onConnectFailed() {
	}

	public void onReceiveAd() {
	}
}
