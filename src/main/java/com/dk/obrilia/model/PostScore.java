/*
 * Jackson model with "result" as its root name, whose "error" array maps to ScoreError objects;
 * unknown fields are ignored. hasError reports whether a first entry exists. The other getters
 * read that first entry's session, hashtest and message, so they assume hasError returned true.
 */
package com.dk.obrilia.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("result")
public class PostScore {

	@JsonProperty("error")
	private List<ScoreError> scoreErrorList;

	/**
	 * @param scoreErrorList
	 *            the scoreErrorList to set
	 */
	public void setScoreError(List<ScoreError> scoreErrorList) {
		this.scoreErrorList = scoreErrorList;
	}

	/**
	 * @return the scoreError
	 */
	public List<ScoreError> getScoreErrorList() {
		return scoreErrorList;
	}

	public boolean hasError() {

		try {
			// A null or empty list throws inside the try, which is caught and reported as no
			// error.
			return scoreErrorList.get(0) != null ? true : false;
		} catch (Exception e) {
			return false;
		}
	}

	public String getScoreSession() {
		return scoreErrorList.get(0).getSession();
	}

	public String getHashTest() {
		return scoreErrorList.get(0).getHashTest();
	}

	public String getError() {
		return scoreErrorList.get(0).getMessage();
	}
}
