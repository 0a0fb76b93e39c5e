/*
 * Read-only holder for one question as the Simple XML framework parses it: the framework fills the
 * private fields through their annotations and nothing in the class writes them, so each getter
 * returns just what the element held.
 */
package com.dk.obrilia.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps one quizitem element: the id attribute and the question's child elements, each of which may
 * be absent and then stays null.
 */
@Root(name = "quizitem")
public class QuizItemXml {

	/**
	 * The id comes from an attribute on the quizitem tag itself, while every other field is read
	 * from a child element of that name.
	 */
	@Attribute(required = false)
	private String id;

	@Element(required = false)
	private String question;

	@Element(required = false)
	private String correctanswer;

	@Element(required = false)
	private String otheropt1;

	@Element(required = false)
	private String otheropt2;

	@Element(required = false)
	private String otheropt3;

	@Element(required = false)
	private String image;

	@Element(required = false)
	private String binary;

	@Element(required = false)
	private String luckydip;

	public String getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}

	public String getCorrectanswer() {
		return correctanswer;
	}

	public String getOtheropt1() {
		return otheropt1;
	}

	public String getOtheropt2() {
		return otheropt2;
	}

	public String getOtheropt3() {
		return otheropt3;
	}

	public String getImage() {
		return image;
	}

	public String getBinary() {
		return binary;
	}

	public String getLuckydip() {
		return luckydip;
	}
}
