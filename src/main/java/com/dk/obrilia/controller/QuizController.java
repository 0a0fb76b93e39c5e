/*
 * Tracks one play-through of a quiz: the current position in the item list, the points earned and
 * the count of correct answers. The constructor loads the first item. next advances the position
 * and loads the following item until 20 questions have been asked. isCorrect checks a chosen
 * answer against the correct answer, or against the binary field for true/false items, and adds
 * points on a match. autoAnswer credits points without any check. getAnswers and getFiftyFifty
 * build shuffled option lists for display.
 */
package com.dk.obrilia.controller;

import com.dk.obrilia.dao.QuizItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuizController {

    /**
     * index serves both as the count of questions asked and as the position in quizItemList.
     */
    private int index = 0;
    private int points = 0;
    private int correct = 0;

    private List<QuizItem> quizItemList;
    private QuizItem quizItem;

    public QuizController ( List<QuizItem> quizItemList )
    {
        this.quizItemList = quizItemList;

        // The first item is fetched at construction, so the list must already be non-empty or
        // get(0) throws.
        this.quizItem = getQuizItem( );
    }

    public int getIndex ( )
    {
        return index;
    }

    public void setIndex ( int index )
    {
        this.index++;
    }

    public int getPoints ( )
    {
        return points;
    }

    public void setPoints ( int points )
    {
        // The value is added to the running total rather than replacing it.
        this.points += points;
    }

    public int getCorrect ( )
    {
        return correct;
    }

    public void setCorrect ( int correct )
    {
        this.correct++;
    }

    public List<QuizItem> getQuizItemList ( )
    {
        return quizItemList;
    }

    public String getQuestion ( )
    {
        return this.quizItem.getQuestion( );
    }

    public ArrayList<String> getAnswers ( )
    {
        ArrayList<String> answers = new ArrayList<String>( );

        answers.add( this.quizItem.getCorrectanswer( ) );
        answers.add( this.quizItem.getOtheropt1( ) );
        answers.add( this.quizItem.getOtheropt2( ) );
        answers.add( this.quizItem.getOtheropt3( ) );

        // The correct answer is shuffled in with the three other options, so its position changes
        // on every call.
        Collections.shuffle( answers );

        return answers;
    }

    public void setQuizItemList ( List<QuizItem> quizItemList )
    {
        this.quizItemList = quizItemList;
    }

    private QuizItem getQuizItem ( )
    {
        return this.quizItemList.get( this.index );
    }

    public boolean isCorrect ( String answer , int points )
    {
        boolean isCorrect = false;

        // The item's binary field decides whether the answer is compared with the correct-answer
        // text or with "True"/"False".
        if ( !isTrueOrFalse( ) )
        {
            if ( answer.equals( this.quizItem.getCorrectanswer( ) ) )
                isCorrect = true;
        }
        else
        {
            if ( answer.equals( this.quizItem.getBinary( ) ) )
                isCorrect = true;
        }

        if ( isCorrect )
        {
            this.setPoints( points );

            this.correct++;
        }

        return isCorrect;
    }

    public String getCorrectAnswer ( )
    {
        String correctAnswer = this.quizItem.getCorrectanswer( );

        if ( isTrueOrFalse( ) )
            correctAnswer = this.quizItem.getBinary( );

        return correctAnswer;
    }

    public void autoAnswer ( int points )
    {
        this.setPoints( points );

        this.correct++;
    }

    public boolean next ( )
    {
        boolean hasNext = false;

        // The index is advanced before the completion check. After the 20th question, next returns
        // false and quizItem stays on the last item shown.
        this.index++;

        if ( !hasCompletedQuiz( ) )
        {
            // Positions 1 to 19 are loaded here, so the list must hold at least 20 items.
            this.quizItem = getQuizItem( );

            hasNext = true;
        }

        return hasNext;
    }

    public boolean hasImage ( )
    {
        // A null image name means the question has no picture.
        return this.quizItem.getImageName( ) != null;
    }

    public String getImage ( )
    {
        return this.quizItem.getImageName( );
    }

    public ArrayList<String> getFiftyFifty ( )
    {
        ArrayList<String> answers = new ArrayList<String>( );

        answers.add( this.quizItem.getOtheropt1( ) );
        answers.add( this.quizItem.getOtheropt2( ) );
        answers.add( this.quizItem.getOtheropt3( ) );

        Collections.shuffle( answers );

        // After the shuffle, removing index 1 twice drops the items that sat at positions 1 and 2.
        // One wrong option is left, and the correct answer is then added to make two.
        answers.remove( 1 );
        answers.remove( 1 );

        answers.add( this.quizItem.getCorrectanswer( ) );

        Collections.shuffle( answers );

        return answers;
    }

    public boolean hasCompletedQuiz ( )
    {
        // The quiz length is fixed at 20, whatever the size of the list.
        return this.index >= 20;
    }

    public boolean isTrueOrFalse ( )
    {
        boolean returnVal = false;

        try
        {
            // Only the exact, case-sensitive texts "True" and "False" count. A null binary value
            // throws inside the try, and the item is then treated as multiple choice.
            if ( this.quizItem.getBinary( ).equals( "True" ) || this.quizItem.getBinary( ).equals( "False" ) )
                returnVal = true;
        }
        catch ( Exception e )
        {

        }

        return returnVal;
    }

}
