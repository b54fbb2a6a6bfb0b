/*
 * Points the game's match connection at a loopback ServerSocket through the mypet6.match.port
 * property, then plays the peer by hand with read and write. The tests go through match, then
 * mirrorState (session does both), then exchange for the message cases. The fields t, server,
 * peer, in and out are shared by every helper and reset per test. Messages reach the game through
 * posted runnables, so until runs them between checks, and get reads private room fields by
 * reflection to see the effects.
 */
package com.briladex.mypet6;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.briladex.mypet6.handlers.RoomHandler;
import com.briladex.mypet6.utils.multiplayer.OutdoorEncoding;
import com.briladex.mypet6.utils.multiplayer.PlayroomEncoding;

/**
 * One real game against a peer on a loopback socket that speaks the match stand-in's wire format (a
 * length, then the bytes). The peer mirrors: what the game sends comes back to it as the friend's,
 * so the game's own encoders, decoders and rooms carry both ends.
 */
public class MultiplayerTest{
	TestGame t;
	ServerSocket server;
	Socket peer;
	DataInputStream in;
	DataOutputStream out;

	@Before
	public void listen() throws IOException{
		// Port 0 takes any free port, the backlog is 1, and the 5 s timeout makes accept fail
		// rather than wait forever.
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		server.setSoTimeout(5000);
		// The property must be set before the game connects, which is why it is set here before
		// any TestGame starts.
		System.setProperty("mypet6.match.port", Integer.toString(server.getLocalPort()));
	}

	@After
	public void close() throws IOException{
		// Disconnecting and then running the posted runnables lets the game finish reacting before
		// the sockets close under it.
		if (t != null) t.main.pvp.disconnect();
		TestGame.app.executeRunnables();
		if (peer != null) peer.close();
		server.close();
		System.clearProperty("mypet6.match.port");
	}

	@Test
	public void matchButtonConnectsAndPeersExchangeFullState() throws Exception{
		match(false);
		// A peer in another room is not answered.
		write(new byte[] {24, 1});
		until(TestGame.app::executeRunnables);
		assertEquals(0, in.available());

		// The same room is answered with the full state, which the friend's copy takes on.
		List<byte[]> state = mirrorState(false);
		int[] kinds = new int[state.size()];
		for (int i = 0; i < kinds.length; i++) kinds[i] = state.get(i)[0];
		// These are the first bytes of the seven state messages, in the order the game sends them.
		assertArrayEquals(new int[] {5, 2, 8, 9, 6, 20, 20}, kinds);
		Object x = get(t.g.playroom, "petBounds.x");
		// The first message decodes to its type 5, the pet's x and the y 170. The cast unboxes the
		// Float and then truncates it to an int, as the encoding does.
		assertArrayEquals(new int[] {5, (int) (float) (Float) x, 170}, PlayroomEncoding.decodeMessage(state.get(0)));
		// The peer sent back the game's own state, so the friend's copy now stands at the game's
		// own x.
		assertEquals(x, get(t.g.playroom, "friend.cloneBounds.x"));
	}

	@Test
	public void playroomMessagesReachThePeer() throws Exception{
		final RoomHandler room = session(false);

		// Each case holds the message ints, the field path they should change, and the expected
		// value. For example, {12, 250, 170} should move friend.cloneBounds.x to 250f.
		Object[][] cases = {
			{new int[] {11}, "friend.movingRight", true},
			{new int[] {10}, "friend.movingLeft", true},
			{new int[] {12, 250, 170}, "friend.cloneBounds.x", 250f},
			{new int[] {14}, "friend.velY", 550f},
			{new int[] {13, 300, 400, -620}, "friend.velY", -620f},
			{new int[] {23, 3}, "friend.chatSubject", 3},
			{new int[] {22, 300}, "friendSkipScore", 300},
			{new int[] {20, 0, -150, 320, 40, -30}, "balls.2.ballBounds.x", -150f},
			{new int[] {21, 1, 260, 180, -500, 310, -200, 90}, "balls.3.ballBounds.x", -500f},
		};
		exchange(room, cases, t.g.playroom::sendMessageToFriend, PlayroomEncoding::decodeMessage);
	}

	@Test
	public void outdoorMessagesReachThePeer() throws Exception{
		final RoomHandler room = session(true);
		// Once the state is mirrored, the friend's skateboard copy starts where the game's own
		// board is.
		assertEquals(get(room, "skateRect.x"), get(room, "cloneSkateRect.x"));

		Object[][] cases = {
			{new int[] {11}, "friend.movingRight", true},
			{new int[] {10}, "friend.movingLeft", true},
			{new int[] {12, 250, 170}, "friend.cloneBounds.x", 250f},
			{new int[] {14}, "friend.velY", 550f},
			{new int[] {13, 300, 400, -620}, "friend.velY", -620f},
			{new int[] {23, 3}, "friend.chatSubject", 3},
			{new int[] {31}, "friend.movingUp", true},
			{new int[] {32}, "friend.movingDown", true},
			{new int[] {34, 1400, 300}, "friend.cloneBounds.y", 300f},
			{new int[] {35, -300, 240, -320, 150}, "cloneSkateRect.x", -320f},
			{new int[] {36, 900, -150}, "cloneSkateVel", -150f},
			{new int[] {30, 500}, "friendBasketScore", 500},
			{new int[] {20, 2, -644, 310, 40, -30}, "balls.6.velY", -30f},
			{new int[] {21, 3, 260, 180, 700, 310, -200, 90}, "balls.7.velX", -200f},
			{new int[] {33, 1410, 391}, "friend.sliding", true},
		};
		exchange(room, cases, t.g.outdoor::sendMessageToFriend, OutdoorEncoding::decodeMessage);
	}

