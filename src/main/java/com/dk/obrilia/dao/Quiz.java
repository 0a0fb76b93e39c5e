package com.dk.obrilia.dao;

import android.content.Context;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table QUIZ.
 */
public class Quiz {

    private Long id;
    private String quizId;
    private String category;
    private String title;
    private String subcategory;
    private String icon;
    /** "E", "M" or "H". */
    private String difficulty;
    private Boolean isLocked;
    /** Coins needed to unlock a locked quiz. */
    private Double price;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<QuizItem> quizItems;

    public Quiz() {
    }

    public Quiz(Long id, String quizId, String category, String title, String subcategory, String icon, String difficulty, Boolean isLocked, Double price) {
        this.id = id;
        this.quizId = quizId;
        this.category = category;
        this.title = title;
        this.subcategory = subcategory;
        this.icon = icon;
        this.difficulty = difficulty;
        this.isLocked = isLocked;
        this.price = price;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public Boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<QuizItem> getQuizItems() {
        if (quizItems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QuizItemDao targetDao = daoSession.getQuizItemDao();
            List<QuizItem> quizItemsNew = targetDao._queryQuiz_QuizItems(id);
            synchronized (this) {
                if(quizItems == null) {
                    quizItems = quizItemsNew;
                }
            }
        }
        return quizItems;
    }

    /**
     * Lucky Dip owns no items in the database; its drawn questions are set here instead.
     */
    public void setLuckyDipQuizItems(List<QuizItem> quizItems) {
        this.quizItems = quizItems;
    }

    /**
     * "E", "M" and "H" read "Easy", "Medium" and "Hard"; any other value is returned as it is.
     */
    public String getDifficultyDescription() {
        if ("E".equals(difficulty)) {
            return "Easy";
        } else if ("M".equals(difficulty)) {
            return "Medium";
        } else if ("H".equals(difficulty)) {
            return "Hard";
        }
        return difficulty;
    }

    /**
     * The category's drawable is named after it in lower case, "&" as "and", without spaces, then
     * "l": "Science & Technology" gives scienceandtechnologyl. 0 when there is none.
     */
    public int getCategoryDrawable(Context context) {
        String name = category.toLowerCase().replace("&", "and").replace(" ", "") + "l";
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

}
