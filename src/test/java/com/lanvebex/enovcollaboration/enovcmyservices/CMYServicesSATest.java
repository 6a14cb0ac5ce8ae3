/*
 * Checks when CMYServicesSAStarter comes up from the ENOVCOLLABORATION.AdminSettings section of
 * CATSettings.ini. The host's own starter must be up with a server application session. Each
 * invalid setting must leave a fresh starter down with no application. A Server that is not this
 * machine gives an application but a down status. start() writes the settings into a fresh
 * temporary install folder and points CATInstallPath at it before calling init, as CATJSystem does
 * for the host.
 */
package com.lanvebex.enovcollaboration.enovcmyservices;

import static org.junit.Assert.*;

import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.enovcollaboration.TestHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CMYServicesSATest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A starter initialised from an install folder holding only these admin settings
	 */
	private CMYServicesSAStarter start(String settings) throws Exception
	{
		File install = folder.newFolder();
		Files.writeString(new File(install, "CATSettings.ini").toPath(), "[ENOVCOLLABORATION.AdminSettings]\n" + settings);
		CATEnvironment env = new CATEnvironment();
		env.setValue("CATInstallPath", install.getPath());
		CMYServicesSAStarter starter = new CMYServicesSAStarter();
		starter.init(env);
		return starter;
	}

	@Test
	public void hostStartsTheServerApplicationUp() throws Exception
	{
		// This is the name under which CATJSystem registered the starter with
		// CATServerManager.addServer.
		CMYServicesSAStarter starter = (CMYServicesSAStarter) CATServerManager.getServer(TestHost.get().getEnvironment(), "CMYServicesSAStarter");
		assertEquals(CATServer.CATSERVER_UP, starter.getServerStatus());
		assertNotNull(starter.getCMYServicesSA().getSASession());
	}

	@Test
	public void invalidSettingsLeaveItDownWithoutServerApplication() throws Exception
	{
		String valid = "Server=localhost\nRuntimeLoc=http://localhost/\n";
		String[] invalid = {"RuntimeLoc=http://localhost/\n", "Server=localhost\n", "Server=localhost\nRuntimeLoc=http://\n",
			valid + "TimeOutCom=-1\n", valid + "PortCom=-1\n", valid + "PortCom=65536\n"};
		for (int i = 0; i < invalid.length; i++)
		{
			CMYServicesSAStarter starter = start(invalid[i]);
			assertEquals(invalid[i], CATServer.CATSERVER_DOWN, starter.getServerStatus());
			assertNull(invalid[i], starter.getCMYServicesSA());
		}
	}

	@Test(timeout = 20000)
	public void serverThatIsNotThisMachineRefusesLoginAndDestroyLogsOut() throws Exception
	{
		// The .invalid top-level domain is reserved and never resolves, so this server can never
		// be the local machine.
		CMYServicesSAStarter elsewhere = start("Server=community.invalid\nRuntimeLoc=http://localhost/\nTimeOutCom=5000\n");
		assertNotNull(elsewhere.getCMYServicesSA());
		assertEquals(CATServer.CATSERVER_DOWN, elsewhere.getServerStatus());

		final CMYServicesSAStarter here = start("Server=localhost\nRuntimeLoc=http://localhost/\nTimeOutCom=5000\nPortCom=65535\n");
		assertEquals(CATServer.CATSERVER_UP, here.getServerStatus());
		here.destroy();
		// The status change after destroy is awaited rather than checked at once, and once down,
		// the application must have dropped its session.
		assertTrue(TestHost.waitFor(() -> here.getServerStatus() == CATServer.CATSERVER_DOWN));
		assertNull(here.getCMYServicesSA().getSASession());
	}
}
