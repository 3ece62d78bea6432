package com.game.happyfarm.android.eng;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Asks a time server for the time with one SNTP request (RFC 4330) over UDP port 123.
 */
public class SntpClient {
	private static final int NTP_PORT = 123;
	private static final int NTP_PACKET_SIZE = 48;
	private static final int NTP_MODE_CLIENT = 3;
	private static final int NTP_MODE_SERVER = 4;
	private static final int NTP_VERSION = 3;
	private static final int TRANSMIT_TIME_OFFSET = 40;
	private static final int RECEIVE_TIME_OFFSET = 32;
	/** Seconds from 1900 (NTP's epoch) to 1970. */
	private static final long OFFSET_1900_TO_1970 = 2208988800L;

	private long ntpTime;
	private long ntpTimeReference;

	/**
	 * Returns true once a valid reply came within timeout milliseconds; any failure gives false.
	 */
	public boolean requestTime(String host, int timeout) {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(timeout);
			InetAddress address = InetAddress.getByName(host);
			byte[] buffer = new byte[NTP_PACKET_SIZE];
			buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

			long requestTicks = SystemClock.elapsedRealtime();
			writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, System.currentTimeMillis());
			socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));

			DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			socket.receive(response);
			long responseTicks = SystemClock.elapsedRealtime();

			int mode = buffer[0] & 0x7;
			int stratum = buffer[1] & 0xff;
			long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
			long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
			if (response.getLength() < NTP_PACKET_SIZE || mode != NTP_MODE_SERVER
					|| stratum == 0 || stratum > 15 || transmitTime <= 0) {
				return false;
			}
			// The round trip less the server's own time between receiving and sending.
			long roundTrip = (responseTicks - requestTicks) - (transmitTime - receiveTime);
			ntpTime = transmitTime + roundTrip / 2;
			ntpTimeReference = responseTicks;
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	/** The server's time in milliseconds since 1970 at the reply. */
	public long getNtpTime() {
		return ntpTime;
	}

	/** SystemClock.elapsedRealtime() at the reply. */
	public long getNtpTimeReference() {
		return ntpTimeReference;
	}

	private long readTimeStamp(byte[] buffer, int offset) {
		long seconds = 0, fraction = 0;
		for (int i = 0; i < 4; i++) {
			seconds = (seconds << 8) | (buffer[offset + i] & 0xff);
			fraction = (fraction << 8) | (buffer[offset + 4 + i] & 0xff);
		}
		return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
	}

	private void writeTimeStamp(byte[] buffer, int offset, long time) {
		long seconds = time / 1000 + OFFSET_1900_TO_1970;
		long fraction = (time % 1000) * 0x100000000L / 1000;
		for (int i = 3; i >= 0; i--) {
			buffer[offset + i] = (byte) seconds;
			buffer[offset + 4 + i] = (byte) fraction;
			seconds >>= 8;
			fraction >>= 8;
		}
	}
}
