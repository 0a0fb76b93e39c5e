/*
 * Persists coins, per-quiz purchase flags and a facebook-like flag in the "PURCHASE" preferences
 * file. Every accessor calls initialize first, which fetches the preferences again and creates a
 * new editor before each read or write. calculateCoinBonus turns a difficulty and a count of
 * correct answers into a coin award and adds it to the stored balance.
 */
package com.dk.obrilia.controller;

import android.content.Context;
import android.content.SharedPreferences;

public class PurchaseController {

    /**
     * Coins are stored under this key string, not under a key matching the field name. Changing
     * the string would hide balances already saved.
     */
    private static String COIN_CREDIT = "QUIZ_FIRST_ATTEMPT_POINTS";
    private static String PURCHASE = "PURCHASE";
    private static String HAS_PURCHASED = "HAS_PURCHASED";
    private static String HAS_LIKED_FACEBOOK = "HAS_LIKED_FACEBOOK";

    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedPreferencesEditor;

    public PurchaseController ( Context context )
    {
        this.context = context;

        initialize( );
    }

    public void initialize ( )
    {
        // Mode 0 is the value of Context.MODE_PRIVATE.
        this.sharedPreferences = this.context.getSharedPreferences( PURCHASE , 0 );
        this.sharedPreferencesEditor = this.sharedPreferences.edit( );
    }

    public void updateCoins ( int amount )
    {
        initialize( );

        // This is a read-modify-write of the stored balance, so a negative amount subtracts coins.
        int coins = getCoins( );

        coins += amount;

        this.sharedPreferencesEditor.putInt( COIN_CREDIT , coins );
        this.sharedPreferencesEditor.apply( );
    }

    public int getCoins ( )
    {
        initialize( );

        return this.sharedPreferences.getInt( COIN_CREDIT , 0 );
    }

    public void setHasPurchasedQuiz ( String quizId , boolean hasPurchased )
    {
        initialize( );

        // Each quiz has its own key, formed by appending the quiz id, e.g. "HAS_PURCHASED" + "q7"
        // gives "HAS_PURCHASEDq7".
        this.sharedPreferencesEditor.putBoolean( HAS_PURCHASED + quizId , hasPurchased );
        this.sharedPreferencesEditor.apply( );
    }

    public boolean hasPurchasedQuiz ( String quizId )
    {
        initialize( );

        return this.sharedPreferences.getBoolean( HAS_PURCHASED + quizId , false );
    }

    public void setHasLikedFacebook ( boolean hasLiked )
    {
        initialize( );

        this.sharedPreferencesEditor.putBoolean( HAS_LIKED_FACEBOOK , hasLiked );
        this.sharedPreferencesEditor.apply( );
    }

    public boolean hasLikedFacebook ( )
    {
        initialize( );

        return this.sharedPreferences.getBoolean( HAS_LIKED_FACEBOOK , false );
    }

    /**
     * Tiers are 20 correct, 15 to 19, 10 to 14, and fewer than 10 (no award). For example, "M"
     * with 16 correct gives 5 coins. Difficulty codes are matched case-sensitively, and an unknown
     * code gives 0.
     */
    public int calculateCoinBonus ( String difficulty , int correctNumber )
    {
        int coinCredits = 0;

        if ( difficulty.equals( "E" ) )
        {
            if ( correctNumber == 20 )
                coinCredits = 5;
            else if ( correctNumber >= 15 )
                coinCredits = 2;
            else if ( correctNumber >= 10 )
                coinCredits = 1;
        }
        else if ( difficulty.equals( "M" ) )
        {
            if ( correctNumber == 20 )
                coinCredits = 10;
            else if ( correctNumber >= 15 )
                coinCredits = 5;
            else if ( correctNumber >= 10 )
                coinCredits = 2;
        }
        else if ( difficulty.equals( "H" ) )
        {
            if ( correctNumber == 20 )
                coinCredits = 15;
            else if ( correctNumber >= 15 )
                coinCredits = 10;
            else if ( correctNumber >= 10 )
                coinCredits = 5;
        }

        // A zero award skips the preference write entirely.
        if ( coinCredits != 0 )
            updateCoins( coinCredits );

        return coinCredits;
    }

}
