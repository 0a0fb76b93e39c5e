/*
 * Sends a login request built from the held User to the web service. getConnectHashmap turns the
 * User's fields, plus the device region and GMT offset, into string parameters for
 * WebserviceController.connect. The no-argument connect sends whatever the User currently holds
 * and prints the reply message. The two-argument connect first resets the User, fills in email and
 * username, and returns the reply message as an int. Both record the Connect event in
 * webserviceEvent, and both swallow any exception thrown by the call.
 */
package com.dk.obrilia.controller;

import com.dk.obrilia.global.GlobalHelper;
import com.dk.obrilia.global.WebserviceEvent;
import com.dk.obrilia.model.Connect;
import com.dk.obrilia.model.User;

import java.util.HashMap;

public class ConnectController {

    private WebserviceController webserviceController;

    private User user;

    private WebserviceEvent webserviceEvent;

    public ConnectController ( )
    {
        this.webserviceController = new WebserviceController( null );
        this.user = new User( );
    }

    /**
     * The "method" value is "facebook" when the User is flagged that way and "email" otherwise.
     * Every other key is put unconditionally, so a getter that returns null still leaves its key
     * in the map with a null value, which HashMap allows.
     */
    private HashMap<String,String> getConnectHashmap ( )
    {
        HashMap<String,String> connectHashMap = new HashMap<String,String>( );

        if ( this.user.isFacebook( ) )
            connectHashMap.put( "method" , "facebook" );
        else
            connectHashMap.put( "method" , "email" );

        connectHashMap.put( "facebook_id" , this.user.getFacebookId( ) );
        connectHashMap.put( "facebook_name" , this.user.getFacebookName( ) );
        connectHashMap.put( "facebook_token" , this.user.getFacebookToken( ) );

        connectHashMap.put( "username" , this.user.getUsername( ) );
        connectHashMap.put( "password" , this.user.getPassword( ) );
        connectHashMap.put( "email" , this.user.getEmail( ) );

        connectHashMap.put( "region" , GlobalHelper.getRegion( ) );
        // Double.toString renders the offset as a decimal string, e.g. 5.5 hours becomes "5.5" and
        // 0 becomes "0.0".
        connectHashMap.put( "timezone" , Double.toString( GlobalHelper.getHoursFromGMT( ) ) );

        return connectHashMap;
    }

    public void connect ( )
    {
        this.webserviceEvent = WebserviceEvent.Connect;

        try
        {
            Connect connect = this.webserviceController.connect( getConnectHashmap( ) );

            System.out.println( connect.getMessage( ) );
        }
        catch ( Exception ex )
        {

        }
    }

    public int connect ( String email , String displayName )
    {
        // The reset comes first so that fields from an earlier login, such as a stored facebook
        // token, are not carried into this request's map.
        this.user.reset( );

        this.user.setEmail( email );
        this.user.setUsername( displayName );

        this.webserviceEvent = WebserviceEvent.Connect;

        // -1 is what the caller gets when the call throws or when the message is not numeric,
        // because the NumberFormatException from parseInt is caught by the same empty catch.
        int returnVal = -1;

        try
        {
            Connect connect = this.webserviceController.connect( getConnectHashmap( ) );

            returnVal = Integer.parseInt( connect.getMessage( ) );
        }
        catch ( Exception ex )
        {

        }

        return returnVal;
    }
}
