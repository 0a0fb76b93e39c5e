/*
 * Holds the player's account fields; each starts false or empty through reset(), and only username
 * and email can be changed afterwards.
 */
package com.dk.obrilia.model;

/**
 * The player's account details sent with a connect request. reset() empties every field.
 */
public class User {

	private boolean isFacebook;
	private String facebookId;
	private String facebookName;
	private String facebookToken;
	private String username;
	private String password;
	private String email;

	public User() {
		// Running reset() here keeps a new object's getters from returning null, although
		// setUsername and setEmail still accept null.
		reset();
	}

	public void reset() {
		isFacebook = false;
		facebookId = "";
		facebookName = "";
		facebookToken = "";
		username = "";
		password = "";
		email = "";
	}

	public boolean isFacebook() {
		return isFacebook;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public String getFacebookName() {
		return facebookName;
	}

	public String getFacebookToken() {
		return facebookToken;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
