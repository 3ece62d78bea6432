/*
 * Runs SntpClient against loopback port 123 in two ways. A TimeServer that answers must give a
 * time near this machine's clock. A socket that is bound but never replies must make requestTime
 * return false well inside a bounded wait.
 */
package com.game.happyfarm.android.eng;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import host.TimeServer;

@RunWith(RobolectricTestRunner.class)
public class SntpClientTest {

	@Test
	public void timeComesFromTheServer() throws Exception {
		TimeServer server = new TimeServer(123);
		try {
			SntpClient client = new SntpClient();
			assertTrue(client.requestTime("127.0.0.1", 2000));
			// Client and server share one clock here, so 3 s of slack only has to cover the round
			// trip.
			assertTrue(Math.abs(client.getNtpTime() - System.currentTimeMillis()) < 3000);
		} finally {
			server.close();
		}
	}

	@Test
	public void noReplyWithinTimeoutIsFalse() throws Exception {
		// Holding port 123 lets the client's packet arrive, but nothing ever answers it.
		DatagramSocket silent = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"));
		try {
			// asked on a daemon thread, so a wait past the timeout fails here instead of hanging
			FutureTask<Boolean> ask = new FutureTask<>(() -> new SntpClient().requestTime("127.0.0.1", 300));
			Thread thread = new Thread(ask);
			thread.setDaemon(true);
			thread.start();
			// Three seconds is ten times the client's 300 ms timeout.
			assertFalse(ask.get(3, TimeUnit.SECONDS));
		} finally {
			silent.close();
		}
	}
}
