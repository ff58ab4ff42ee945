/*
 * Searches saved password entries by title and account, lists the matches, and lets the user view,
 * edit or delete one. onCreate builds the layout with an ad banner at the bottom and wires the
 * controls. The search button replaces the activity's single managed cursor and rebuilds the list
 * adapter from it. Tapping a row reads that same cursor into a detail dialog: its edit button
 * opens AddPasswordActivity for a result, and its delete button runs the search again after
 * removing the entry. onActivityResult writes the edited fields back through the shared database
 * adapter.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import net.youmi.android.AdListener;
import net.youmi.android.AdManager;
import net.youmi.android.AdView;

public class SearchActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,AdListener{
	private CheckBox mboxTitle,mboxAccount;
	private Button mbtnSearch,mbtnCancel;
	private TextView mtextTitle,mtextAccount,mtextNoContent;
	private EditText meditTitle,meditAccount;
	private ListView mlistView;
	/**
	 * Static, and taken from PasswordBook in onCreate, so it is the same database object the main
	 * list uses.
	 */
	private static DbAdapter mdbAdapter;
	/**
	 * Links an edit started from the detail dialog to its case in onActivityResult.
	 */
	private final static int REQUESTCODEEDIT = 11;
	/**
	 * Cursor of the latest search. Row taps index into it, so it must be the cursor the shown
	 * adapter was built from.
	 */
	private Cursor mcursor;
	private AdView adView;

	static{
		// Runs once when the class loads, before any instance creates its AdView in initView.
		AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 30, false, "1.0");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view=initView();
		setContentView(view);
		// 返回时让密码本刷新列表
		setResult(RESULT_OK);
		
		// Must be set before any click handler reaches the database.
		mdbAdapter=PasswordBook.getDB();
		mlistView=(ListView)findViewById(R.id.listviewsearch);
		mlistView.setOnItemClickListener(this);
		mboxTitle=(CheckBox)findViewById(R.id.searchtitle);
		mboxAccount=(CheckBox)findViewById(R.id.searchaccount);
		mbtnSearch=(Button)findViewById(R.id.searchbtnsearch);
		mbtnCancel=(Button)findViewById(R.id.searchbtncancel);
		mtextTitle=(TextView)findViewById(R.id.searchtitletext);
		mtextAccount=(TextView)findViewById(R.id.searchaccounttext);
		meditTitle=(EditText)findViewById(R.id.searchtitleedit);
		meditAccount=(EditText)findViewById(R.id.searchaccountedit);
		mtextNoContent=(TextView)findViewById(R.id.nocontent);
		
		mboxTitle.setOnClickListener(this);
		mboxAccount.setOnClickListener(this);
		mbtnSearch.setOnClickListener(this);
		mbtnCancel.setOnClickListener(this);
	}

	public void onClick(View v) {
		if(v==mbtnSearch){
			// The old cursor is released from activity management before it is closed, so only the
			// new result stays managed.
			if(mcursor!=null){
				stopManagingCursor(mcursor);
				mcursor.close();
			}
			mcursor=mdbAdapter.getPassword(meditTitle.getText().toString(), meditAccount.getText().toString());
			startManagingCursor(mcursor);
			// Maps the title and account columns onto the info and account views of each row. The
			// adapter reads the cursor directly, so the cursor stays open while the list is shown.
			ListAdapter listAdapter = new SimpleCursorAdapter(this,R.layout.list,mcursor,
	        		new String[]{"title","account"},
	        		new int[]{R.id.info,R.id.account});
			mlistView.setAdapter(listAdapter);
			// With zero matches the no-content text appears. INVISIBLE keeps its space in the
			// layout.
			if(mcursor.getCount()==0){
				mtextNoContent.setVisibility(View.VISIBLE);
			}else{
				mtextNoContent.setVisibility(View.INVISIBLE);
			}
		}else if(v==mbtnCancel){
			finish();
		}else if(v==mboxTitle){
			// The checkboxes only toggle the enabled state of the matching label and edit field.
			if(mboxTitle.isChecked()){
				mtextTitle.setEnabled(true);
				meditTitle.setEnabled(true);
			}else{
				mtextTitle.setEnabled(false);
				meditTitle.setEnabled(false);
			}
		}else if(v==mboxAccount){
			if(mboxAccount.isChecked()){
				mtextAccount.setEnabled(true);
				meditAccount.setEnabled(true);
			}else{
				mtextAccount.setEnabled(false);
				meditAccount.setEnabled(false);
			}
		}
	}



	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Cursor c = mcursor;
		// The list position equals the cursor row because the adapter wraps mcursor. For example,
		// tapping the third row moves to row 2.
		c.moveToPosition(position); //让数据库的指针移动到相对应的行。
		final String strid=c.getString(c.getColumnIndexOrThrow("_id"));
		// The numeric id is used for deletion, and the string form goes into the edit bundle. For
		// example, "42" becomes 42.
		final int _id=Integer.parseInt(strid);
		final String title = c.getString(c.getColumnIndexOrThrow("title"));
		final String account = c.getString(c.getColumnIndexOrThrow("account"));
		final String password = c.getString(c.getColumnIndexOrThrow("password"));
		final String url = c.getString(c.getColumnIndexOrThrow("url"));
		String accountshow=account;
		// Empty values are replaced only for display. The original empty strings still go into the
		// edit bundle.
		if(accountshow.length()==0){
			accountshow="(无)";
		}
		String passwordshow=password;
		if(passwordshow.length()==0){
			passwordshow="(无)";
		}
		String urlshow=url;
		if(urlshow.length()==0){
			urlshow="(无)";
		}
		new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(getResources().getString(R.string.add_account)+"\n"+accountshow+"\n"
					+getResources().getString(R.string.add_password)+"\n"+passwordshow+"\n"
					+getResources().getString(R.string.url)+"\n"+urlshow)
		.setNegativeButton(R.string.edit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int sumthin) {
				// 点击“编辑”后的操作
				Intent intent = new Intent();  
				intent.setClass(SearchActivity.this, AddPasswordActivity.class);  
                Bundle b = new Bundle();  
                // The id string goes along so that onActivityResult can read it back with the
                // edited title, url, account and password.
                b.putString("type", "edit");
                b.putString("title", title);
                b.putString("url",url);
                b.putString("account", account);
                b.putString("password", password);
                b.putString("id",strid);
                intent.putExtras(b);  
				startActivityForResult(intent,REQUESTCODEEDIT);
			}
		})
		.setNeutralButton(R.string.delete,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int sumthin) {
				new AlertDialog.Builder(SearchActivity.this)
				.setTitle(R.string.tip)
				.setMessage(R.string.suredelete)
				.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int sumthin) {
						// After deletion the search runs again with the current field text,
						// repeating the search button's steps, so the removed row disappears.
						mdbAdapter.deletePassword(_id);
						stopManagingCursor(mcursor);
						mcursor.close();
						mcursor=mdbAdapter.getPassword(meditTitle.getText().toString(), meditAccount.getText().toString());
						startManagingCursor(mcursor);
						ListAdapter listAdapter =new SimpleCursorAdapter(SearchActivity.this,R.layout.list,mcursor,
				        		new String[]{"title","account"},
				        		new int[]{R.id.info,R.id.account});
						mlistView.setAdapter(listAdapter);
						// Same rule as the search button: show the no-content text only when no
						// rows remain.
						mtextNoContent.setVisibility(mcursor.getCount()==0?View.VISIBLE:View.INVISIBLE);
					}
				})
				.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int sumthin) {
					}
				})
                .show();
			}
		})
        .show();	
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK on the edit request writes to the database. Any other result leaves it
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODEEDIT:
				Bundle b = data.getExtras(); //data为编辑界面回传的Intent   
				String title=b.getString("title");
				String url=b.getString("url");
				String account=b.getString("account");
				String password=b.getString("password");
				String strid=b.getString("id");
				// The returned id string must be numeric, or parseInt throws.
				int _id=Integer.parseInt(strid);
				mdbAdapter.updatePassword(_id, title, url, account, password);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Required by AdListener. Failure and arrival of ads need no handling here.
	 */
	@Override
	public void onConnectFailed() {
		
	}

	@Override
	public void onReceiveAd() {
		
	}
    
	View initView()
	{
		LayoutInflater mInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the LinearLayout itself becomes the content view.
		LinearLayout layout=(LinearLayout)mInflater.inflate(R.layout.search,null);
		
		//创建广告组件并添加到布局底部
		adView = new AdView(this, Color.GRAY, Color.WHITE, 160);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Added last, so the banner sits below the search controls, filling the width at its own
		// height.
		layout.addView(adView, layoutParams);

		adView.setAdListener(this);
		
		return layout;
	}
	
}
