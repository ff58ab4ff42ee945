/*
 * Collects the title, url, account and password text of each item element of an import file into
 * PasswordInfo objects and hands each to PasswordBook.addPasswordInfo. currentstate records which
 * field, if any, receives character data; it is set at each start tag and reset at every end tag.
 * When the document ends, a REFREASH_LIST message is posted to the given Handler so that
 * PasswordBook inserts the buffered entries.
 */
package com.android.dream;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PasswordHandler extends DefaultHandler {
	Context mContext;
	
	Handler mHandler;
	
	String lastElementName="";
	
	String Title;
	
	String Url;
	
	String Account;
	
	String Password;
	
	final int PASSWORD_TITLE=1;
	
	final int PASSWORD_URL=2;
	
	final int PASSWORD_ACCOUNT=3;
	
	final int PASSWORD_PASSWORD=4;
	
	/**
	 * 0 means character data is discarded; the other values pick the field to append to.
	 */
	int currentstate=0;
	
	public PasswordHandler(Context context,Handler handler){
		mContext=context;
		mHandler=handler;
	}
	
	@Override
	public void startDocument() throws SAXException {}

	@Override
	public void endDocument() throws SAXException {
		// The parse runs on the main thread, so this message is handled only after parse returns.
		Message msg = new Message();
		msg.what = PasswordBook.REFREASH_LIST;
		mHandler.sendMessage(msg);
	}

	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
		// Matching uses localName, which depends on the parser being namespace-aware.
		if (localName.equals("item"))
		{
			currentstate=0;
		}
		else if (localName.equals("title")){
			currentstate=PASSWORD_TITLE;
			// Each field is reset to "" so that text split across several characters calls can be
			// appended.
			Title="";
		}
		else if (localName.equals("url")){
			currentstate=PASSWORD_URL;
			Url="";
		}
		else if (localName.equals("account")){
			currentstate=PASSWORD_ACCOUNT;
			Account="";
		}
		else if (localName.equals("password")){
			currentstate=PASSWORD_PASSWORD;
			Password="";
		}
		else{
			currentstate=0;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)throws SAXException {
		// Resetting on every end tag drops the whitespace between elements.
		currentstate=0;
		if (localName.equals("item"))
		{
			// The nocontent2 placeholder written by serializeToXML is turned back into an empty
			// field.
			if (Title.equals(mContext.getResources().getString(R.string.nocontent2))) Title="";
			if (Url.equals(mContext.getResources().getString(R.string.nocontent2))) Url="";
			if (Account.equals(mContext.getResources().getString(R.string.nocontent2))) Account="";
			if (Password.equals(mContext.getResources().getString(R.string.nocontent2))) Password="";
			
			// An item whose four fields are all empty is skipped.
			if (!(Title.length() == 0 && Url.length() == 0
					&& Account.length() == 0 && Password.length() == 0)) {
				PasswordInfo p=new PasswordInfo();
				p.setTitle(Title);
				p.setUrl(Url);
				p.setAccount(Account);
				p.setPassword(Password);
				PasswordBook.addPasswordInfo(p);
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String theString = new String(ch, start, length);
		switch (currentstate)
		{
		case PASSWORD_TITLE:
			Title+=theString;
			break;
		case PASSWORD_URL:
			Url+=theString;
			break;
		case PASSWORD_ACCOUNT:
			Account+=theString;
			break;
		case PASSWORD_PASSWORD:
			Password+=theString;
			break;
		default:
			break;
		}
	}
	
}
