/*
 * A greenDAO OpenHelper that, on construction, seeds the app's database file from a bundled asset
 * named after the database plus ".sqlite" when no database can be opened at the expected path.
 * createDataBase probes with a read-only open. If that fails, it has the framework create the
 * file, closes it, then overwrites it with a byte copy of the asset. onUpgrade does nothing, so a
 * schema version change leaves the copied file as it is. openDatabase, getSqliteDatabase and close
 * manage a second direct handle alongside the one the superclass keeps.
 */
package com.dk.obrilia.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.dk.obrilia.dao.DaoMaster;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseOpenHelper extends DaoMaster.OpenHelper {

    private String DB_NAME;
    private String DB_PATH;

    private Context context;
    private SQLiteDatabase sqliteDatabase;

    public DatabaseOpenHelper ( Context context , String name , SQLiteDatabase.CursorFactory factory )
    {
        super( context , name , factory );

        this.context = context.getApplicationContext( );
        this.DB_NAME = name;

        // The folder SQLiteOpenHelper itself opens the database in, with the separator that
        // joins it to the name.
        this.DB_PATH = context.getDatabasePath( name ).getParent( ) + "/";

        try
        {
            createDataBase( );
        }
        catch ( Exception ex )
        {
            // Any exception is rethrown as an Error, so code that only catches Exception will not
            // intercept it, and construction fails.
            throw new Error( "Unable to create database" );
        }
    }

    public void onUpgrade ( SQLiteDatabase db , int oldVersion , int newVersion )
    {

    }

    public void openDatabase ( )
    {
        this.sqliteDatabase = SQLiteDatabase.openDatabase( this.DB_PATH + this.DB_NAME , null , SQLiteDatabase.OPEN_READWRITE );
    }

    public synchronized void close ( )
    {
        if ( this.sqliteDatabase != null )
            if ( this.sqliteDatabase.isOpen( ) )
                this.sqliteDatabase.close( );

        super.close( );
    }

    public SQLiteDatabase getSqliteDatabase ( )
    {
        return this.sqliteDatabase;
    }

    public void createDataBase ( )
    {
        boolean databaseExists = databaseExists( );

        if ( !databaseExists )
        {
            // getReadableDatabase makes the framework create the databases folder and the file, so
            // FileOutputStream has somewhere to write. The handle is closed before the file is
            // overwritten.
            SQLiteDatabase db = getReadableDatabase( );

            db.close( );

            copyDataBase( );
        }
    }

    private boolean databaseExists ( )
    {
        SQLiteDatabase db = null;

        try
        {
            String mypath = this.DB_PATH + this.DB_NAME;

            // A read-only open serves as the existence test. An SQLiteException is printed and
            // treated as "absent".
            db = SQLiteDatabase.openDatabase( mypath , null , SQLiteDatabase.OPEN_READONLY );
        }
        catch ( SQLiteException sqle )
        {
            sqle.printStackTrace( );
        }

        if ( db != null )
            db.close( );

        return db == null ? false : true;
    }

    public void copyDataBase ( )
    {
        OutputStream databaseOutputFile;
        InputStream databaseInputFile;
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];

        String outputFileName = this.DB_PATH + this.DB_NAME;
        int length;

        try
        {
            databaseInputFile = context.getAssets( ).open( this.DB_NAME + ".sqlite" );
            databaseOutputFile = new FileOutputStream( outputFileName );

            // The asset is copied in 1 KB chunks. The loop stops when read returns -1 at end of
            // stream.
            while ( ( length = databaseInputFile.read( buffer ) ) > 0 )
            {
                databaseOutputFile.write( buffer , 0 , length );
                databaseOutputFile.flush( );
            }

            databaseInputFile.close( );
            databaseOutputFile.close( );
        }
        catch ( FileNotFoundException exFnf )
        {
            // If the asset cannot be opened, the exception is printed and the empty file created
            // by getReadableDatabase stays in place.
            exFnf.printStackTrace( );
        }
        catch ( IOException exIo )
        {
            exIo.printStackTrace( );
        }
    }

}
