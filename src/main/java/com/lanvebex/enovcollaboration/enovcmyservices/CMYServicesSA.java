package com.lanvebex.enovcollaboration.enovcmyservices;

import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATTrace;
import com.lotus.sametime.community.LoginEvent;
import com.lotus.sametime.community.STBase;
import com.lotus.sametime.community.ServerAppService;
import com.lotus.sametime.core.comparch.DuplicateObjectException;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.util.connection.Connection;
import com.lotus.sametime.core.util.connection.SocketConnection;
import com.lotus.sametime.lookup.LookupComp;
import com.lotus.sametime.token.SATokenComp;

/**
 * Class aimed to create a Server Application connecting to the community server.
 * 
 */ 

public final class CMYServicesSA implements com.lotus.sametime.community.LoginListener
{
    /**
     * The trace name is the same one CMYServicesSAStarter uses, so output from both classes
     * appears under one trace.
     */
    private static CATTrace _trace = CATTrace.getTrace("ENOVCMYServicesSA");

    private STSession sa_session = null;
    private ServerAppService saService = null;
    private final Object LOCK = new Object();
	
	private String _server = "";			// Server address for the collaboration server
	private String _runtimeLocation = "";	// URL address used for the CMY server
	private long  _cmyPort = 1516;			// CMY server port
	private long  _cmyTimeOut = 1000;		// CMY time out in milliseconds
	private boolean _useNativeSTWidget;
	private CMYServicesSAStarter _CMYServicesSAStarter = null;
	
    /**
     * Create the CMYServicesSA object using the connection settings passed as parameter (CMYServicesSAStarter.init()).
	 * @param myServicesSAStarter the starter notified of the server status
	 * @param newServer Server address for the collaboration server
	 * @param newRuntimeLocation URL address used for the CMY server
	 * @param newCmyPort CMY server port
	 * @param newCmyTimeOut CMY Time out
	 * @param newUseNativeSTWidgets tell wether native ST widget will be used or not
	 * 	 	 
     * @exception CATError.
     */
	protected CMYServicesSA(CMYServicesSAStarter myServicesSAStarter, String newServer, String newRuntimeLocation, long newCmyPort, long newCmyTimeOut, boolean newUseNativeSTWidgets ) throws CATError
	{
		try
		{
			_CMYServicesSAStarter = myServicesSAStarter;
			
			_server = newServer;
			_runtimeLocation = newRuntimeLocation;
			_cmyTimeOut = newCmyTimeOut;
			_cmyPort = newCmyPort;
			_useNativeSTWidget = newUseNativeSTWidgets;

			try
			{	
				// Putting this instance in the session name gives each CMYServicesSA its own
				// session name.
				sa_session = new STSession("CMY Service " + this);

		        STBase baseComp = new STBase( sa_session );
		        LookupComp lookupComp = new LookupComp( sa_session );
		        SATokenComp saTokenComp = new SATokenComp( sa_session );
				// All components are created before start(). If one already exists, the exception
				// is ignored and setup continues with the session as it is.
				sa_session.start();
			}
			catch (DuplicateObjectException e) 
			{
				e.getLocalizedMessage();
			}
	
			saService = ( ServerAppService ) sa_session.getCompApi( STBase.COMP_NAME );

			// parameters for the login wizard
			int appNames[] = new int[]{};       // Application capacity
		
			// 8 * 1024 = 8192. This fits in a short (max 32767), so the cast at login keeps the
			// value.
			int MAX_MESSAGE_SIZE = 8 * 1024;
		
			// connections to listen to
			int port = (int)_cmyPort;
			
			// The long port is narrowed to int. CMYServicesSAStarter only calls this with ports
			// from 0 to 65535, so no digits are lost.
			Connection connectivity[] = new Connection[] { new SocketConnection(port, 17 * 1000) };
			saService.setConnectivity( connectivity );
		 
			// Setting our standard login listener so we can account for the various events in the communities service
			saService.addLoginListener( this );
			// The login is sent while LOCK is held. loggedIn/loggedOut notify under the same LOCK,
			// so they cannot signal before this thread is waiting; wait() releases the lock.
			synchronized (LOCK)
			{
				// We've preset the _server, etc. variables for our convenience.
				saService.loginAsServerApp( newServer, (short)MAX_MESSAGE_SIZE, "LoginService", appNames  );
			 
				// This returns on the first login event or after _cmyTimeOut ms. A timeout of 0
				// waits with no limit. An elapsed timeout does not throw, and the server status is
				// then only what the callbacks set.
				try { LOCK.wait(_cmyTimeOut); } 
				catch (InterruptedException e){
					if ( _CMYServicesSAStarter != null )
							_CMYServicesSAStarter.setServerStatus(CATServer.CATSERVER_DOWN);
					throw new CATError(e, "ENOVCollaboration", "CMYAppServerLoginFailed" ); 
				}
			}
        }
        catch (Exception e1)
		{
            // Any failure during setup or login reaches the caller as a CATError with the key
            // CMYAppServerLoginFailed.
            throw new CATError(e1, "ENOVCollaboration", "CMYAppServerLoginFailed" );
		}
    }   
	
