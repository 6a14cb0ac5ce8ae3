/*
 * Joins the community as a server application and records each place that its activity enters. The
 * constructor builds a session with base and place components, starts it, registers for place and
 * login events, logs in, then blocks on LOCK until a login callback or the timeout. Each added
 * activity gets a PlaceHandler, and its place info is stored in the shared
 * ENOVPlaceLoggerServices. Login events report the server up or down to the starter. destroy
 * undoes the login and the session.
 */
package com.lanvebex.enovcollaboration.enovclbservices;

import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.enovcollaboration.enovclbservices.place.ENOVPlaceLoggerServices;
import com.lanvebex.enovcollaboration.enovclbservices.place.PlaceHandler;
import com.lotus.sametime.community.LoginEvent;
import com.lotus.sametime.community.LoginListener;
import com.lotus.sametime.community.STBase;
import com.lotus.sametime.community.ServerAppService;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.placessa.MyActivity;
import com.lotus.sametime.placessa.PlaceAdapter;
import com.lotus.sametime.placessa.PlaceEvent;
import com.lotus.sametime.placessa.PlaceSAComp;

/**
 * Server Application joining the community's places: each place that gets its activity is
 * monitored by a PlaceHandler registered in ENOVPlaceLoggerServices.
 */
public final class CLBServicesSA extends PlaceAdapter implements LoginListener
{
	private static CATTrace _trace = CATTrace.getTrace("ENOVCLBServicesSA");

	private STSession sa_session = null;
	private ServerAppService saService = null;
	private final Object LOCK = new Object();

	private CLBServicesSAStarter _CLBServicesSAStarter = null;
	private ENOVPlaceLoggerServices _placeLoggerServices = new ENOVPlaceLoggerServices();

	/**
	 * Logs in as a server application, waiting for the login event at most newTimeOut ms
	 * (0: no limit).
	 */
	protected CLBServicesSA(CLBServicesSAStarter clbServicesSAStarter, String newServer, long newTimeOut) throws CATError
	{
		try
		{
			_CLBServicesSAStarter = clbServicesSAStarter;

			sa_session = new STSession("CLB Service " + this);
			new STBase( sa_session );
			PlaceSAComp placeComp = new PlaceSAComp( sa_session );
			sa_session.start();

			placeComp.addPlaceListener( this );
			saService = ( ServerAppService ) sa_session.getCompApi( STBase.COMP_NAME );
			// Registered before the login call, so that the loggedIn or loggedOut event for this
			// login reaches this object.
			saService.addLoginListener( this );
			// LOCK is held from the login call into wait, and both callbacks take LOCK before
			// notify, so a login event that comes back quickly cannot notify before the wait
			// starts. When neither event comes within newTimeOut ms, the constructor returns
			// without an error; a timeout of 0 waits until an event arrives.
			synchronized (LOCK)
			{
				saService.loginAsServerApp( newServer, (short)(8 * 1024), "PlaceLoggerService", new int[]{} );
				LOCK.wait(newTimeOut);
			}
		}
		catch (Exception e)
		{
			// Any failure, including an InterruptedException from the wait, is reported as one
			// CATError.
			throw new CATError(e, "ENOVCollaboration", "CLBAppServerLoginFailed" );
		}
	}

	/**
	 * Destroy the CLBServicesSA object.
	 */
	public void destroy()
	{
		_trace.println("destroy");
		// Each reference is cleared after use, so a second call to destroy does nothing.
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

	public ENOVPlaceLoggerServices getENOVPlaceLoggerServices() { return _placeLoggerServices; }

	/**
	 * Our activity was added to a place: log the place.
	 */
	public void activityAdded(PlaceEvent e)
	{
		MyActivity myActivity = e.getMyActivity();
		_trace.println("Place joined " + myActivity.getPlace().getName());
		// The new PlaceHandler is not kept by this method; it is given the activity and the logger
		// services.
		new PlaceHandler(myActivity, _placeLoggerServices);
		_placeLoggerServices.addPlaceInfo(myActivity.getPlace().getPlaceInfo());
	}

	public void loggedOut(LoginEvent e)
	{
		synchronized (LOCK)
		{
			_trace.println("SA CLB Logger: LoggedOut" + e.getReason());
			// The status is set before notify, so the waiting constructor resumes with it already
			// in place.
			_CLBServicesSAStarter.setServerStatus(CATServer.CATSERVER_DOWN);
			LOCK.notify();
		}
	}

	public void loggedIn(LoginEvent e)
	{
		synchronized (LOCK)
		{
			_CLBServicesSAStarter.setServerStatus(CATServer.CATSERVER_UP);
			_trace.println("SA CLB is logged in");
			LOCK.notify();
		}
	}
}
