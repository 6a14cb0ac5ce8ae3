/*
 * Drives ENOVLoginService and ENOVTokenService against the host's community and checks the five
 * ENOVCOLLABORATION.* properties a login stores on a CATSession. A failed login, an explicit
 * logout or the end of the session must leave all five null, and loggedOut polls for that because
 * the clearing may finish after the call returns. Other tests cover token reuse on a second login,
 * status read and changed through both a server-side and a client-held session, token generation
 * for directory users only, and two token requests in flight at once.
 */
package com.lanvebex.enovcollaboration.enovcmyservices.authentification;

import static org.junit.Assert.*;

import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.enovcollaboration.TestHost;
import com.lanvebex.enovcollaboration.enovcmyservices.CMYServicesSAStarter;
import com.lanvebex.enovcollaboration.enovcmyservices.directory.ENOVResolverService;
import com.lanvebex.enovcollaboration.enovcmyservices.storage.ENOVStorageService;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STUserInstance;
import com.lotus.sametime.token.SATokenComp;
import com.lotus.sametime.token.SATokenService;
import com.lotus.sametime.token.Token;
import com.lotus.sametime.token.TokenEvent;
import com.lotus.sametime.token.TokenServiceListener;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class LoginTest
{
	/**
	 * These are the property names that follow the "ENOVCOLLABORATION." prefix.
	 */
	private static final String[] PROPERTIES = {"STUserSession", "STUserInstance", "ENOVStorageService", "ENOVResolverService", "STToken"};

	/**
	 * This is true once TestHost.waitFor sees every one of the five properties null.
	 */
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

		// A second login on the same session must keep the stored token object but create a new
		// user session.
		new ENOVLoginService().login("jdoe", session);
		assertSame(token, session.getProperty("ENOVCOLLABORATION.STToken"));
		assertNotSame(userSession, session.getProperty("ENOVCOLLABORATION.STUserSession"));
		assertEquals("jdoe", ((STUserInstance) session.getProperty("ENOVCOLLABORATION.STUserInstance")).getName());
	}

	@Test(timeout = 20000)
	public void unknownOrAmbiguousUserIsNotLoggedIn() throws Exception
	{
		// a service that logged in another user before
		ENOVLoginService service = new ENOVLoginService();
		service.login("jdoe", TestHost.newSession());
		// "nobody" matches no directory entry, and "John Doe" matches two (see ResolverTest), so
		// it is ambiguous.
		String[] uids = {"nobody", "John Doe"};
		for (int i = 0; i < uids.length; i++)
		{
			CATSession session = TestHost.newSession();
			service.login(uids[i], session);
			assertTrue(uids[i], loggedOut(session));
		}
	}

	@Test(timeout = 20000)
	public void refusedTokenLoginStoresNothing() throws Exception
	{
		CATSession session = TestHost.newSession();
		// Because login reuses a token already stored on the session, this unknown token is the
		// one offered; its refusal must store nothing.
		session.setProperty("ENOVCOLLABORATION.STToken", new Token("jdoe", "unknownToTheCommunity"));
		ENOVLoginService service = new ENOVLoginService();
		service.login("jdoe", session);
		assertTrue(loggedOut(session));
		// -32768 is Short.MIN_VALUE, the same status that a service which never logged in reports
		// below.
		assertEquals(-32768, service.getMyStatus());
	}

	@Test(timeout = 20000)
	public void logoutSessionLogoutAndSessionEndClearTheSession() throws Exception
	{
		CATSession first = TestHost.newSession();
		ENOVLoginService service = new ENOVLoginService();
		service.login("jdoe", first);
		// These are the three ways to end a login: logout by CATSession, logout by the user
		// STSession, and closing the session.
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
		// The status is 32 right after login; setMyStatus takes the new status and its
		// description.
		assertEquals(32, service.getMyStatus());
		service.setMyStatus((short) 64, "Away");
		assertEquals(64, service.getMyStatus());

		// a client holding its own logged-in session, bound to the server application by login
		ENOVLoginService fatClient = new ENOVLoginService((STSession) session.getProperty("ENOVCOLLABORATION.STUserSession"));
		// With an empty uid, login only binds the held session; the status read at 369 shows both
		// services act on one user session.
		fatClient.login("", session);
		assertEquals(64, fatClient.getMyStatus());
		fatClient.setMyStatus((short) 96, "Busy");
		assertEquals(96, fatClient.getMyStatus());
		assertEquals(96, service.getMyStatus());
	}

	@Test(timeout = 20000)
	public void tokenRequestsInFlightAtOnceGetTheirOwnUsers() throws Exception
	{
		final CATSession session = TestHost.newSession();
		// The starter registered in the session's environment owns the community session whose
		// dispatched work the test holds back.
		STSession community = ((CMYServicesSAStarter) CATServerManager.getServer(session.getEnv(), "CMYServicesSAStarter")).getCMYServicesSA().getSASession();
		final String[] users = {"asmith", "bmartin"};
		final String[] loginNames = new String[2];
		Thread[] callers = new Thread[2];
		// a listener of the community's token answers that is slow, so each answer comes late
		SATokenService tokenService = (SATokenService) community.getCompApi(SATokenComp.COMP_NAME);
		// The slow listener delays handling of each token answer by 300 ms, so answers arrive late
		// and close together.
		TokenServiceListener slow = new TokenServiceListener() {
			public void tokenGenerated(TokenEvent e) { pause(300); }
			public void generateTokenFailed(TokenEvent e) { pause(300); }
		};
		tokenService.addTokenServiceListener(slow);
		// the community answers nothing until both callers are waiting for their user
		final CountDownLatch bothAsked = new CountDownLatch(1);
		// The first task blocks the community's dispatched work until the latch opens, so neither
		// request is answered before both callers wait.
		community.dispatch(() -> { try { bothAsked.await(); } catch (InterruptedException e) {} });
		for (int i = 0; i < 2; i++)
		{
			final int n = i;
			callers[i] = new Thread(() -> {
				StringBuffer loginName = new StringBuffer();
				new ENOVTokenService().generate(session, users[n], loginName, new StringBuffer());
				loginNames[n] = loginName.toString();
			});
			callers[i].start();
		}
		// A TIMED_WAITING state shows each caller is in a bounded wait for its answer.
		assertTrue(TestHost.waitFor(() -> callers[0].getState() == Thread.State.TIMED_WAITING && callers[1].getState() == Thread.State.TIMED_WAITING));
		// then it holds the token answers until both could have asked for theirs
		community.dispatch(() -> pause(500));
		bothAsked.countDown();
		callers[0].join();
		callers[1].join();
		// The listener is removed because the community is shared with other tests.
		tokenService.removeTokenServiceListener(slow);
		assertArrayEquals(users, loginNames);
	}

	private static void pause(long ms)
	{
		// An interruption only cuts the pause short.
		try { Thread.sleep(ms); } catch (InterruptedException e) {}
	}

	@Test(timeout = 20000)
	public void tokenIsGeneratedForDirectoryUsersOnly() throws Exception
	{
		ENOVTokenService tokens = new ENOVTokenService();
		StringBuffer loginName = new StringBuffer();
		StringBuffer token = new StringBuffer();
		CATSession session = TestHost.newSession();
		// A display name is accepted and mapped to the login name; 1 means success.
		assertEquals(1, tokens.generate(session, "Anna Smith", loginName, token));
		assertEquals("asmith", loginName.toString());
		assertTrue(token.length() > 0);

		CATSession noServer = new CATSession(new CATEnvironment());
		// The cases are: no session, an empty name, a session whose environment has no registered
		// starter, and an unknown user.
		Object[][] failing = {{null, "asmith"}, {session, ""}, {noServer, "asmith"}, {session, "nobody"}};
		for (int i = 0; i < failing.length; i++)
		{
			assertEquals(0, tokens.generate((CATSession) failing[i][0], (String) failing[i][1], loginName, token));
			// Concatenating both buffers checks that each is empty, so a failure must clear the
			// values left by the earlier success.
			assertEquals("", loginName.toString() + token);
		}
	}
}
