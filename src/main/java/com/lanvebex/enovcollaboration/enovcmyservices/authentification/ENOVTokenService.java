package com.lanvebex.enovcollaboration.enovcmyservices.authentification;

import com.lanvebex.catjsystem.CATTrace;
import com.lotus.sametime.community.ServerAppService;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.lookup.ResolveEvent;
import com.lotus.sametime.token.SATokenComp;
import com.lotus.sametime.token.SATokenService;
import com.lotus.sametime.token.Token;
import com.lotus.sametime.token.TokenEvent;

/**
 * Class generating a token associated to a user.
 */
public class ENOVTokenService implements com.lotus.sametime.token.TokenServiceListener, com.lotus.sametime.lookup.ResolveListener
{
	private static CATTrace _trace = CATTrace.getTrace("ENOVTokenService");

	private final Object LOCK_RESOLVE = new Object();
	private final Object LOCK_TOKEN = new Object();

	// Every listener of the server application's token service hears each answer, so token requests
	// are made one at a time, here and in ENOVLoginService.
	static final Object TOKEN_REQUEST_LOCK = new Object();

	// result variables for the Token generator
	private com.lotus.sametime.core.types.STUser _resolvedUser = null;
	private String _tokenString = null;
	private String _loginName = null;

	/**
	 * Returns a 1, if the token has been generated and 0 otherwise.
	 * @param iSession CATSession of the current user
	 * @param usersID identifier string for the user
	 * @param loginName receives the login name corresponding to the generated token
	 * @param tokenString receives the generated token
	 * 	 	 
	 * @return 1 on success, 0 otherwise
	 */
	public int generate( com.lanvebex.catjsystem.CATSession iSession, String usersID, StringBuffer loginName, StringBuffer tokenString )
	{
		// Every early exit returns 0, and the output buffers stay empty.
		int retValue = 0;
		
		STSession m_session = null;							// session from the server
		ServerAppService saService  = null;					// service from the server
		com.lotus.sametime.lookup.LookupService lookupService = null;	
		com.lotus.sametime.lookup.Resolver r = null;	
		
		com.lanvebex.enovcollaboration.enovcmyservices.CMYServicesSA cmyServicesSA = null;
		com.lanvebex.enovcollaboration.enovcmyservices.CMYServicesSAStarter cmyServicesSAStarter = null;
		SATokenService tokenService = null;
	
		// Results are reset so that a failed call reports nothing and cannot pick up a token or
		// user from a previous call.
		_tokenString = null;
		_resolvedUser = null;
		loginName.setLength(0);
		tokenString.setLength(0);

		if ( iSession == null )
		{
			_trace.println("Token generation failed - invalid CATSession");
			return retValue;
		}
				
		if ( usersID == null || usersID.equals("") )
		{
			_trace.println("Token generation failed - invalid usersID");
			return retValue;
		}

		cmyServicesSAStarter = (com.lanvebex.enovcollaboration.enovcmyservices.CMYServicesSAStarter)com.lanvebex.catjsystem.CATServerManager.getServer( iSession.getEnv(), "CMYServicesSAStarter" );

		// check if the server is running
		if ( cmyServicesSAStarter == null )
		{
			_trace.println("Token generation failed - CMY Server not found");
			return retValue;
		}
		
		cmyServicesSA = cmyServicesSAStarter.getCMYServicesSA();

		// check if the server is running
		if ( cmyServicesSA == null )
		{
			_trace.println("Token generation failed - CMYServicesSA not found");
			return retValue;
		}

		m_session = cmyServicesSA.getSASession();
		saService = cmyServicesSA.getServerAppService();

		// check if the server is running
		if(m_session == null || saService  == null)
		{
			_trace.println("Token generation failed - Community service is not running.");
			return retValue;
		}

		lookupService = ( com.lotus.sametime.lookup.LookupService )( m_session.getCompApi( com.lotus.sametime.lookup.LookupComp.COMP_NAME ) );
		if ( lookupService == null )
		{
			_trace.println("Token generation failed - lookup Service not available.");
			return retValue;
		}
		
		r = lookupService.createResolver( false, false, true, false );
		if ( r == null )
		{
			_trace.println("Token generation failed - resolver not available.");
			return retValue;
		}
	
		r.addResolveListener( this );
		// resolve is issued while LOCK_RESOLVE is held, so the callback cannot notify before the
		// wait starts.
		synchronized ( LOCK_RESOLVE )
		{
			r.resolve( usersID );
			try { LOCK_RESOLVE.wait(cmyServicesSA.getCollaborationCmyTimeOut()); }
			catch ( InterruptedException e ) { Thread.currentThread().interrupt(); }
		}
		// A late answer must not change _resolvedUser for a later call.
		r.removeResolveListener( this );

		// Conflict, failure and timeout all leave _resolvedUser null.
		if ( _resolvedUser == null )
			return retValue;

		tokenService = null;
		synchronized ( TOKEN_REQUEST_LOCK )
		{
			synchronized ( LOCK_TOKEN )
			{
				tokenService = ( SATokenService ) m_session.getCompApi( SATokenComp.COMP_NAME );
				if ( tokenService == null )
				{
					_trace.println("Token generation failed - token service not available.");
					return retValue;
				}
				// The listener is added before the request and removed after the wait, so callbacks
				// count only within this call.
				tokenService.addTokenServiceListener( this );
				tokenService.generateToken( _resolvedUser );
				try { LOCK_TOKEN.wait(cmyServicesSA.getCollaborationCmyTimeOut()); }
				catch ( InterruptedException e ) { Thread.currentThread().interrupt(); }
			}
			tokenService.removeTokenServiceListener(this);
		}
			
		// Success requires both a non-empty token string and a non-empty login name.
		if ( _tokenString == null || _tokenString.equals("") || _loginName == null || _loginName.equals("") )
			return retValue;
		
		loginName.append(_loginName);
		tokenString.append(_tokenString);
		retValue = 1;

		return retValue;
	}
	
			
	/**
	 * A null token leaves both results null, so generate returns 0.
	 */
	public void tokenGenerated(TokenEvent e)
	{
		synchronized ( LOCK_TOKEN )
		{
			Token aToken = e.getToken();
			if (aToken != null)
			{
				_tokenString = aToken.getTokenString();
				_loginName = aToken.getLoginName();
				_trace.println("Token generation succeeded - loginName " + _loginName );
			}
			
			LOCK_TOKEN.notify();
		}
	}
	
	public void generateTokenFailed(TokenEvent e)
	{
		synchronized ( LOCK_TOKEN )
		{
			_trace.println("Token generation failed");
			_tokenString = null;
			_loginName = null;
			LOCK_TOKEN.notify();
		}
	}
	
	public void resolveConflict(ResolveEvent e)
	{
		synchronized ( LOCK_RESOLVE )
		{
			_trace.println("Resolve user conflict");
			_resolvedUser = null;			
			LOCK_RESOLVE.notify();
		}
	}
	
	public void resolved(ResolveEvent e)
	{
		synchronized ( LOCK_RESOLVE )
		{
			_trace.println("Resolve match was found");
			
			_resolvedUser = ( com.lotus.sametime.core.types.STUser )e.getResolved();
			LOCK_RESOLVE.notify();
		}
	}
	
	/**
	 * _resolvedUser stays null, as reset at the start of generate.
	 */
	public void resolveFailed(ResolveEvent e)
	{
		synchronized ( LOCK_RESOLVE )
		{
			_trace.println("Resolve user failed");
			LOCK_RESOLVE.notify();
		}
	}
}
