/*
 * Holds one quiz question row: its text, the correct answer, three other options, several further
 * text fields stored as they are, and the long key of the quiz it belongs to. It is a plain bean
 * with no logic. QuizItemDao fills it through the all-fields constructor or the setters and reads
 * it back through the getters.
 */
package com.dk.obrilia.dao;

/**
 * Entity mapped to table QUIZ_ITEM.
 */
public class QuizItem {

    private String questionId;
    /**
     * Boxed so it can be null: a null id is left unbound on insert, and QuizItemDao then writes
     * the new row id back here.
     */
    private Long id;
    private String question;
    private String correctanswer;
    private String otheropt1;
    private String otheropt2;
    private String otheropt3;
    private String binary;
    private String imageName;
    private String luckydip;
    /**
     * Primitive, so it defaults to 0 when never set and can't be null; the QUIZ_PK_ID column is
     * NOT NULL to match.
     */
    private long quizPkId;

    public QuizItem() {
    }

    public QuizItem(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the column order 0 to 10 that QuizItemDao.readEntity reads from a
     * cursor, with id second, not first.
     */
    public QuizItem(String questionId, Long id, String question, String correctanswer, String otheropt1, String otheropt2, String otheropt3, String binary, String imageName, String luckydip, long quizPkId) {
        this.questionId = questionId;
        this.id = id;
        this.question = question;
        this.correctanswer = correctanswer;
        this.otheropt1 = otheropt1;
        this.otheropt2 = otheropt2;
        this.otheropt3 = otheropt3;
        this.binary = binary;
        this.imageName = imageName;
        this.luckydip = luckydip;
        this.quizPkId = quizPkId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCorrectanswer() {
        return correctanswer;
    }

    public void setCorrectanswer(String correctanswer) {
        this.correctanswer = correctanswer;
    }

    public String getOtheropt1() {
        return otheropt1;
    }

    public void setOtheropt1(String otheropt1) {
        this.otheropt1 = otheropt1;
    }

    public String getOtheropt2() {
        return otheropt2;
    }

    public void setOtheropt2(String otheropt2) {
        this.otheropt2 = otheropt2;
    }

    public String getOtheropt3() {
        return otheropt3;
    }

    public void setOtheropt3(String otheropt3) {
        this.otheropt3 = otheropt3;
    }

    public String getBinary() {
        return binary;
    }

    public void setBinary(String binary) {
        this.binary = binary;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getLuckydip() {
        return luckydip;
    }

    public void setLuckydip(String luckydip) {
        this.luckydip = luckydip;
    }

    public long getQuizPkId() {
        return quizPkId;
    }

    public void setQuizPkId(long quizPkId) {
        this.quizPkId = quizPkId;
    }

}
