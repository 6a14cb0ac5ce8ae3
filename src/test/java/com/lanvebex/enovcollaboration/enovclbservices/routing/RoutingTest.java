/*
 * Exercises message routing through the running host's servlets: messages are posted to
 * /ENOVMsgReceiver/<queue> and read back with requests to /ENOVMsgDispatcher/<queue>, and every
 * exchange must answer HTTP 200. All tests share one host and one ENOVCollabQueues instance, so
 * each test uses queue and member names of its own. groupMessage builds the fixed-offset binary
 * body that the group routes expect. Two tests skip HTTP: one drives the queue registry directly,
 * and the other calls the receiver servlet with a request whose body arrives in pieces.
 */
package com.lanvebex.enovcollaboration.enovclbservices.routing;

import static org.junit.Assert.*;

import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovcollaboration.TestHost;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Message routing over HTTP through the host, on the servlets of install/catjsystem.conf
 */
public class RoutingTest
{
	/**
	 * This must match the port the host listens on; CATJSystem uses 8680 when catjsystem.conf
	 * names no port.
	 */
	private static final String HOST = "http://localhost:8680";

	@BeforeClass
	public static void startHost() throws Exception
	{
		// This runs once before any test, so the host behind HOST is up before the first request;
		// the returned host is not needed here.
		TestHost.get();
	}

