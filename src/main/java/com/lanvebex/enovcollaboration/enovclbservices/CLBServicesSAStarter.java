package com.lanvebex.enovcollaboration.enovclbservices;

import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

/**
 * Reads the community settings and, when they pass, creates the CLBServicesSA that logs the
 * community's places.
 */
public class CLBServicesSAStarter extends CATServer
{
	private static CATTrace _trace = CATTrace.getTrace("ENOVCLBServicesSA");

	private CLBServicesSA _CLBServicesSA = null;	// the Server computing object

	public void init(CATEnvironment env) throws CATError
	{
		String sSection = "ENOVCOLLABORATION.AdminSettings";
		String server = "";
		long timeOut = -1;

		try
		{
			CATSetting clbSetting = new CATSetting(env, true);

			server = clbSetting.getString( sSection, "Server", "" );
			timeOut = Long.parseLong( clbSetting.getString( sSection, "TimeOutCom", "0" ) );
		}
		catch(Exception e)
		{
			_trace.println("Can't find settings for place services" );
		}

		if ( server.equals("") || timeOut<0 )
		{
			_trace.println("Warning. Invalid settings for place services");
			_serverStatus = CATServer.CATSERVER_DOWN;
			return;
		}

		_CLBServicesSA = new CLBServicesSA(this, server, timeOut);
	}

	/*
	 * Destroys the ENOV CLB services SA
	 */
	public void destroy() { if (_CLBServicesSA != null) _CLBServicesSA.destroy(); }

	/*
	 * Returns the ENOV CLB services SA, null when the settings did not pass
	 */
	public CLBServicesSA getCLBServicesSA() { return _CLBServicesSA; }
}
