/*
 * Guards entry to PasswordBook with a master password kept in private SharedPreferences under
 * PasswordBook.PASSWORD. An empty or missing stored value means none is set yet, so a registration
 * form asks for the password twice. Otherwise a login form compares the typed text to the stored
 * value. Either successful path starts PasswordBook and finishes this activity. onCreate and
 * initView each read the preference on their own, and both must pick the same mode so the widget
 * lookups match the inflated layout.
 */
package com.android.dream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.youmi.android.AdListener;
import net.youmi.android.AdManager;
import net.youmi.android.AdView;

public class LoginActivity extends Activity implements OnClickListener,AdListener{
	private EditText meditPassword1;//密码
	private EditText meditPassword2;//重复密码
	private EditText meditPassword;
	/**
	 * Only one of mbtnRegister and mbtnLogin is assigned, depending on the mode. The other stays
	 * null, so onClick's comparison against it never matches.
	 */
	private Button mbtnRegister;
	private Button mbtnLogin;
	
	private AdView adView;
	
	static{
	AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 30, false, "1.0");
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences settings = getSharedPreferences(PasswordBook.INFO,MODE_PRIVATE);
		String storedPassword=settings.getString(PasswordBook.PASSWORD, "");
		// An empty default means a fresh install lands in registration.
		if (storedPassword.length()==0)
		{
			View view=initView();
			setContentView(view);
			meditPassword1=(EditText)findViewById(R.id.password1);
			meditPassword2=(EditText)findViewById(R.id.password2);
			mbtnRegister = (Button)findViewById(R.id.registerbtn);
			mbtnRegister.setOnClickListener(this);
		}
		else
		{
			View view=initView();
			setContentView(view);
			
			meditPassword=(EditText) findViewById(R.id.loginedit);
			mbtnLogin=(Button)findViewById(R.id.loginbtn);
			mbtnLogin.setOnClickListener(this);
		}
    }

	@Override
	public void onClick(View v) {
		if (v==mbtnLogin)
		{
			SharedPreferences settings = getSharedPreferences(PasswordBook.INFO,MODE_PRIVATE);
			String storedPassword=settings.getString(PasswordBook.PASSWORD, "");
			// The comparison is exact and case-sensitive against the stored text.
			if (meditPassword.getText().toString().equals(storedPassword))
			{
				Intent intent=new Intent();
				intent.setClass(this, PasswordBook.class);
				startActivity(intent);
				// Finishing removes this screen, so Back from PasswordBook does not return to
				// login.
				finish();
			}
			else
			{
				Toast.makeText(this, R.string.passworderror, Toast.LENGTH_SHORT).show();
			}			
		}
		else if (v==mbtnRegister)
		{
			// Equality is checked first, so two empty fields pass it and then get the
			// empty-password toast.
			if (meditPassword1.getText().toString().equals(meditPassword2.getText().toString()))
			{
				if (meditPassword1.getText().toString().length()!=0)
				{
					SharedPreferences settings = getSharedPreferences(PasswordBook.INFO,MODE_PRIVATE);
					Editor editor= settings.edit();
					editor.putString(PasswordBook.PASSWORD, meditPassword1.getText().toString());
					// commit writes the preference before PasswordBook starts, so the next launch
					// shows the login form.
					editor.commit();
					
					Intent intent=new Intent();
					intent.setClass(this, PasswordBook.class);
					startActivity(intent);
					finish();
				}
				else
				{
					Toast.makeText(this, R.string.passwordcanntnull, Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(this, R.string.twodifferent, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	//view加载函数
	View initView()
	{
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout linearLayout;
		SharedPreferences settings = getSharedPreferences(PasswordBook.INFO,MODE_PRIVATE);
		String storedPassword=settings.getString(PasswordBook.PASSWORD, "");
		// 未设置密码时显示注册界面，否则显示登录界面
		if (storedPassword.length()==0)
		{
			 linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.register, null);
		}
		else
		{
			 linearLayout=(LinearLayout) layoutInflater.inflate(R.layout.login, null);
		}
		
		// The banner is added after the form's own views, so it appears below them.
		adView = new AdView(this,Color.GRAY,Color.WHITE,160);
		ViewGroup.LayoutParams layout_bar = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);		
		linearLayout.addView(adView, layout_bar);
		
		adView.setAdListener(this);
		return linearLayout;	
	}

	/**
	 * The ad callbacks are empty, so ad events don't affect login.
	 */
	@Override
	public void onConnectFailed() {
		
	}

	@Override
	public void onReceiveAd() {
		
	}
}
