/*
 * Tests the shared ENOVMeeting3DServices instance and the list that ENOVMeetingServices builds
 * from it. Each test clears the instance first and last, because its meetings persist across
 * tests.
 */
package com.lanvebex.enovcollaboration.enovclbservices.meeting3d;

import static org.junit.Assert.*;

import com.lanvebex.enovcollaboration.TestHost;
import com.lanvebex.enovcollaboration.enovclbservices.ENOVMeetingHandler;
import com.lanvebex.enovcollaboration.enovclbservices.ENOVMeetingServices;

import java.util.Collections;
import java.util.Vector;

import org.junit.Test;

public class Meeting3DTest
{
	private ENOVMeeting3DServices services = ENOVMeeting3DServices.getCurrentInstance();

	@Test
	public void meetingsAreCreatedListedFoundAndRemoved()
	{
		services.removeAllMeetings();
		Vector models = new Vector();
		models.addElement("engine.CATProduct");
		String id = services.createMeeting3D("Design review", models);
		String other = services.createMeeting3D("Other", new Vector());
		// Creation IDs are checked to be 32 lowercase hex characters, and two creations give
		// different IDs.
		assertTrue(id.matches("[0-9a-f]{32}"));
		assertNotEquals(id, other);

		ENOVMeeting3DHandler handler = services.getMeetingHandler(id);
		assertEquals(id, handler.getMeetingID());
		assertEquals("Design review", handler.getMeetingName());
		// assertSame shows that the handler keeps the caller's Vector itself.
		assertSame(models, handler.getModelList());
		assertEquals(1, handler.getMeetingType());
		assertTrue(handler.has3DReview());
		assertFalse(handler.hasChat() || handler.hasAudio() || handler.hasVideo() || handler.hasShare() || handler.hasWhiteboard());
		// Right after creation, less than a second has passed, so the formatted time is all zeros
		// and the raw time is below 1000 ms.
		assertEquals("00:00:00", handler.getFormatedElapsedTime());
		assertTrue(Long.parseLong(handler.getElapsedTime()) < 1000);

		assertEquals(2, services.getMeetingsHandlerList().length);
		assertEquals(2, Collections.list(services.getMeetingsIDList()).size());
		services.removeMeeting(id);
		assertNull(services.getMeetingHandler(id));
		// After removing one meeting, only the other ID is left in the key enumeration.
		assertEquals(Collections.singletonList(other), Collections.list(services.getMeetingsIDList()));
		services.removeAllMeetings();
		// An empty table gives null, not an empty array.
		assertNull(services.getMeetingsHandlerList());
	}

	@Test
	public void meetingServicesListAndFindMeetings() throws Exception
	{
		services.removeAllMeetings();
		ENOVMeetingServices meetings = new ENOVMeetingServices(TestHost.newSession());
		// With no 3D meetings, the combined list is null as well.
		assertNull(meetings.getMeetingsHandlerList());

		String id = services.createMeeting3D("Design review", new Vector());
		ENOVMeetingHandler[] list = meetings.getMeetingsHandlerList();
		assertEquals(1, list.length);
		assertSame(services.getMeetingHandler(id), list[0]);
		assertSame(list[0], meetings.getMeetingHandlerFromID(id));
		// An unknown ID, an empty ID and a null ID each give null.
		assertNull(meetings.getMeetingHandlerFromID(null));
		assertNull(meetings.getMeetingHandlerFromID(""));
		assertNull(meetings.getMeetingHandlerFromID("unknown"));
		// A null session gives null rather than an exception.
		assertNull(new ENOVMeetingServices(null).getMeetingsHandlerList());
		services.removeAllMeetings();
	}
}
