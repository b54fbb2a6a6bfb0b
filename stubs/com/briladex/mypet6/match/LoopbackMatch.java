/*
 * Stand-in for the match service behind PvPCommunicator (a game server, not rebuilt): a quick match
 * or a friend's challenge pairs this game with another one on this machine over a loopback socket,
 * at the system properties mypet6.match.host (a loopback name, default this machine) and
 * mypet6.match.port (default 47306). The first game to search listens there, the next one connects.
 * Each message goes as its length (an int) and its bytes. Achievements, invitations and the friends'
 * screens do nothing here.
 */
package com.briladex.mypet6.match;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import com.badlogic.gdx.Gdx;
import com.briladex.mypet6.Main;
import com.briladex.mypet6.interfaces.PvPCommunicator;
import com.briladex.mypet6.utils.multiplayer.Multi;

public class LoopbackMatch implements PvPCommunicator{
	public static final int PORT = 47306;

	final Main main;
	Session session;

	public LoopbackMatch(Main main){
		this.main = main;
	}

	static InetAddress address() throws IOException{
		String host = System.getProperty("mypet6.match.host");
		InetAddress address = host == null ? null : InetAddress.getByName(host);
		return address != null && address.isLoopbackAddress() ? address : InetAddress.getLoopbackAddress();
	}

	@Override
	public void acceptPopupInvite(){
	}

	@Override
	public void challengeFriends(){
		searchForQuickGame(0);
	}

	@Override
	public void connect(){
	}

	@Override
	public synchronized void disconnect(){
		if (session != null) session.end();
		session = null;
	}

	@Override
	public synchronized boolean isConnected(){
		return session != null && session.out != null;
	}

	@Override
	public void onPause(){
	}

	@Override
	public void onResume(){
	}

	@Override
	public synchronized void searchForQuickGame(int type){
		if (session != null) return;
		session = new Session();
		Thread thread = new Thread(session, "match");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public synchronized void sendMessageToOther(byte[] message){
		if (session != null) session.send(message);
	}

	@Override
	public void showAchievements(){
	}

	@Override
	public void showToast(String s){
	}

	@Override
	public void unlockAchievement(String achievementId){
	}

	@Override
	public void viewChallenges(){
	}

	/**
	 * One search and the match it finds; ended once, by either side.
	 */
	class Session implements Runnable{
		ServerSocket server;
		Socket socket;
		DataOutputStream out;
		boolean ended;

		@Override
		public void run(){
			try {
				InetAddress address = address();
				int port = Integer.getInteger("mypet6.match.port", PORT);
				Socket s = null;
				while (s == null && !isEnded()) {
					s = new Socket();
					try {
						s.connect(new InetSocketAddress(address, port), 1000);
					} catch (IOException e) {
						s.close();
						s = listen(address, port);
					}
				}
				if (!attach(s)) return;
				// Announces our room; the peer answers with its full state if it is in the same one.
				Gdx.app.postRunnable(new Runnable(){
					@Override
					public void run(){
						send(new byte[] {Multi.ESTABLISH_ROOM, (byte) main.g.getMultiplayerRoom()});
					}
				});
				DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
				while (true) {
					final byte[] message = new byte[in.readInt()];
					in.readFully(message);
					Gdx.app.postRunnable(new Runnable(){
						@Override
						public void run(){
							main.g.messageFromPvP(message);
						}
					});
				}
			} catch (IOException e) {
				lost();
			}
		}

		/**
		 * Waits as the listening side while no other game does; null if another game listens or the
		 * search ends.
		 */
		Socket listen(InetAddress address, int port) throws IOException{
			try {
				synchronized (this) {
					if (ended) return null;
					server = new ServerSocket(port, 1, address);
				}
			} catch (IOException e) {
				try {
					Thread.sleep(250);
				} catch (InterruptedException i) {
				}
				return null;
			}
			try {
				server.setSoTimeout(250);
				while (!isEnded()) {
					try {
						return server.accept();
					} catch (SocketTimeoutException e) {
					}
				}
				return null;
			} finally {
				server.close();
			}
		}

		synchronized boolean isEnded(){
			return ended;
		}

		synchronized boolean attach(Socket s) throws IOException{
			if (ended || s == null) {
				if (s != null) s.close();
				return false;
			}
			socket = s;
			socket.setTcpNoDelay(true);
			out = new DataOutputStream(socket.getOutputStream());
			return true;
		}

		synchronized void send(byte[] message){
			if (out == null || ended) return;
			try {
				out.writeInt(message.length);
				out.write(message);
				out.flush();
			} catch (IOException e) {
				lost();
			}
		}

		void lost(){
			synchronized (LoopbackMatch.this) {
				if (session == this) session = null;
			}
			end();
		}

		/**
		 * Closes the search or the match and tells this game: the peer is gone and the room is left.
		 */
		synchronized void end(){
			if (ended) return;
			ended = true;
			try {
				if (server != null) server.close();
				if (socket != null) socket.close();
			} catch (IOException e) {
			}
			Gdx.app.postRunnable(new Runnable(){
				@Override
				public void run(){
					main.g.simpleMessageFromPvP(new int[] {Multi.DISCONNECT});
					main.g.simpleMessageFromPvP(new int[] {Multi.LEFT_ROOM});
				}
			});
		}
	}
}
