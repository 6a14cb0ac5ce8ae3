/*
 * Opens places through the community test server and checks how the host's CLBServicesSA reports
 * them through ENOVMeetingServices. Places are listed before 3D meetings. Place events arrive
 * asynchronously, so each test polls with TestHost.waitFor before it asserts. The tests cover
 * place attributes, elapsed time stopping after a leave, and activities added later. They also
 * check that without a starter, or with a starter whose settings fail, only 3D meetings are
 * listed.
 */
package com.lanvebex.enovcollaboration.enovclbservices.place;

import static org.junit.Assert.*;

import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.enovcollaboration.TestHost;
import com.lanvebex.enovcollaboration.enovclbservices.CLBServicesSAStarter;
import com.lanvebex.enovcollaboration.enovclbservices.ENOVMeetingHandler;
import com.lanvebex.enovcollaboration.enovclbservices.ENOVMeetingServices;
import com.lanvebex.enovcollaboration.enovclbservices.meeting3d.ENOVMeeting3DServices;
import com.lotus.sametime.community.CommunityServer;
import com.lotus.sametime.placessa.PlaceInfo;

import java.util.Vector;

import org.junit.Test;

/**
 * Places opened by other clients of the community, seen through the host's CLBServicesSA
 */
public class PlacesTest
{
	private CommunityServer community = CommunityServer.getCommunity();
	/**
	 * The same instance Meeting3DTest uses, so tests that count meetings clear it first.
	 */
	private ENOVMeeting3DServices meetings3D = ENOVMeeting3DServices.getCurrentInstance();

	@Test(timeout = 20000)
	public void openedPlaceIsListedBeforeMeetingsUntilItIsLeft() throws Exception
	{
		meetings3D.removeAllMeetings();
		String meetingID = meetings3D.createMeeting3D("Review", new Vector());
		final ENOVMeetingServices meetings = new ENOVMeetingServices(TestHost.newSession());
		// The assertions below tie these values to type 2, 3 users, 1 on stage, not full, stage
		// full, persistent and not published.
		community.openPlace(new PlaceInfo("place1", "Design place", 2, 3, 1, false, true, true, false), new int[] {PlaceHandler.CHAT_ACTIVITY, PlaceHandler.AUDIO_ACTIVITY});
		// Waits for the audio flag too, not only the handler, so both activities are recorded
		// before the checks.
		assertTrue(TestHost.waitFor(() -> meetings.getMeetingHandlerFromID("place1") != null && meetings.getMeetingHandlerFromID("place1").hasAudio()));

		ENOVMeetingHandler[] list = meetings.getMeetingsHandlerList();
		// One place plus one 3D meeting, with the place at index 0 and the meeting at index 1.
		assertEquals(2, list.length);
		assertEquals(meetingID, list[1].getMeetingID());
		PlaceHandler place = (PlaceHandler) list[0];
		assertEquals("place1", place.getMeetingID());
		assertEquals("Design place", place.getMeetingName());
		assertEquals(0, place.getMeetingType());
		assertTrue(place.hasChat() && place.hasAudio());
		assertFalse(place.hasVideo() || place.hasShare() || place.hasWhiteboard() || place.has3DReview());
		assertNull(place.getModelList());
		assertEquals(3, place.getUserCount());
		assertEquals(1, place.getStageUserCount());
		assertEquals(2, place.getPlaceType());
		assertFalse(place.isFull() || place.isPublished());
		assertTrue(place.isStageFull() && place.isPersistent());

		// Elapsed time moves in whole seconds: after a 1500 ms sleep it reads "1000" and
		// "00:00:01", not 1500.
		Thread.sleep(1500);
		assertEquals("1000", place.getElapsedTime());
		assertEquals("00:00:01", place.getFormatedElapsedTime());

		community.leavePlace("place1");
		// Once the place is left, lookup by ID fails, but the held handler can still be queried.
		assertTrue(TestHost.waitFor(() -> meetings.getMeetingHandlerFromID("place1") == null));
		String stopped = place.getElapsedTime();
		Thread.sleep(1200);
		// The time read at the leave stays the same 1200 ms later, so the clock stopped when the
		// place was left.
		assertEquals(stopped, place.getElapsedTime());
		meetings3D.removeAllMeetings();
	}

	@Test(timeout = 20000)
	public void activitiesAddedLaterAreShown() throws Exception
	{
		final ENOVMeetingServices meetings = new ENOVMeetingServices(TestHost.newSession());
		community.openPlace(new PlaceInfo("place2", "Later", 0, 1, 0, false, false, false, true), new int[0]);
		community.addActivity("place2", PlaceHandler.VIDEO_ACTIVITY);
		community.addActivity("place2", PlaceHandler.SCREEN_SHARE_ACTIVITY);
		community.addActivity("place2", PlaceHandler.WHITEBOARD_ACTIVITY);
		// The place opens with no activities. Waiting for the whiteboard, the last one added,
		// ensures that video and share have been recorded.
		assertTrue(TestHost.waitFor(() -> meetings.getMeetingHandlerFromID("place2") != null && meetings.getMeetingHandlerFromID("place2").hasWhiteboard()));
		ENOVMeetingHandler place = meetings.getMeetingHandlerFromID("place2");
		assertTrue(place.hasVideo() && place.hasShare());
		// Chat and audio were never added, so their flags stay false.
		assertFalse(place.hasChat() || place.hasAudio());
		community.leavePlace("place2");
	}

	@Test(timeout = 20000)
	public void withoutPlaceServerOnlyMeetingsAreListed() throws Exception
	{
		meetings3D.removeAllMeetings();
		meetings3D.createMeeting3D("Review", new Vector());
		final ENOVMeetingServices hosted = new ENOVMeetingServices(TestHost.newSession());
		community.openPlace(new PlaceInfo("place3", "Open", 0, 1, 0, false, false, false, true), new int[0]);
		// Two entries means the place has been seen alongside the single 3D meeting.
		assertTrue(TestHost.waitFor(() -> hosted.getMeetingsHandlerList().length == 2));

		// no CLBServicesSAStarter server
		CATEnvironment bare = new CATEnvironment();
		// An environment with no CLBServicesSAStarter counts only the 3D meeting, so listed places
		// come from that starter's CLBServicesSA.
		assertEquals(1, new ENOVMeetingServices(new CATSession(bare)).getMeetingsHandlerList().length);
		// a CLBServicesSAStarter whose settings are missing, so without its CLBServicesSA
		CATEnvironment noSettings = new CATEnvironment();
		CLBServicesSAStarter starter = new CLBServicesSAStarter();
		// With no Server setting, init marks the server down and creates no CLBServicesSA.
		starter.init(noSettings);
		assertEquals(CATServer.CATSERVER_DOWN, starter.getServerStatus());
		CATServerManager.addServer(noSettings, "CLBServicesSAStarter", starter);
		// Even once registered, the starter has no CLBServicesSA to supply places, so only the 3D
		// meeting is counted.
		assertEquals(1, new ENOVMeetingServices(new CATSession(noSettings)).getMeetingsHandlerList().length);

		community.leavePlace("place3");
		meetings3D.removeAllMeetings();
	}
}
