/*
 * Checks that DBManager reports a connection to the configured server, and none when ec.dburl
 * names a port where nothing listens.
 */
package org.galdenix.ec.dbcon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;

public class DBManagerTest {

	@Test
	public void connectedToRunningServer() {
		assertTrue(new DBManager().isConnected());
	}

	@Test
	public void notConnectedWhereNoServerListens() throws IOException {
		String mURL = System.getProperty("ec.dburl");
		int mPort = 0;
		// Port 0 lets the system pick a free port, and closing the socket leaves that port with no
		// listener.
		try (ServerSocket mSocket = new ServerSocket(0)) {
			mPort = mSocket.getLocalPort();
		}
		System.setProperty("ec.dburl", "jdbc:mariadb://localhost:" + mPort + "/ec_test");
		try {
			assertFalse(new DBManager().isConnected());
		} finally {
			System.setProperty("ec.dburl", mURL);
		}
	}
}
