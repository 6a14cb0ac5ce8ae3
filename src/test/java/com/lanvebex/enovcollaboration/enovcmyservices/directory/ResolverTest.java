/*
 * Checks ENOVResolverService lookups through a user logged in once for the whole class. Users and
 * groups are matched without regard to case, by id or by name, and a lookup that matches nothing
 * gives null. Group content lists users only. The last test builds a separate CMYServicesSA with a
 * 1 s time out and stalls the user session, so that an answer arriving after its time out is not
 * handed to the next query.
 */
package com.lanvebex.enovcollaboration.enovcmyservices.directory;

import static org.junit.Assert.*;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovcollaboration.TestHost;
import com.lanvebex.enovcollaboration.enovcmyservices.CMYServicesSA;
import com.lanvebex.enovcollaboration.enovcmyservices.authentification.ENOVLoginService;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STGroup;
import com.lotus.sametime.core.types.STId;
import com.lotus.sametime.core.types.STUser;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Lookups on stubs/directory.txt through a user logged in by ENOVLoginService
 */
public class ResolverTest
{
	private static CATSession session;
	private static ENOVResolverService resolver;

	@BeforeClass
	public static void login() throws Exception
	{
		session = TestHost.newSession();
		new ENOVLoginService().login("cdupont", session);
		// The resolver is the one that login stored on the session.
		resolver = (ENOVResolverService) session.getProperty("ENOVCOLLABORATION.ENOVResolverService");
	}

	@Test(timeout = 20000)
	public void usersAreResolvedByIdOrName()
	{
		STUser[] one = resolver.resolveAllMatches("ASMITH");
		assertEquals(1, one.length);
		assertEquals("Anna Smith", one[0].getName());
		assertEquals(2, resolver.resolveAllMatches("john doe").length);
		assertNull(resolver.resolveAllMatches("nobody"));
		// "design" names a group, so a user lookup finds nothing, just as "asmith" gives null as a
		// group below.
		assertNull(resolver.resolveAllMatches("design"));
	}

	@Test(timeout = 20000)
	public void groupsAreResolvedByIdOrName()
	{
		STGroup[] one = resolver.resolveAllMatchesGroup("managers");
		assertEquals(1, one.length);
		assertEquals("Managers", one[0].getName());
		assertEquals(2, resolver.resolveAllMatchesGroup("Sales").length);
		assertNull(resolver.resolveAllMatchesGroup("asmith"));
	}

	@Test(timeout = 20000)
	public void groupContentGivesItsUsersOnly()
	{
		// Members come back in the order asmith, bmartin.
		STUser[] design = resolver.getGroupContent(resolver.resolveAllMatchesGroup("design")[0]);
		assertEquals(2, design.length);
		assertEquals("asmith", design[0].getId().getId());
		assertEquals("bmartin", design[1].getId().getId());
		// boards is expected to hold no users, so its content is null, as it is for a hand-built
		// group id "sales2" and for an unknown one.
		assertNull(resolver.getGroupContent(resolver.resolveAllMatchesGroup("boards")[0]));
		assertNull(resolver.getGroupContent(new STGroup(new STId("sales2", ""), "Sales", "")));
		assertNull(resolver.getGroupContent(new STGroup(new STId("ghost", ""), "Ghost", "")));
	}

	@Test(timeout = 20000)
	public void answerAfterTheTimeOutDoesNotReachALaterQuery() throws Exception
	{
		// a time out of 1 s, and a community that answers nothing for 1.5 s
		CMYServicesSA quick = CMYServicesSA.init(null, "localhost", "http://localhost:8680/", 1516, 1000, false);
		STSession userSession = (STSession) session.getProperty("ENOVCOLLABORATION.STUserSession");
		ENOVResolverService slowResolver = new ENOVResolverService(userSession, quick);
		// Stalling the user session's dispatched work for 1.5 s makes the first query outlast its
		// 1 s time out; unlike a lookup with no match, a time out gives an empty array.
		userSession.dispatch(() -> { try { Thread.sleep(1500); } catch (InterruptedException e) {} });
		assertEquals(0, slowResolver.resolveAllMatches("asmith").length);
		// This query starts after about 1 s, so the late asmith answer comes in while it waits and
		// must not be taken as its answer.
		STUser[] later = slowResolver.resolveAllMatches("bmartin");
		// The application is destroyed before the assertions, so it does not stay up if one of
		// them fails.
		quick.destroy();
		assertEquals(1, later.length);
		assertEquals("bmartin", later[0].getId().getId());
	}
}
