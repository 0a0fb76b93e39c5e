package com.dk.obrilia.model;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Maps one quiz element. Every field except quizitem may be absent and then stays null.
 */
@Root(name = "quiz")
public class QuizXml {

	@Element(required = false)
	private String category;
	
	@Element(required = false)
	private String subcategory;
	
	@Element(required = false)
	private String difficulty;
	
	/**
	 * id comes from an attribute on the title child element, while title holds that same element's
	 * text.
	 */
	@Attribute(required = false)
	@Path("title")
	private String id;
	
	/**
	 * locked is kept as raw text and is not converted to a boolean here.
	 */
	@Element(required = false)
	private String locked;

	@Element(required = false)
	private String quizicon;

	@Element(required = false)
	private String region;

	@Path("title")
	@Text(required = false)
	private String title;

	/**
	 * contentversion is also kept as text, so any comparison happens elsewhere.
	 */
	@Element(required = false)
	private String contentversion;
	
	/**
	 * This inline list has quizitem elements sitting directly under quiz with no wrapper element.
	 * It is required by default, so a quiz with no items fails to parse.
	 */
	@ElementList(inline = true)
	private ArrayList<QuizItemXml> quizitem;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return the subcategory
	 */
	public String getSubcategory() {
		return subcategory;
	}

	/**
	 * @param subcategory the subcategory to set
	 */
	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}

	/**
	 * @return the difficulty
	 */
	public String getDifficulty() {
		return difficulty;
	}

	/**
	 * @param difficulty the difficulty to set
	 */
	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	/**
	 * @return the locked
	 */
	public String getLocked() {
		return locked;
	}

	/**
	 * @param locked the locked to set
	 */
	public void setLocked(String locked) {
		this.locked = locked;
	}

	/**
	 * @return the quizicon
	 */
	public String getQuizicon() {
		return quizicon;
	}

	/**
	 * @param quizicon the quizicon to set
	 */
	public void setQuizicon(String quizicon) {
		this.quizicon = quizicon;
	}

	/**
	 * @return the region
	 */
	public String getRegion() {
		return region;
	}

	/**
	 * @param region the region to set
	 */
	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * @param quizitem the quizitem to set
	 */
	public void setQuizitem(ArrayList<QuizItemXml> quizitem) {
		this.quizitem = quizitem;
	}

	/**
	 * @return the quizitem
	 */
	public ArrayList<QuizItemXml> getQuizitem() {
		return quizitem;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param contentversion the contentversion to set
	 */
	public void setContentversion(String contentversion) {
		this.contentversion = contentversion;
	}

	/**
	 * @return the contentversion
	 */
	public String getContentversion() {
		return contentversion;
	}
}
