/*
 * Plain holder for one entry's four text fields, one getter and setter each, matching the table's
 * columns without the _id key.
 */
package com.android.dream;

//导入导出时的一条密码记录
public class PasswordInfo {
	private String title;

	private String url;

	private String account;

	private String password;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
