/*
 * Checks that LicenceFile accepts only licences signed with the program's own key. forged signs
 * the feature:pcid text with a freshly made EC key, giving a correctly shaped signature that must
 * still fail. Files holding such a signature, files holding the bare text, and missing files are
 * all refused. A server answer is judged the same way after the query the client sends is
 * captured.
 */
package eg.misc;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class LicenceFileTest {

	/** A well-formed licence signed with a key that is not the program's. */
	private static String forged(String text) throws Exception {
		// A key pair is made on each call, so the signature is valid in form but comes from
		// another key.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(256);
		Signature signature = Signature.getInstance("SHA256withECDSA");
		signature.initSign(generator.generateKeyPair().getPrivate());
		signature.update(text.getBytes(StandardCharsets.UTF_8));
		// Only the Base64 signature is returned, not the signed text.
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	@Test
	void forgedOrMissingFilesAreRefused(@TempDir Path dir) throws Exception {
		int pcId = LicenceFile.getPcId();
		String pcIdString = LicenceFile.getPcIdString(pcId);

		Path file = dir.resolve("eg_debug.lic");
		// The file holds just a signature over eg_debug and this machine's id string.
		Files.writeString(file, forged("eg_debug:" + pcIdString));
		assertFalse(LicenceFile.checkFile("eg_debug", pcId, file.toString()));
		// The plain text without any signature is refused as well.
		Files.writeString(file, "eg_debug:" + pcIdString);
		assertFalse(LicenceFile.checkFile("eg_debug", pcId, file.toString()));
		assertFalse(LicenceFile.checkFile("eg_debug", pcId, dir.resolve("none.lic").toString()));
	}

	@Test
	void serverAnswerIsCheckedAsALicence() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		StringBuilder query = new StringBuilder();
		server.createContext("/", exchange -> {
			query.append(exchange.getRequestURI().getQuery());
			byte[] body = "OK".getBytes(StandardCharsets.US_ASCII);
			try {
				// The answer is a forged signature for the same feature and id, so it must be
				// refused.
				body = forged("eg_develop:1234-ABCD").getBytes(StandardCharsets.US_ASCII);
			} catch (Exception e) {
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php";
			assertFalse(LicenceFile.checkServer("eg_develop", "1234-ABCD", url));
			// The client sends the feature and the pc id as query parameters, in that order.
			assertEquals("feature=eg_develop&pcid=1234-ABCD", query.toString());
		} finally {
			server.stop(0);
		}
		// Nothing is expected to answer on port 1, so a failed connection must also give false.
		assertFalse(LicenceFile.checkServer("eg_develop", "1234-ABCD", "http://127.0.0.1:1/index.php"));
	}
}