    /**
     * Create the CMYServicesSA object using the connection settings passed as parameter.
	* @param myServicesSAStarter the starter notified of the server status
	* @param newServer Server address for the collaboration server
	* @param newRuntimeLocation URL address used for the CMY server
	* @param newCmyPort CMY server port
	* @param newCmyTimeOut CMY Time out
	* @param newUseNativeSTWidgets tell wether native ST widget will be used or not
	 * 	 	 
	* @return a CMYServicesSA
     * @exception CATError.
     */
	
    public static  CMYServicesSA init(CMYServicesSAStarter myServicesSAStarter, String newServer, String newRuntimeLocation, long newCmyPort, long newCmyTimeOut, boolean newUseNativeSTWidgets ) throws CATError
    {       
        // Blocks until the server application logs in, is logged out, or the timeout elapses.
        return new CMYServicesSA(myServicesSAStarter, newServer, newRuntimeLocation, newCmyPort, newCmyTimeOut, newUseNativeSTWidgets );
    }

    
    /**
     * Destroy the CMYServicesSA object.
    */    
    public  void destroy()
    {    	
		// Logout is done before the session is stopped and unloaded. Both fields are nulled, so a
		// second call does nothing.
		_trace.println("destroy");

		// this does closes all the Lotus sessions
		if ( saService != null )
		{
			saService.logout();
			saService = null;
		}			

		if ( sa_session != null )
		{
			sa_session.stop();
			sa_session.unloadSession();
			sa_session = null;
		}
    } 

	/**
     * Returns the session of the server application
     * 
     * @return a Lotus STSession
     */
    public STSession getSASession()
    {
        return sa_session;
    }

	/**
     * Returns the service of the server application
     * 
     * @return a Lotus ServerAppService
     */
    public ServerAppService getServerAppService()
    {
        return saService;
    }


    
	/**
     * Returns the collaboration server name
     * 	 	 
     * @return a Community server name
     */    
	public String getCollaborationServerName() { return _server; }

	/**
     * Returns the URL address used to access the runtime application
     * 	 	 
     * @return a runtime location for the applet
     */    
	public String getCollaborationRuntimeLocation() { return _runtimeLocation; }

	
	/**
     * Returns the CMY server port number
     * 	 	 
     * @return a cmy port number
     */    
	public long getCollaborationCmyPort() { return _cmyPort; }

	/**
     * Returns the time out value of the CMY server
     * 	 	 
     * @return the time out of CMY server in millisecond
     */    
	public long getCollaborationCmyTimeOut() {return _cmyTimeOut; }
	

	/**
     * Returns the value of native widget flag
     * 	 	 
     * @return the flag on native widget
     */    
	public boolean useNativeSTWidgets() {return _useNativeSTWidget; }

	
	
    /**
     * Login callback. Marks the server DOWN and wakes the constructor if it is still waiting.
     */
    public void loggedOut(LoginEvent e)
    {
		synchronized (LOCK)
		{
			_trace.println("SA CMY Logger: LoggedOut" + e.getReason());
			if ( _CMYServicesSAStarter != null )
				_CMYServicesSAStarter.setServerStatus(CATServer.CATSERVER_DOWN);
			
			LOCK.notify();
		}
    }
   
   
    /**
     * Login callback. Marks the server UP and wakes the constructor if it is still waiting.
     */
    public void loggedIn(LoginEvent e)
    {	
		synchronized (LOCK)
		{
			
			if ( _CMYServicesSAStarter != null )
				_CMYServicesSAStarter.setServerStatus(CATServer.CATSERVER_UP);
				
			_trace.println("SA CMY is logged in");
			
			
			LOCK.notify();
		}
    }
}
