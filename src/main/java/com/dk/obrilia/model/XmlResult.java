/*
 * Simple XML root element "root" holding inline quiz elements as QuizXml objects; the constructor
 * starts an empty list, so a fresh instance returns an empty list rather than null.
 */
package com.dk.obrilia.model;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="root")
public class XmlResult {

	@ElementList(inline = true)
	private ArrayList<QuizXml> quizList;

	public XmlResult(){
		setQuizList(new ArrayList<QuizXml>());
	}
	
	/**
	 * @param quizList the quizList to set
	 */
	public void setQuizList(ArrayList<QuizXml> quizList) {
		this.quizList = quizList;
	}

	
	/**
	 * @return the quizList
	 */
	public ArrayList<QuizXml> getQuizList() {
		return quizList;
	}
	
}
