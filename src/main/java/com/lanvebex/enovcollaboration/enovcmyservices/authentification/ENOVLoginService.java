package com.lanvebex.enovcollaboration.enovcmyservices.authentification;

import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.enovcollaboration.enovcmyservices.CMYServicesSA;
import com.lanvebex.enovcollaboration.enovcmyservices.CMYServicesSAStarter;
import com.lanvebex.enovcollaboration.enovcmyservices.directory.ENOVResolverService;
import com.lanvebex.enovcollaboration.enovcmyservices.storage.ENOVStorageService;
import com.lotus.sametime.awareness.AwarenessComp;
import com.lotus.sametime.buddylist.BLComp;
import com.lotus.sametime.community.CommunityService;
import com.lotus.sametime.community.LightLoginService;
import com.lotus.sametime.community.Login;
import com.lotus.sametime.community.LoginEvent;
import com.lotus.sametime.community.LoginListener;
import com.lotus.sametime.community.MyStatusEvent;
import com.lotus.sametime.community.MyStatusListener;
import com.lotus.sametime.community.STBase;
import com.lotus.sametime.community.ServerAppService;
import com.lotus.sametime.core.comparch.DuplicateObjectException;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.core.types.STUserInstance;
import com.lotus.sametime.core.types.STUserStatus;
import com.lotus.sametime.lookup.LookupComp;
import com.lotus.sametime.lookup.LookupService;
import com.lotus.sametime.lookup.ResolveEvent;
import com.lotus.sametime.lookup.ResolveListener;
import com.lotus.sametime.lookup.Resolver;
import com.lotus.sametime.storage.StorageComp;
import com.lotus.sametime.token.SATokenComp;
import com.lotus.sametime.token.SATokenService;
import com.lotus.sametime.token.Token;
import com.lotus.sametime.token.TokenEvent;
import com.lotus.sametime.token.TokenServiceListener;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
* Login to the community server.
*/
public class ENOVLoginService implements LoginListener, TokenServiceListener, ResolveListener, MyStatusListener,com.lanvebex.catjsystem.CATISessionListener
{
	private static CATTrace _trace = CATTrace.getTrace("ENOVLoginService");

	/**
	 * Each asynchronous step (resolve, token, login, status change) waits on its own monitor. Each
	 * callback notifies only its own monitor.
	 */
	private final Object LOCK_RESOLVE = new Object();
	private final Object LOCK_TOKEN = new Object();
	private final Object LOCK_LOGIN = new Object();
	private final Object LOCK_STATUS = new Object();

	private STUserInstance userInstance = null;

	private com.lotus.sametime.core.comparch.STSession u_session = null;
	private String uid = null;
	private Token token = null;								// Token for the client
	private STUser user = null;								// The STUser object corresponding to uid

	// services provided on the server side
	private STSession m_session = null;						// session from the server
	private ServerAppService saService = null;			// service from the server
	private CMYServicesSA _CMYServicesSA = null;			
	private com.lanvebex.catjsystem.CATSession _iSession = null;

	private boolean loggedOut = false; // Logout flag
	
	private Login u_login = null;
	
	public ENOVLoginService(com.lotus.sametime.core.comparch.STSession sts)
	 {
		 u_session = sts;
	 }
	 
	 public ENOVLoginService() {}
	 
