package com.lanvebex.enovcollaboration;

import com.lanvebex.catjsystem.CATJSystem;
import com.lanvebex.catjsystem.CATSession;

/**
 * The host of all tests, started once from the install folder as the README's start does.
 */
public class TestHost
{
	private static CATJSystem _host = null;

	public static synchronized CATJSystem get() throws Exception
	{
		if (_host == null)
			_host = CATJSystem.start("install");
		return _host;
	}

	/**
	 * A session of the host, as hosted code gets one
	 */
	public static CATSession newSession() throws Exception
	{
		return new CATSession(get().getEnvironment());
	}

	/**
	 * Waits up to 5 s for the condition, which events of the community make true
	 */
	public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		return condition.getAsBoolean();
	}
}
