package com.lanvebex.enovcollaboration.enovcmyservices.authentification;

import static org.junit.Assert.*;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.enovcollaboration.TestHost;
import com.lanvebex.enovcollaboration.enovcmyservices.directory.ENOVResolverService;
import com.lanvebex.enovcollaboration.enovcmyservices.storage.ENOVStorageService;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STUserInstance;
import com.lotus.sametime.token.Token;

import org.junit.Test;

public class LoginTest
{
	private static final String[] PROPERTIES = {"STUserSession", "STUserInstance", "ENOVStorageService", "ENOVResolverService", "STToken"};

	private static boolean loggedOut(final CATSession session) throws InterruptedException
	{
		return TestHost.waitFor(() -> {
			for (int i = 0; i < PROPERTIES.length; i++)
				if (session.getProperty("ENOVCOLLABORATION." + PROPERTIES[i]) != null)
					return false;
			return true;
		});
	}

	@Test(timeout = 20000)
	public void loginStoresSessionPropertiesAndSecondLoginReusesToken() throws Exception
	{
		CATSession session = TestHost.newSession();
		new ENOVLoginService().login("jdoe", session);
		STSession userSession = (STSession) session.getProperty("ENOVCOLLABORATION.STUserSession");
		STUserInstance user = (STUserInstance) session.getProperty("ENOVCOLLABORATION.STUserInstance");
		Token token = (Token) session.getProperty("ENOVCOLLABORATION.STToken");
		assertNotNull(userSession);
		assertEquals("jdoe", user.getName());
		assertEquals("John Doe", user.getDisplayName());
		assertEquals("jdoe", token.getLoginName());
		assertTrue(session.getProperty("ENOVCOLLABORATION.ENOVStorageService") instanceof ENOVStorageService);
		assertTrue(session.getProperty("ENOVCOLLABORATION.ENOVResolverService") instanceof ENOVResolverService);

		new ENOVLoginService().login("jdoe", session);
		assertSame(token, session.getProperty("ENOVCOLLABORATION.STToken"));
		assertNotSame(userSession, session.getProperty("ENOVCOLLABORATION.STUserSession"));
		assertEquals("jdoe", ((STUserInstance) session.getProperty("ENOVCOLLABORATION.STUserInstance")).getName());
	}

	@Test(timeout = 20000)
	public void unknownOrAmbiguousUserIsNotLoggedIn() throws Exception
	{
		String[] uids = {"nobody", "John Doe"};
		for (int i = 0; i < uids.length; i++)
		{
			CATSession session = TestHost.newSession();
			new ENOVLoginService().login(uids[i], session);
			assertTrue(uids[i], loggedOut(session));
		}
	}

	@Test(timeout = 20000)
	public void logoutSessionLogoutAndSessionEndClearTheSession() throws Exception
	{
		CATSession first = TestHost.newSession();
		ENOVLoginService service = new ENOVLoginService();
		service.login("jdoe", first);
		service.logout(first);
		assertTrue(loggedOut(first));

		CATSession second = TestHost.newSession();
		service = new ENOVLoginService();
		service.login("jdoe", second);
		service.logout((STSession) second.getProperty("ENOVCOLLABORATION.STUserSession"));
		assertTrue(loggedOut(second));

		CATSession third = TestHost.newSession();
		new ENOVLoginService().login("jdoe", third);
		third.close();
		assertTrue(loggedOut(third));
	}

	@Test(timeout = 20000)
	public void statusIsReadAndChangedThroughLoginOrSessionCommunityService() throws Exception
	{
		assertEquals(-32768, new ENOVLoginService().getMyStatus());

		CATSession session = TestHost.newSession();
		ENOVLoginService service = new ENOVLoginService();
		service.login("jdoe", session);
		assertEquals(32, service.getMyStatus());
		service.setMyStatus((short) 64, "Away");
		assertEquals(64, service.getMyStatus());

		// a client holding its own logged-in session, bound to the server application by login
		ENOVLoginService fatClient = new ENOVLoginService((STSession) session.getProperty("ENOVCOLLABORATION.STUserSession"));
		fatClient.login("", session);
		assertEquals(64, fatClient.getMyStatus());
		fatClient.setMyStatus((short) 96, "Busy");
		assertEquals(96, fatClient.getMyStatus());
		assertEquals(96, service.getMyStatus());
	}

	@Test(timeout = 20000)
	public void tokenIsGeneratedForDirectoryUsersOnly() throws Exception
	{
		ENOVTokenService tokens = new ENOVTokenService();
		StringBuffer loginName = new StringBuffer();
		StringBuffer token = new StringBuffer();
		CATSession session = TestHost.newSession();
		assertEquals(1, tokens.generate(session, "Anna Smith", loginName, token));
		assertEquals("asmith", loginName.toString());
		assertTrue(token.length() > 0);

		CATSession noServer = new CATSession(new CATEnvironment());
		Object[][] failing = {{null, "asmith"}, {session, ""}, {noServer, "asmith"}, {session, "nobody"}};
		for (int i = 0; i < failing.length; i++)
		{
			assertEquals(0, tokens.generate((CATSession) failing[i][0], (String) failing[i][1], loginName, token));
			assertEquals("", loginName.toString() + token);
		}
	}
}
