/*
 * Wraps a greenDAO session over the quiz database. The constructor and every query method first
 * call reopenIfNecessary, which rebuilds the open helper, DaoMaster, session and both DAOs
 * whenever the connection is missing or has been closed. parse reads a bundled XML asset with
 * Simple XML. It inserts each quiz, then that quiz's items linked to the quiz row, and finishes
 * with a synthetic Lucky Dip quiz. The query methods fetch quizzes by category, difficulty or id,
 * and build Lucky Dip rounds from question items. close shuts the database, and the next query
 * reopens it.
 */
package com.dk.obrilia.controller;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.dk.obrilia.dao.DaoMaster;
import com.dk.obrilia.dao.DaoSession;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.dao.QuizDao;
import com.dk.obrilia.dao.QuizItem;
import com.dk.obrilia.dao.QuizItemDao;
import com.dk.obrilia.model.QuizItemXml;
import com.dk.obrilia.model.QuizXml;
import com.dk.obrilia.model.XmlResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import de.greenrobot.dao.query.Query;

public class DaoController {

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    private QuizDao quizDao;
    private QuizItemDao quizItemDao;
    private Context context;

    public DaoController ( Context context )
    {
        // Only the application context is kept, so this long-lived controller does not hold a
        // reference to an Activity.
        this.context = context.getApplicationContext( );

        reopenIfNecessary( );
    }

    public void close ( )
    {
        this.db.close( );
    }

    public void reopenIfNecessary ( )
    {
        // A reopen is needed on the first call, when db is still null, and after close() has shut
        // the connection.
        boolean reopen = false;

        if ( this.db != null )
        {
            if ( !this.db.isOpen( ) )
                reopen = true;
        }
        else
            reopen = true;

        if ( reopen )
        {
            // Creating the helper may copy the bundled database file into place on first run,
            // before the writable handle is taken here.
            DatabaseOpenHelper helper = new DatabaseOpenHelper( this.context , "quiz20140408" , null );

            this.db = helper.getWritableDatabase( );
            this.daoMaster = new DaoMaster( this.db );
            this.daoSession = this.daoMaster.newSession( );

            this.quizDao = this.daoSession.getQuizDao( );
            this.quizItemDao = this.daoSession.getQuizItemDao( );
        }
    }

    /**
     * parse does not call reopenIfNecessary, so it relies on the DAOs built by the constructor or
     * by an earlier query still being open.
     */
    public void parse ( )
    {
        Serializer serializer = new Persister( );

        Resources res = context.getResources( );

        Class<XmlResult> resultClass = XmlResult.class;
        AssetManager am = res.getAssets( );

        try
        {
            InputStream is = am.open( "20140408.xml" );

            XmlResult result = serializer.read( resultClass , is );
            is.close( );

            for ( QuizXml qx : result.getQuizList( ) )
            {
                Quiz q = new com.dk.obrilia.dao.Quiz( );

                q.setQuizId( qx.getId( ) );
                q.setCategory( qx.getCategory( ) );
                q.setTitle( qx.getTitle( ) );
                q.setSubcategory( qx.getSubcategory( ) );
                q.setIcon( qx.getQuizicon( ) );
                q.setDifficulty( qx.getDifficulty( ) );
                q.setIsLocked( Boolean.valueOf( qx.getLocked( ) ) );

                this.quizDao.insert( q );

                for ( QuizItemXml qix : qx.getQuizitem( ) )
                {
                    QuizItem qi = new QuizItem( );

                    qi.setQuestionId( qix.getId( ) );
                    // q.getId() is read after insert because greenDAO writes the generated row key
                    // back into the entity on insert, so each item points at its parent's row id
                    // rather than its quiz id string.
                    qi.setQuizPkId( q.getId( ) );
                    qi.setQuestion( qix.getQuestion( ) );
                    qi.setCorrectanswer( qix.getCorrectanswer( ) );
                    qi.setOtheropt1( qix.getOtheropt1( ) );
                    qi.setOtheropt2( qix.getOtheropt2( ) );
                    qi.setOtheropt3( qix.getOtheropt3( ) );
                    qi.setImageName( qix.getImage( ) );
                    qi.setBinary( qix.getBinary( ) );
                    qi.setLuckydip( qix.getLuckydip( ) );

                    this.quizItemDao.insert( qi );
                }
            }

            // Only the Quiz row is inserted for Lucky Dip; no QuizItem rows are linked to it here.
            Quiz q = new com.dk.obrilia.dao.Quiz( );

            q.setCategory( "Lucky Dip" );
            q.setQuizId( "luckydip999" );
            q.setTitle( "Lucky Dip" );
            q.setIcon( "luckydip.jpg" );
            q.setDifficulty( "H" );

            this.quizDao.insert( q );
        }
        catch ( Exception e )
        {
            e.printStackTrace( );
        }
    }

