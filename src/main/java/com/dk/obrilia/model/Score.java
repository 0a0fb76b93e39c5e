package com.dk.obrilia.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One leaderboard entry: the player's name and the score as the server sends it, as text.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class Score {

	@JsonProperty("username")
	private String username;

	@JsonProperty("score")
	private String score;

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return the score
	 */
	public String getScore() {
		return score;
	}
}