	/**
	 * Each case's message goes out through the room, comes back from the peer and must set the
	 * named field of the friend's copy.
	 */
	void exchange(RoomHandler room, Object[][] cases, Consumer<int[]> send, Function<byte[], int[]> decode) throws Exception{
		for (Object[] c : cases) {
			// Sending through the room, reading the framed bytes and decoding them must give back
			// the same ints, which checks encoder and decoder together before the bytes are
			// echoed.
			send.accept((int[]) c[0]);
			byte[] sent = read();
			assertArrayEquals((int[]) c[0], decode.apply(sent));
			write(sent);
			// equals compares boxed types, so each expected value must match its field's type:
			// 250f for a float field, 300 for an int. An Integer 250 would never equal a Float.
			until(() -> c[2].equals(get(room, (String) c[1])));
		}
	}

	@Test
	public void disconnectAndLostPeerReturnBothToSinglePlay() throws Exception{
		final RoomHandler room = session(false);

		// The match button disconnects: the game leaves the session and the peer sees the end.
		t.tapLand(122, 383);
		until(() -> get(room, "multiplayer").equals(false) && get(room, "inSession").equals(false));
		assertEquals(-1, in.read());
		peer.close();

		// A second match, and this time the peer goes away.
		t.tapLand(122, 383);
		assertTrue(t.g.playroom.multiplayerSearch);
		accept();
		until(() -> in.available() > 0);
		peer.close();
		until(() -> get(room, "multiplayerSearch").equals(false));
		assertFalse(t.main.pvp.isConnected());
	}

	/**
	 * A game in the playroom or outdoor taps the quick match button; the peer takes the
	 * connection and reads the room's announcement.
	 */
	void match(boolean outdoor) throws Exception{
		t = TestGame.start(false);
		t.g.name = "Tester";
		t.goToRoom(outdoor ? t.g.outdoor : t.g.playroom);
		t.tapLand(122, 383);
		accept();
		until(() -> in.available() > 0);
		// The announcement is type 24 followed by the room code: 1 for outdoor, -1 for the
		// playroom.
		assertArrayEquals(new byte[] {24, (byte) (outdoor ? 1 : -1)}, read());
	}

	void accept() throws IOException{
		peer = server.accept();
		// The read timeout makes a missing message fail after 5 s instead of blocking the test.
		peer.setSoTimeout(5000);
		in = new DataInputStream(peer.getInputStream());
		out = new DataOutputStream(peer.getOutputStream());
	}

	RoomHandler session(boolean outdoor) throws Exception{
		match(outdoor);
		mirrorState(outdoor);
		return outdoor ? t.g.outdoor : t.g.playroom;
	}

	/**
	 * The peer answers with the game's own room code and mirrors the full state that comes back,
	 * until the game is in the session with itself as the friend.
	 */
	List<byte[]> mirrorState(boolean outdoor) throws Exception{
		final RoomHandler room = outdoor ? t.g.outdoor : t.g.playroom;
		List<byte[]> state = new ArrayList<byte[]>();
		// Replying with the game's own room code is what makes it send its full state, unlike the
		// mismatched code in the first test.
		write(new byte[] {24, (byte) (outdoor ? 1 : -1)});
		until(() -> in.available() > 0);
		while (in.available() > 0) state.add(read());
		for (byte[] message : state) write(message);
		// The game named itself Tester in match, so a friend named Tester shows that the mirrored
		// state was taken on.
		until(() -> get(room, "multiplayer").equals(true) && "Tester".equals(get(room, "friendsName")));
		return state;
	}

	byte[] read() throws IOException{
		// Each message is a 4-byte big-endian length followed by that many bytes, the same framing
		// write produces with DataOutputStream.
		byte[] message = new byte[in.readInt()];
		in.readFully(message);
		return message;
	}

	void write(byte[] message) throws IOException{
		out.writeInt(message.length);
		out.write(message);
		out.flush();
	}

	/**
	 * Runs the game's posted runnables (no frames) until the condition holds, for at most 5 s.
	 */
	static void until(Callable<Boolean> condition) throws Exception{
		// At most 1000 rounds of 5 ms sleep, about 5 s plus the time the runnables take.
		for (int i = 0; i < 1000; i++) {
			if (condition.call()) return;
			TestGame.app.executeRunnables();
			Thread.sleep(5);
		}
		fail("waited 5 s");
	}

	/**
	 * Reads a field path such as "friend.cloneBounds.x"; a number picks a list's element.
	 */
	static Object get(Object o, String path) throws Exception{
		for (String name : path.split("\\.")) {
			if (o instanceof List) {
				// A numeric segment indexes a List, as the 2 in "balls.2.ballBounds.x".
				o = ((List<?>) o).get(Integer.parseInt(name));
				continue;
			}
			Field f = null;
			// Walks up through the superclasses so fields declared in a parent are found. A name
			// that exists nowhere runs past Object, where c is null, and the lookup throws.
			for (Class<?> c = o.getClass(); f == null; c = c.getSuperclass()) {
				try {
					f = c.getDeclaredField(name);
				} catch (NoSuchFieldException e) {
				}
			}
			// The room fields are read even when private, which needs setAccessible.
			f.setAccessible(true);
			o = f.get(o);
		}
		return o;
	}
}
