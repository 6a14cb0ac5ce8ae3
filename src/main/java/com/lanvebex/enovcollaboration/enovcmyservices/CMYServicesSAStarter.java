/*
 * Reads the community service settings from the ENOVCOLLABORATION.AdminSettings section and checks
 * them. Only when they pass does it create the CMYServicesSA server application, passing itself so
 * that application's login callbacks set this server's status. When settings are missing or
 * invalid, status is set down and no application is created, so getCMYServicesSA returns null and
 * the login and token code treat the service as not running.
 */
package com.lanvebex.enovcollaboration.enovcmyservices;

import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

public class CMYServicesSAStarter extends CATServer
{
	private static CATTrace _trace = CATTrace.getTrace("ENOVCMYServicesSA");
	
	private String _server = "";
	private String _runtimeLocation = "";
	private long _cmyPort = 0;
	private long _cmyTimeOut = 0;
	private final String defaultRuntimeLocation = "http://";
	private boolean _useNativeSTWidgets = false;

	private CMYServicesSA _CMYServicesSA = null;	// the Server computing object
			
	public void init(CATEnvironment env) throws CATError
	{	
        String sSection = "ENOVCOLLABORATION.AdminSettings";	
		String sTimeOut = null;
		String sPort = null;

		CATSetting cmySetting = null;
	
		try
		{
			cmySetting = new CATSetting(env, true);
			
			_server = cmySetting.getString( sSection, "Server", "" );
			_runtimeLocation = cmySetting.getString( sSection, "RuntimeLoc", defaultRuntimeLocation );
			sPort = cmySetting.getString( sSection, "PortCom", "1516" );
			// A time out of 0, the default, passes the check below and makes each wait on it block
			// until notified, since Object.wait(0) has no limit.
			sTimeOut = cmySetting.getString( sSection, "TimeOutCom", "0" );
			_useNativeSTWidgets = cmySetting.getBoolean( sSection, "UseNativeSTWidgets", false );		
		}
		catch(Exception e)
		{
			_trace.println("Can't find settings for community services" );
		}
		
		try
		{
			// A time out or port that is not a number fails the check below.
			if ( sTimeOut != null && !sTimeOut.equals("") )
				_cmyTimeOut = Long.parseLong( sTimeOut );

			if ( sPort != null && !sPort.equals("") )
				_cmyPort = Long.parseLong(sPort);
		}
		catch (Throwable  e)
		{
			_trace.println("Community service : invalid port or time out");
			// Marks the failure so the check below rejects it; for example TimeOutCom "abc"
			// throws, gives -1 and sets status down.
			_cmyTimeOut = -1;
		}
		
		if ( _server.equals("") || _runtimeLocation.equals("") || _runtimeLocation.equals(defaultRuntimeLocation) || _cmyTimeOut<0 || _cmyPort<0 || _cmyPort>65535)
		{
			_trace.println("Warning. Invalid settings for community services");
			_serverStatus = CATServer.CATSERVER_DOWN;
			return;
		}

		// Blocks for up to the time out while logging in; a CATError from it skips the assignment
		// and goes to the caller.
		_CMYServicesSA = CMYServicesSA.init(this, _server, _runtimeLocation, _cmyPort, _cmyTimeOut, _useNativeSTWidgets );
	}



	/*
	 * Destroys the ENOV CMY services SA
	 */    
	public void destroy() { if (_CMYServicesSA != null) _CMYServicesSA.destroy(); }

	
	/*
	 * Returns the ENOV CMY services SA
	 * 	 	 
	 * @return a ENOV CMYServicesSA
	 */    
	public CMYServicesSA getCMYServicesSA() { return _CMYServicesSA;}
}