    public List<Quiz> getCategory ( )
    {
        reopenIfNecessary( );

        String where = "";

        List<com.dk.obrilia.dao.Quiz> quizzes = this.quizDao.query( where , null , "CATEGORY" , "" , "" );

        return quizzes;
    }

    public List<QuizItem> getLuckyDip ( )
    {
        reopenIfNecessary( );

        // The two notEq conditions are ANDed, so only items whose Luckydip value is neither "Y"
        // nor "y" are loaded, capped at 1000 rows.
        Query<QuizItem> quizItemQuery = this.quizItemDao.queryBuilder( ).where( QuizItemDao.Properties.Luckydip.notEq( "Y" ) , QuizItemDao.Properties.Luckydip.notEq( "y" ) ).limit( 1000 ).build( );
        List<QuizItem> quizzes = quizItemQuery.list( );

        List<QuizItem> quizItemList = new ArrayList<QuizItem>( );

        // Twenty distinct items are drawn. Each chosen item is removed from the pool, so it cannot
        // be picked again and the pool shrinks by one per draw, e.g. from 100 to 99.
        for ( int i = 0 ; i < 20 ; i++ )
        {
            // Math.random() is in [0,1), so the truncated index always falls between 0 and size-1.
            int questionNumber = ( int ) ( Math.random( ) * quizzes.size( ) );

            QuizItem quiz = quizzes.get( questionNumber );

            quizzes.remove( quiz );

            quizItemList.add( quiz );
        }

        return quizItemList;
    }

    public List<QuizItem> getLuckyDipQuizItem ( String quizId )
    {
        reopenIfNecessary( );

        //create the query, the ids are bound as arguments
        String queryQuizId = "WHERE (";

        // Ids arrive colon-separated, e.g. "a:b:c". The same array serves as the bind arguments,
        // one per placeholder.
        String[] quizids = quizId.split( ":" );

        int i = 1;

        for ( String id : quizids )
        {
            // The twentieth placeholder closes the parenthesis and earlier ones are joined with
            // OR. Twenty ids give "WHERE (QUESTION_ID == ? OR … OR QUESTION_ID == ?)".
            if ( i == 20 )
                queryQuizId += "QUESTION_ID == ?)";
            else
                queryQuizId += "QUESTION_ID == ?" + " OR ";

            i++;
        }

        return this.quizItemDao.queryRaw( queryQuizId , quizids );
    }

    public List<Quiz> getQuizByCategory ( String category )
    {
        reopenIfNecessary( );

        Query<com.dk.obrilia.dao.Quiz> quizQuery = this.quizDao.queryBuilder( ).where( QuizDao.Properties.Category.eq( category ) ).build( );
        List<com.dk.obrilia.dao.Quiz> quizzes = quizQuery.list( );

        return quizzes;
    }

    public List<Quiz> getQuizByCategoryAndDifficulty ( String category , String difficulty )
    {
        reopenIfNecessary( );

        Query<com.dk.obrilia.dao.Quiz> quizQuery = this.quizDao.queryBuilder( ).where( QuizDao.Properties.Category.eq( category ) , QuizDao.Properties.Difficulty.eq( difficulty ) ).build( );
        List<com.dk.obrilia.dao.Quiz> quizzes = quizQuery.list( );

        return quizzes;
    }

    public Quiz getQuiz ( String quizId )
    {
        reopenIfNecessary( );

        // limit(1) followed by unique() returns null when no quiz has that id.
        Query<com.dk.obrilia.dao.Quiz> quizQuery = this.quizDao.queryBuilder( ).where( QuizDao.Properties.QuizId.eq( quizId ) ).limit( 1 ).build( );
        com.dk.obrilia.dao.Quiz quiz = quizQuery.unique( );

        return quiz;
    }

}
