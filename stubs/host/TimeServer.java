/*
 * Stand-in for the time server the game asks (time-nw.nist.gov): a small SNTP responder on
 * 127.0.0.1 that answers each request with this machine's clock. Runs point the server's name at
 * this machine with -Djdk.net.hosts.file=stubs/hosts.
 */
package host;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class TimeServer implements Runnable {
	private static final long OFFSET_1900_TO_1970 = 2208988800L;
	private final DatagramSocket socket;

	public TimeServer(int port) throws Exception {
		socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this, "TimeServer");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		byte[] buffer = new byte[48];
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				long received = System.currentTimeMillis();
				// Mode 4 (server), version 3, stratum 1; the client's transmit time is echoed as
				// the originate time.
				buffer[0] = (byte) (4 | (3 << 3));
				buffer[1] = 1;
				System.arraycopy(buffer, 40, buffer, 24, 8);
				write(buffer, 32, received);
				write(buffer, 40, System.currentTimeMillis());
				socket.send(new DatagramPacket(buffer, 48, packet.getSocketAddress()));
			} catch (Exception e) {
				// closed, or a bad request: nothing to answer
			}
		}
	}

	public void close() {
		socket.close();
	}

	private static void write(byte[] buffer, int offset, long time) {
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