	 public com.lotus.sametime.core.comparch.STSession getUserSession()
	 {
		 return u_session;
	 }
	 
	 
	/**
	 * Logs a user to the community server.
	 * The user must have an account on the community server.
	 * 
	 * @param uid the username of the user to be logged in
	 */
	public void login( String uid, com.lanvebex.catjsystem.CATSession iSession )
	{
		// Keep the session in order to store datas
		_iSession = iSession;
		
		CMYServicesSAStarter cmyServicesSAStarter;
		// Returns null when no server named "CMYServicesSAStarter" is registered in this
		// environment.
		cmyServicesSAStarter = (CMYServicesSAStarter)CATServerManager.getServer( _iSession.getEnv(), "CMYServicesSAStarter" );

		// check if the component is already running
		if ( cmyServicesSAStarter == null )
		{
			_trace.println("Login failed - CMY Server not found");
			return;
		}

		_CMYServicesSA = cmyServicesSAStarter.getCMYServicesSA();
		
		// check if the server is running
		if ( _CMYServicesSA == null )
		{
			_trace.println("Login failed - CMYServicesSA not found");
			return;
		}

		m_session = _CMYServicesSA.getSASession();
		saService = _CMYServicesSA.getServerAppService();

		if(m_session == null)
		{
			_trace.println("Login failed - Community service is not running.");
			return;
		}

		// A null or empty uid returns silently, after the server-side fields above have already
		// been set.
		if ( uid == null || uid.equals("") )
			return;

		// if in the session, we have a stored token, we use it otherwise we must generate one
		Object sessionToken = iSession.getProperty("ENOVCOLLABORATION.STToken");
		// A token stored in the CATSession is reused. An empty token string forces a new token to
		// be generated. instanceof is already false for null.
		if ( sessionToken != null && sessionToken instanceof Token && !((Token)sessionToken).getTokenString().equals("") )
		{
			token = (Token)sessionToken;
		}
		else
		{
			loggedOut = false;

			// create a STUser object associated with the username uid and getting the token
			this.uid = uid;
			// Nothing from an earlier call counts: no user, no token.
			user = null;
			token = null;

			LookupService lookupService = ( LookupService ) m_session.getCompApi( LookupComp.COMP_NAME );
			Resolver r = lookupService.createResolver( false, false, true, false );
			r.addResolveListener( this );
			// resolve is issued while LOCK_RESOLVE is held, so resolved/resolveFailed cannot notify
			// before the wait starts.
			synchronized ( LOCK_RESOLVE )
			{
				r.resolve( uid );
				// After a failure, conflict or timeout, user stays null.
				try { LOCK_RESOLVE.wait(_CMYServicesSA.getCollaborationCmyTimeOut()); }
				catch ( InterruptedException e ) {}
			}
			// A late answer must not change user for a later call.
			r.removeResolveListener( this );
			if ( user == null )
				return;

			// generate the result token string, one request at a time on the shared token service
			SATokenService tokenService = null;
			synchronized ( ENOVTokenService.TOKEN_REQUEST_LOCK )
			{
				synchronized ( LOCK_TOKEN )
				{
					tokenService = ( SATokenService ) m_session.getCompApi( SATokenComp.COMP_NAME );
					tokenService.addTokenServiceListener( this );
					tokenService.generateToken( user );
					try { LOCK_TOKEN.wait(_CMYServicesSA.getCollaborationCmyTimeOut()); }
					catch ( InterruptedException e ) {}
				}
				// The listener is removed once the wait ends, so later token callbacks no longer
				// change token.
				tokenService.removeTokenServiceListener(this);
			}

			// Only a token generated here is cached, so later logins in the same CATSession skip
			// resolving and generating.
			if ( token != null )
				iSession.setProperty( "ENOVCOLLABORATION.STToken" , token );
		}
			
		if ( token == null )
			return;

		// login server application
		try
		{
			// create a Fat Client session including a STBase comp, a LookupComp, a SATokenComp and a StorageComp.
			u_session = new STSession("Login Bean " + this , _CMYServicesSA.getSASession().getDispatcher().getThreadPool());
			STBase baseComp = new STBase( u_session );
			LookupComp lookupComp = new LookupComp( u_session );
			SATokenComp tokenComp = new SATokenComp( u_session );
			StorageComp storageComp = new StorageComp( u_session );
		
			// Awareness and Instant Messaging (Buddylist) are added
			AwarenessComp awarenessComp = new AwarenessComp( u_session );
			BLComp buddyListComp = new BLComp(u_session);
			
			// Every component is registered before start(). This session runs on the server
			// application's dispatcher thread pool.
			u_session.start();
		}
		catch (DuplicateObjectException e) 
		{
			_trace.println("Login failed - " + e.getLocalizedMessage());
			return;
		}
		
		synchronized ( LOCK_LOGIN )
		{
			// login type 4106
			LightLoginService loginService = ( LightLoginService ) u_session.getCompApi( STBase.COMP_NAME );
			// 4106 is the same login type that loggedIn checks before taking the user instance.
			loginService.setLoginType( (short) 4106 );
			
			loginService.addLoginListener( this );
			InetAddress internetAddr = null;
			
			try 
			{
				// A literal address is parsed without a name lookup. If the lookup fails anyway,
				// null is passed to loginByToken.
				internetAddr = InetAddress.getByName("0.0.0.0");
			}
			catch (UnknownHostException e) 
			{
				_trace.println("Failed to create InetAddress " + e.toString());
			}
			
			// The user logs in with the token through the server application service.
			userInstance = null;
			loginService.loginByToken( token.getLoginName(), token.getTokenString(), saService , internetAddr );   
			
			// The properties below are stored only when the login succeeded within the wait. A
			// refused or timed out login keeps neither its session nor its token.
			try {LOCK_LOGIN.wait(_CMYServicesSA.getCollaborationCmyTimeOut());} 
			catch (InterruptedException e) { }
			if ( userInstance == null )
			{
				u_session = null;
				iSession.removeProperty( "ENOVCOLLABORATION.STToken" );
				return;
			}
		
			// storing the logged session
			iSession.setProperty( "ENOVCOLLABORATION.STUserSession", u_session );

			// store the user Instance
			iSession.setProperty( "ENOVCOLLABORATION.STUserInstance", userInstance );

			// instantiate a storage 
			ENOVStorageService storageImpl = new ENOVStorageService(u_session, iSession, _CMYServicesSA );
			iSession.setProperty( "ENOVCOLLABORATION.ENOVStorageService", storageImpl );

			// instantiate a STResolverService 
			ENOVResolverService resolverService = new ENOVResolverService(u_session, _CMYServicesSA );			
			iSession.setProperty( "ENOVCOLLABORATION.ENOVResolverService", resolverService );

			// register user session listener methods, when user session is dead, we need to remove stored token
			iSession.addSessionListener( this );
		}
	}
	
