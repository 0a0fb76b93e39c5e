package com.dk.obrilia.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * The "result" root of a connect response; its message carries the result code.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("result")
public class Connect {

	@JsonProperty("message")
	private String message;

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
}
