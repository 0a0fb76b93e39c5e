package com.dk.obrilia.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * One entry of a score post's error array. The server's lowercase "hashtest" key maps onto
 * hashTest.
 */
@JsonRootName("error")
public class ScoreError {

	@JsonProperty("message")
	private String message;

	@JsonProperty("session")
	private String session;

	/**
	 * The JSON name must stay "hashtest", since renaming the field alone would not change the
	 * mapped key.
	 */
	@JsonProperty("hashtest")
	private String hashTest;

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param session
	 *            the session to set
	 */
	public void setSession(String session) {
		this.session = session;
	}

	/**
	 * @return the session
	 */
	public String getSession() {
		return session;
	}

	/**
	 * @param hashTest
	 *            the hashTest to set
	 */
	public void setHashTest(String hashTest) {
		this.hashTest = hashTest;
	}

	/**
	 * @return the hashTest
	 */
	public String getHashTest() {
		return hashTest;
	}
}