	/**
	 * Used when the user session is closed
	 * 
	 * @param iSession the logged in session 
	 */
	public void logout(com.lanvebex.catjsystem.CATSession iSession)
	{		
		_trace.println("Session au logout = " + u_session);
		
		STSession userSession = null;
		
		// This uses the session stored in the CATSession, not u_session. If that property is
		// absent, nothing is done.
		userSession = (STSession)iSession.getProperty( "ENOVCOLLABORATION.STUserSession" );

		if ( userSession != null )
		{
			LightLoginService loginService = ( LightLoginService )( userSession.getCompApi( STBase.COMP_NAME ) );

			if (loginService != null)
			{
				loginService.logout();
			}
			userSession.stop();
			userSession.unloadSession();
			userSession = null;
		}
	}   	
	
	/*
	 * For fat client we must use that methode to logout
	 */
	public void logout(STSession aSession)
	{
		_trace.println("Session au logout = " + aSession);

		// aSession must not be null and must hold an STBase component; otherwise this throws.
		LightLoginService loginService = ( LightLoginService )( aSession.getCompApi( STBase.COMP_NAME ) );
		loginService.logout();
		aSession.stop();
		aSession.unloadSession();
		aSession = null;
	}   

	/**
	 * Returns the MyStatus type
	 * @return the type of user status
	 */
	public short getMyStatus()
	{
		// value returned when no login is available
		short lStatus = -32768;
		CommunityService comService = null;
		
		// The Login captured in loggedIn takes priority. The session's community service is the
		// fallback. Without either, -32768 is returned.
		if (u_login != null)
			lStatus = u_login.getMyStatus().getStatusType();
		else 
		{
			if (u_session != null)
			{
				comService = ( CommunityService )( u_session.getCompApi( STBase.COMP_NAME ) );
				if (comService != null)
					lStatus = comService.getLogin().getMyStatus().getStatusType();
			}
		}

		return lStatus;
	}
	
	/**
	 * Set the MyStatus
	 * @param secType the type of user status
	 * @param secText the status description
	 */
	public void setMyStatus(short secType, String secText)
	{
		CommunityService comService = null;

		// With u_login, the change is sent without waiting. The fallback path waits for
		// myStatusChanged, up to the timeout.
		if (u_login != null)
		{
			STUserStatus status = new STUserStatus(secType, 0, secText );
			u_login.changeMyStatus(status);
		}
		else 
		{
			if (u_session != null)
			{
				comService = ( CommunityService )( u_session.getCompApi( STBase.COMP_NAME ) );
				if ((comService != null) && (comService.isLoggedIn()) )
				{
					synchronized ( LOCK_STATUS)
					{
						STUserStatus status = new STUserStatus(secType, 0, secText );
						// The listener is added before the change, while LOCK_STATUS is held, so the
						// notification cannot be missed.
						comService.getLogin().addMyStatusListener(this);
						comService.getLogin().changeMyStatus(status);
		
						try {LOCK_STATUS.wait(_CMYServicesSA.getCollaborationCmyTimeOut()); }
						catch (InterruptedException e) { }
						comService.getLogin().removeMyStatusListener(this);
					}
				}
			}
		}
	}
	