	/**
	 * setDoOutput makes this a POST, and closing the stream sends the body before the status is
	 * read; the host answers 500 when a servlet throws, so such a failure surfaces here.
	 */
	private static void post(String path, byte[] body) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(HOST + "/ENOVMsgReceiver/" + path).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body);
		out.close();
		assertEquals(200, c.getResponseCode());
	}

	/**
	 * This sends no body, and getResponseCode blocks until the dispatcher answers, which for an
	 * empty queue means after the installed wait time.
	 */
	private static HttpURLConnection dispatch(String peer) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(HOST + "/ENOVMsgDispatcher/" + peer).openConnection();
		assertEquals(200, c.getResponseCode());
		return c;
	}

	private static String received(String peer) throws Exception
	{
		// The whole answer is read as text, so an empty queue gives "".
		return new String(dispatch(peer).getInputStream().readAllBytes());
	}

	/**
	 * Body of a group message: name length at bytes 10-11, service at 12, sender at 44, group name
	 * at 88, then the action byte and the text.
	 */
	private static byte[] groupMessage(String service, String sender, String group, char action, String text)
	{
		// 88 NUL chars encode to 88 zero bytes, so the group name starts at byte 88, with the
		// action and text after it; lengths are counted in chars, so names must be single-byte.
		// For "team" (length 4), byte 10 gets 0 and byte 11 gets 4. The service must fit in the 32
		// bytes before 44, and the sender in the 44 bytes before 88.
		byte[] body = (new String(new char[88]) + group + action + text).getBytes();
		body[10] = (byte) (group.length() >> 8);
		body[11] = (byte) group.length();
		System.arraycopy(service.getBytes(), 0, body, 12, service.length());
		System.arraycopy(sender.getBytes(), 0, body, 44, sender.length());
		return body;
	}

	@Test
	public void messagePostedToPeerIsAnsweredToItsDispatcherRequest() throws Exception
	{
		post("peerA", "hello peer".getBytes());
		HttpURLConnection c = dispatch("peerA");
		assertEquals("application/octet-stream", c.getContentType());
		assertEquals("hello peer", new String(c.getInputStream().readAllBytes()));
	}

	@Test
	public void emptyQueueAnswersEmptyBodyAfterInstalledWaitMsgTime() throws Exception
	{
		long start = System.currentTimeMillis();
		HttpURLConnection c = dispatch("peerEmpty");
		// The window of 900 to just under 1900 ms accepts the installed wait with some slack but
		// rejects the default.
		long waited = System.currentTimeMillis() - start;
		assertEquals("application/octet-stream", c.getContentType());
		assertEquals("", new String(c.getInputStream().readAllBytes()));
		// install/resources/waitmsgtime.conf sets 1000 ms, not the 2000 ms default
		assertTrue("waited " + waited, waited >= 900 && waited < 1900);
	}

	@Test
	public void requestWithoutQueueNameDoesNothing() throws Exception
	{
		// An empty queue name must still answer 200 on both routes.
		post("", "lost".getBytes());
		long start = System.currentTimeMillis();
		HttpURLConnection c = dispatch("");
		// The host adds Content-Type only when the servlet set one, so null shows the dispatcher
		// did not serve this request; the time check shows it did not wait for a queue either.
		assertNull(c.getContentType());
		assertTrue(System.currentTimeMillis() - start < 900);
	}

	@Test
	public void peerServiceJoinAndLeaveDecideWhoGetsGroupMessages() throws Exception
	{
		// Action '0' joins "team", once through each group route.
		post("group", groupMessage("PeerService", "memberA", "team", '0', ""));
		post("groupsrv", groupMessage("PeerService", "memberB", "team", '0', ""));
		// These reads drain the join notices, two for memberA and one for memberB, so the next
		// reads see the chat message.
		received("memberA");
		received("memberA");
		received("memberB");

		post("group", groupMessage("Chat", "someone", "team", 'x', "to the team"));
		assertTrue(received("memberA").endsWith("to the team"));
		assertTrue(received("memberB").endsWith("to the team"));

		// Action '1' makes memberB leave; memberA's first read below takes that leave notice.
		post("group", groupMessage("PeerService", "memberB", "team", '1', ""));
		post("group", groupMessage("Chat", "someone", "team", 'x', "after B left"));
		received("memberA");
		assertTrue(received("memberA").endsWith("after B left"));
		// memberB's queue stays empty, so this answers "" after the wait time.
		assertEquals("", received("memberB"));
	}

	@Test
	public void messageToUnknownGroupGoesToEveryRegisteredQueue() throws Exception
	{
		// The test relies on this first read to put listener1 on the registered list; it answers
		// empty after the wait time.
		assertEquals("", received("listener1"));
		post("group", groupMessage("Chat", "someone", "noSuchGroup", 'x', "to all"));
		assertTrue(received("listener1").endsWith("to all"));
	}

	@Test
	public void groupNameOf128BytesOrMoreIsRead() throws Exception
	{
		// The name is 200 chars, so byte 11 holds 0xC8, which is negative as a signed Java byte;
		// the receiver must read the length as unsigned to get 200.
		String longName = "g" + new String(new char[199]).replace('\0', 'x');
		post("group", groupMessage("PeerService", "longMember", longName, '0', ""));
		// The join notice ends with the group name followed by the action '0'.
		assertTrue(received("longMember").endsWith(longName + "0"));
	}

	@Test
	public void queueLeavesRegisteredListWhenItsSessionCloses() throws Exception
	{
		CATSession session = TestHost.newSession();
		// Both queues are bound to one session, so a single close must remove both.
		ENOVCollabQueues.getCurrentInstance().addMessageQueue("closing1", session);
		ENOVCollabQueues.getCurrentInstance().addMessageQueue("closing2", session);
		assertTrue(Collections.list(ENOVCollabQueues.getCurrentInstance().getMessageQueues()).contains("closing1"));
		session.close();
		assertFalse(Collections.list(ENOVCollabQueues.getCurrentInstance().getMessageQueues()).contains("closing1"));
		assertFalse(Collections.list(ENOVCollabQueues.getCurrentInstance().getMessageQueues()).contains("closing2"));

		// one end of the session, told once, takes all of its queues
		CATSession other = TestHost.newSession();
		ENOVCollabQueues.getCurrentInstance().addMessageQueue("closing3", other);
		ENOVCollabQueues.getCurrentInstance().addMessageQueue("closing4", other);
		// close(session) is called directly and only once, without closing the session itself.
		ENOVCollabQueues.getCurrentInstance().close(other);
		assertFalse(Collections.list(ENOVCollabQueues.getCurrentInstance().getMessageQueues()).contains("closing3"));
		assertFalse(Collections.list(ENOVCollabQueues.getCurrentInstance().getMessageQueues()).contains("closing4"));
	}

	@Test
	public void bodyComingInChunksIsRoutedWhole() throws Exception
	{
		// a host whose request body arrives a few bytes at a time, as from a socket
		CATServletRequest req = new CATServletRequest("hello in chunks".getBytes()) {
			public InputStream getInput()
			{
				return new FilterInputStream(super.getInput()) {
					// Each read returns at most 4 bytes, so the 15-byte body comes as 4, 4, 4 and
					// 3 bytes; a receiver that read only once would keep "hell".
					public int read(byte[] b, int off, int len) throws IOException { return super.read(b, off, Math.min(len, 4)); }
				};
			}
		};
		// The servlet is called directly with a fresh session, but the message is read over HTTP,
		// so both paths must reach the same queue registry.
		new ENOVMsgReceiverServlet().request("/ENOVMsgReceiver/peerChunks", TestHost.newSession(), req);
		assertEquals("hello in chunks", received("peerChunks"));
	}
}
