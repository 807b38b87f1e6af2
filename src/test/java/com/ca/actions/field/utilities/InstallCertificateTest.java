/*
 * Runs InstallCertificate against a local TLS server whose self-signed key is made once per class
 * by the JDK's keytool. A daemon thread accepts connections and completes handshakes until the
 * server socket closes. Setup must finish before the tests, since they read the server's port. One
 * test expects a first run to store the server certificate in an empty PKCS12 trust store and a
 * second run to find it already trusted. The other test expects messages for a closed port and for
 * a missing keystore file.
 */
package com.ca.actions.field.utilities;

import static com.nolio.platform.agent.ActionRunner.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nolio.platform.shared.api.ActionResult;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallCertificateTest {

	/**
	 * One password serves both the server key store made by keytool and the trust stores written
	 * here, so load can open either.
	 */
	private static final char[] PASSWORD = "changeit".toCharArray();

	@TempDir
	static Path folder;

	private static SSLServerSocket server;

	@BeforeAll
	static void startTlsServer() throws Exception {
		Path serverKeys = folder.resolve("server.p12");
		// keytool from the running JDK writes a PKCS12 store holding one RSA key pair for
		// CN=localhost, valid for two days; a nonzero exit fails setup.
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", serverKeys.toString(), "-storepass", "changeit").inheritIO().start();
		assertEquals(0, keytool.waitFor());

		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(load(serverKeys), PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		// Only key managers are set, because the server presents a certificate and checks none
		// from clients; the nulls let the JDK pick its default trust managers and random source.
		context.init(kmf.getKeyManagers(), null, null);
		// Port 0 asks the system for any free port, which the tests read back with getLocalPort.
		server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0);
		Thread acceptor = new Thread(() -> {
			while (!server.isClosed()) {
				try (SSLSocket socket = (SSLSocket) server.accept()) {
					// The handshake is started at once because an accepted socket would otherwise
					// handshake only on its first read or write, and the client must receive the
					// certificate.
					socket.startHandshake();
				} catch (IOException e) {
					// a client that does not trust the certificate ends the handshake
				}
			}
		});
		// Closing the server makes accept throw, and the loop then ends on isClosed; as a daemon,
		// the thread also cannot keep the JVM alive.
		acceptor.setDaemon(true);
		acceptor.start();
	}

	@AfterAll
	static void stopTlsServer() throws IOException {
		server.close();
	}

	private static KeyStore load(Path path) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(path)) {
			keys.load(in, PASSWORD);
		}
		return keys;
	}

	private static Path emptyKeystore(String name) throws Exception {
		Path keystore = folder.resolve(name);
		KeyStore empty = KeyStore.getInstance("PKCS12");
		// Loading from null creates an empty store, which is then written out so the action gets a
		// real, empty keystore file.
		empty.load(null, PASSWORD);
		try (OutputStream out = Files.newOutputStream(keystore)) {
			empty.store(out, PASSWORD);
		}
		return keystore;
	}

	@Test
	void addsServerCertificateOnceThenFindsItTrusted() throws Exception {
		Path keystore = emptyKeystore("trust.p12");
		String[] parameters = {"Server=localhost", "Port=" + server.getLocalPort(), "Keystore File=" + keystore};

		ActionResult result = run(new InstallCertificate(), parameters);
		assertTrue(result.isSucceeded(), result.getMessage());
		assertTrue(result.getMessage().startsWith("Successfully added 1 certificate(s)"));
		// The certificate is expected as a trusted-certificate entry under the alias localhost-0.
		assertTrue(load(keystore).isCertificateEntry("localhost-0"));

		// Running with the same parameters again must still succeed, now reporting that the
		// certificate is already trusted.
		result = run(new InstallCertificate(), parameters);
		assertTrue(result.isSucceeded());
		assertTrue(result.getMessage().endsWith("is already trusted"));
	}

	@Test
	void failsWithoutListenerOrKeystore() throws Exception {
		int port;
		// Binding and then closing a socket yields a port with no listener for the moment, so a
		// connection to it is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		ActionResult result = run(new InstallCertificate(), "Server=localhost", "Port=" + port, "Keystore File=" + emptyKeystore("unused.p12"));
		assertFalse(result.isSucceeded());
		assertEquals("Unable to connect to localhost:" + port, result.getMessage());

		Path keystore = folder.resolve("missing.p12");
		// The same closed port is used here, yet the expected message is about the missing file,
		// so the test expects the keystore file to be checked before any connection.
		result = run(new InstallCertificate(), "Server=localhost", "Port=" + port, "Keystore File=" + keystore);
		assertFalse(result.isSucceeded());
		assertEquals("Keystore file [" + keystore + "] not found", result.getMessage());
	}
}
