package com.dk.obrilia.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

/**
 * One board from the "result" root of a scoreboard response: the scores best first, and the asking
 * player's rank and points.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("result")
public class CategoryLeaderBoard {

	@JsonProperty("scores")
	private List<Score> scoreList;

	@JsonProperty("rank")
	private String rank;

	@JsonProperty("points")
	private String points;

	/**
	 * @return the scoreList
	 */
	public List<Score> getScoreList() {
		return scoreList;
	}

	/**
	 * @return the rank
	 */
	public String getRank() {
		return rank;
	}

	/**
	 * @return the points
	 */
	public String getPoints() {
		return points;
	}
}