	/**
	 * Login callback. This needs _iSession, which is set by login(). It clears every stored
	 * property, including the token, so the next login generates a new one.
	 */
	public void loggedOut(LoginEvent ev)
	{
		synchronized ( LOCK_LOGIN )
		{
			_trace.println("Service Login - methode logged out "+ev.getReason());
			// delete session :
			STSession userSession = (STSession)_iSession.getProperty( "ENOVCOLLABORATION.STUserSession" );

			if ( userSession != null )
			{
				userSession.stop();
				userSession.unloadSession();
				userSession = null;
			}
			// delete properties
			_iSession.removeProperty("ENOVCOLLABORATION.STUserSession");
			_iSession.removeProperty("ENOVCOLLABORATION.STUserInstance");
			_iSession.removeProperty("ENOVCOLLABORATION.ENOVStorageService");
			_iSession.removeProperty("ENOVCOLLABORATION.ENOVResolverService");  
			_iSession.removeProperty("ENOVCOLLABORATION.STToken");  
			_iSession.removeProperty("ENOVCOLLABORATION.ENOVLoginService");  

			loggedOut = true;
			LOCK_LOGIN.notify();
		}
	}

	
	public void loggedIn(LoginEvent ev)
	{
	    synchronized ( LOCK_LOGIN )
	    {
	    	_trace.println("Service Login - methode logged in");
		    userInstance = ev.getLogin().getMyUserInstance();

			_trace.println("loginEvent.getLoginType() " + ev.getLoginType() );
			_trace.println("LoginType waited 4106" );
			
		 	// Kept so that getMyStatus/setMyStatus can go straight through this Login.
		 	u_login = ev.getLogin();
		 	u_login.addMyStatusListener(this);

			if( ev.getLoginType() == 4106 )
			{	
		      userInstance = ev.getLogin().getMyUserInstance();
			}
	
	        LOCK_LOGIN.notify();
	    }
	}
	
			
	public void tokenGenerated(TokenEvent e)
	{
		synchronized ( LOCK_TOKEN )
		{
			_trace.println("Token generation succeeded");

			token = e.getToken();
			LOCK_TOKEN.notify();
		}
	}
	
	/**
	 * The token field is left null, as login reset it.
	 */
	public void generateTokenFailed(TokenEvent e)
	{
		synchronized ( LOCK_TOKEN )
		{
			_trace.println("Token generation failed");
			LOCK_TOKEN.notify();
		}
	}
	
	public void resolveConflict(ResolveEvent e)
	{
		synchronized ( LOCK_RESOLVE )
		{
			_trace.println("Resolve user conflict");
			LOCK_RESOLVE.notify();
		}
	}
	
	public void resolved(ResolveEvent e)
	{
		synchronized ( LOCK_RESOLVE )
		{
			_trace.println("Resolve match was found");
			user = (STUser)e.getResolved();

			LOCK_RESOLVE.notify();
		}
	}
	
	public void resolveFailed(ResolveEvent e)
	{
		synchronized ( LOCK_RESOLVE )
		{
			_trace.println("Resolve user failed");
			LOCK_RESOLVE.notify();
		}
	}
	public void myStatusChanged(MyStatusEvent mse)
	{
		synchronized ( LOCK_STATUS)
		{
			_trace.println("Status changed");
			LOCK_STATUS.notify();
		}
	}    

	/* To release reference to this object */
	public void close (com.lanvebex.catjsystem.CATSession iSession)
	{
		_trace.println("Session is over"+iSession);
		if (iSession!=null)
		{
			// Session-listener callback. It delegates to logout, which uses the session stored in
			// the CATSession.
			logout(iSession);
		}    
	}	 
}
