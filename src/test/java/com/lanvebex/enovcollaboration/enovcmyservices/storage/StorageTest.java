/*
 * Tests ENOVStorageService buddy lists that are saved on the community and read back at a later
 * login. login() opens a new session, logs the user in and returns that session's storage service,
 * and a second login then shows what the previous session saved. resolver() reads the session of
 * the latest login, so it works only after login(). Each test uses a user of its own, so saved
 * lists do not mix between tests.
 */
package com.lanvebex.enovcollaboration.enovcmyservices.storage;

import static org.junit.Assert.*;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovcollaboration.TestHost;
import com.lanvebex.enovcollaboration.enovcmyservices.authentification.ENOVLoginService;
import com.lanvebex.enovcollaboration.enovcmyservices.directory.ENOVResolverService;
import com.lotus.sametime.buddylist.BLGroup;
import com.lotus.sametime.buddylist.BLUser;
import com.lotus.sametime.buddylist.PrivateGroup;
import com.lotus.sametime.buddylist.PublicGroup;
import com.lotus.sametime.core.types.STUser;

import java.util.Vector;

import org.junit.Test;

/**
 * Buddy lists of users logged in by ENOVLoginService; each user's list is stored on the community
 * and comes back at the user's next login, in a new session
 */
public class StorageTest
{
	private CATSession session;

	private ENOVStorageService login(String uid) throws Exception
	{
		session = TestHost.newSession();
		new ENOVLoginService().login(uid, session);
		return (ENOVStorageService) session.getProperty("ENOVCOLLABORATION.ENOVStorageService");
	}

	private ENOVResolverService resolver()
	{
		return (ENOVResolverService) session.getProperty("ENOVCOLLABORATION.ENOVResolverService");
	}

	@Test(timeout = 20000)
	public void firstLoginStoresDefaultGroupFoundAgainAtNextLogin() throws Exception
	{
		ENOVStorageService storage = login("bmartin");
		// A first login creates a "Default" group holding the user itself.
		assertArrayEquals(new String[] {"Default"}, storage.getBuddyListGroupsName());
		assertEquals("bmartin", ((STUser) storage.getBuddyListUsersForPrivateGroup("Default")[0]).getId().getId());
		storage.addNewGroupInBuddyList("Friends");

		assertArrayEquals(new String[] {"Default", "Friends"}, login("bmartin").getBuddyListGroupsName());
	}

	@Test(timeout = 20000)
	public void groupsAreAddedRenamedAndRemoved() throws Exception
	{
		ENOVStorageService storage = login("jdoe2");
		assertTrue(storage.addNewGroupInBuddyList("Work"));
		// Adding an existing group name still returns true, and the list read back below has no
		// duplicate.
		assertTrue(storage.addNewGroupInBuddyList("Work"));
		storage.addGroupInBuddyList(new PrivateGroup("Golf", "Golf", "Golf", false, new Vector()));
		storage.renameGroupInBuddyList("Work", "Job");

		storage = login("jdoe2");
		// Groups come back in the order they were added, with the renamed group in place of
		// "Work", and with no public groups the answer is null.
		assertArrayEquals(new String[] {"Default", "Job", "Golf"}, storage.getBuddyListPrivateGroupsName());
		assertNull(storage.getBuddyListPrivateGroupFromName("Work"));
		assertNull(storage.getBuddyListPublicGroups());
		storage.removeGroupFromBuddyList(storage.getBuddyListPrivateGroupFromName("Job"));
		storage.removeGroupFromBuddyList(storage.getBuddyListPrivateGroupFromName("Golf"));
		// Even "Default" is removed, yet the next login recreates it.
		storage.removeGroupFromBuddyList(storage.getBuddyListPrivateGroupFromName("Default"));

		assertArrayEquals(new String[] {"Default"}, login("jdoe2").getBuddyListGroupsName());
	}

	@Test(timeout = 20000)
	public void usersAreAddedOnceRenamedAndRemoved() throws Exception
	{
		ENOVStorageService storage = login("asmith");
		Vector found = new Vector();
		found.addElement(storage.convertSTUserToBLUser(resolver().resolveAllMatches("bmartin"))[0]);
		found.addElement(storage.convertSTUserToBLUser(resolver().resolveAllMatches("asmith"))[0]);
		storage.addUsersInBuddyListGroup(found, "Default");
		// Index 1 is bmartin: asmith already sits at 0 from the first login, and adding asmith
		// again must not make a second entry.
		storage.renameUserInBuddyList(storage.getBuddyListUsersForPrivateGroup("Default")[1], "Bruno");

		storage = login("asmith");
		BLUser[] users = storage.getBuddyListAllUsers();
		// Two users means the repeated asmith was ignored.
		assertEquals(2, users.length);
		assertEquals("Bruno", ((STUser) users[1]).getNickName());
		Vector removed = new Vector();
		removed.addElement(users[1]);
		storage.removeUsersFromBuddyList("Default", removed);

		users = login("asmith").getBuddyListAllUsers();
		assertEquals(1, users.length);
		assertEquals("asmith", ((STUser) users[0]).getId().getId());
	}

	@Test(timeout = 20000)
	public void publicGroupsTakeTheirUsersFromTheCommunityAndExpandedGroupsAreKept() throws Exception
	{
		ENOVStorageService storage = login("cdupont");
		BLGroup design = storage.convertSTGroupToBLGroup(resolver().resolveAllMatchesGroup("design"))[0];
		storage.addGroupInBuddyList(design);
		// The public group is saved as expanded, and at the next login it must come back as a
		// PublicGroup.
		storage.setExpandedGroups(new BLGroup[] {design});

		storage = login("cdupont");
		assertArrayEquals(new String[] {"Design"}, storage.getBuddyListPublicGroupsName());
		BLGroup[] expanded = storage.getExpandedGroups();
		assertEquals(1, expanded.length);
		assertTrue(storage.isAPublicGroup(expanded[0]));
		assertEquals("design", ((PublicGroup) expanded[0]).getId().getId());
		// A public group's members come from the community, asmith and bmartin, not from the saved
		// list.
		BLUser[] members = storage.getBuddyListUsersForGroup(expanded[0]);
		assertEquals(2, members.length);
		assertEquals("bmartin", ((STUser) members[1]).getId().getId());
		// Three is cdupont in "Default" plus the two members of Design.
		assertEquals(3, storage.getBuddyListAllUsers().length);
	}
}
