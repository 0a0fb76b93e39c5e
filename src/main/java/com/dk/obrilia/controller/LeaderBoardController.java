/*
 * Posts quiz scores and fetches per-category leaderboards through WebserviceController. Each
 * request is tagged with the username, the device id and a numeric board type derived from the
 * category name. A score post carries a "hash": the MD5 of the stored session token, session and
 * score, or "expired" when the LeaderBoardSession has lapsed. On a server error, postScore stores
 * the session the reply returns, resets the session index and retries, up to NUMBER_OF_REQUESTS
 * attempts. A success advances the session index. A private preferences file holds the player's
 * leaderboard display name.
 */
package com.dk.obrilia.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.dk.obrilia.global.GlobalHelper;
import com.dk.obrilia.global.LeaderBoardEnum;
import com.dk.obrilia.model.CategoryLeaderBoard;
import com.dk.obrilia.model.LeaderBoardSession;
import com.dk.obrilia.model.PostScore;

import java.util.HashMap;
import java.util.Map;

public class LeaderBoardController {

    private WebserviceController webserviceController;
    private LeaderBoardSession leaderBoardSession;
    private GlobalHelper globalHelper;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedPreferencesEditor;

    /**
     * This caps the retry chain. Starting from 0, calls numbered 0 to 4 each send one request, so
     * at most five posts are made.
     */
    private static int NUMBER_OF_REQUESTS = 5;

    private static String LEADERBOARD = "LEADERBOARD";
    private static String LEADERBOARD_NAME = "LEADERBOARD_NAME";

    public LeaderBoardController ( Context context )
    {
        this.webserviceController = new WebserviceController( context );
        this.globalHelper = new GlobalHelper( context );
        this.leaderBoardSession = new LeaderBoardSession( context );
        this.sharedPreferences = context.getSharedPreferences( LEADERBOARD , Context.MODE_PRIVATE );
        this.sharedPreferencesEditor = this.sharedPreferences.edit( );
    }

    private Map<String,String> getScoreHashMap ( String username , String category , int score )
    {
        // Concatenating with "" turns the int into text, e.g. 42 becomes "42".
        String scoreValue = score + "";

        Map<String,String> scoreHashMap = new HashMap<String,String>( );

        scoreHashMap.put( "username" , username );
        scoreHashMap.put( "device_id" , globalHelper.getDeviceId( ) );

        scoreHashMap.put( "type" , getLeaderBoardID( category ).getValue( ) + "" );
        // The "hash" value is recomputed on every call, so a retry picks up the session stored
        // after the previous error.
        scoreHashMap.put( "hash" , getType( category , score ) );

        scoreHashMap.put( "score" , scoreValue );

        return scoreHashMap;
    }

    private Map<String,String> getLeaderBoardHashMap ( String username , String category )
    {
        Map<String,String> scoreHashMap = new HashMap<String,String>( );

        scoreHashMap.put( "username" , username );
        scoreHashMap.put( "device_id" , globalHelper.getDeviceId( ) );

        scoreHashMap.put( "type" , getLeaderBoardID( category ).getValue( ) + "" );

        return scoreHashMap;
    }

    public void postScore ( String username , String category , int score , int numberOfRequest )
    {
        if ( numberOfRequest < NUMBER_OF_REQUESTS )
        {
            try
            {
                PostScore postScore = this.webserviceController.postScore( getScoreHashMap( username , category , score ) );

                // An error reply is expected to carry a fresh session. Storing it and resetting
                // the index lets the recursive call below build a valid hash.
                if ( postScore.hasError( ) )
                {
                    String leaderboardSession = postScore.getScoreSession( );

                    this.leaderBoardSession.setSession( leaderboardSession );
                    this.leaderBoardSession.initializeSessionIndex( );

                    postScore( username , category , score , numberOfRequest + 1 );
                }
                else
                    this.leaderBoardSession.incrementSessionIndex( );
            }
            catch ( Exception ex )
            {
                // An exception ends the retry chain at that point. Nothing is rethrown to the
                // caller.
                System.out.println( ex.toString( ) );
            }
        }
    }

    public void destroy ( )
    {
        this.webserviceController.destroy( );
    }

    public CategoryLeaderBoard getLeaderBoard ( String username , String category )
    {
        // null is returned when the web service call throws.
        CategoryLeaderBoard leaderBoard = null;

        try
        {
            leaderBoard = this.webserviceController.getScoreBoard( getLeaderBoardHashMap( username , category ) );
        }
        catch ( Exception e )
        {

        }

        return leaderBoard;
    }

    private String getType ( String category , int score )
    {
        String type = "expired";

        if ( !this.leaderBoardSession.hasSessionExpired( ) )
            type = GlobalHelper.getMD5( this.leaderBoardSession.getSessionSingleToken( ) + this.leaderBoardSession.getSession( ) + score );

        return type;
    }

    private LeaderBoardEnum getLeaderBoardID ( String category )
    {
        // Names are matched with case-sensitive equals. Any name not listed here falls back to the
        // All board.
        LeaderBoardEnum leaderBoardEnum = LeaderBoardEnum.All;

        if ( category.equals( "General Knowledge" ) )
            leaderBoardEnum = LeaderBoardEnum.GeneralKnowledge;
        else if ( category.equals( "Culture & Entertainment" ) )
            leaderBoardEnum = LeaderBoardEnum.CultureAndEntertainment;
        else if ( category.equals( "Food" ) )
            leaderBoardEnum = LeaderBoardEnum.Food;
        else if ( category.equals( "History" ) )
            leaderBoardEnum = LeaderBoardEnum.History;
        else if ( category.equals( "Around the World" ) )
            leaderBoardEnum = LeaderBoardEnum.AroundTheWorld;
        else if ( category.equals( "Sport" ) )
            leaderBoardEnum = LeaderBoardEnum.Sport;
        else if ( category.equals( "Natural History" ) )
            leaderBoardEnum = LeaderBoardEnum.NaturalHistory;
        else if ( category.equals( "Science & Technology" ) )
            leaderBoardEnum = LeaderBoardEnum.ScienceAndTechnology;

        return leaderBoardEnum;
    }

    public void setName ( String name )
    {
        this.sharedPreferencesEditor.putString( LEADERBOARD_NAME , name );
        // apply() writes the preference asynchronously, and the new value is visible to getName at
        // once.
        this.sharedPreferencesEditor.apply( );
    }

    public String getName ( )
    {
        // An empty string is returned when no name has been saved.
        return this.sharedPreferences.getString( LEADERBOARD_NAME , "" );
    }

}
