package eg.misc;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

/**
 * Licences for the program's features, bound to one computer. A licence is an ECDSA signature
 * (base64) over "feature:pcId", checked with the public key below; the private key is not part
 * of this program, so no licence can be made with it.
 */
public class LicenceFile {
	/**
	 * Base64 of an X.509-encoded EC public key, as verify decodes it.
	 */
	private static final String PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE4JqUzPhnUFNiqwDTIxZGDJkSTjiyWAsDLtmIcpOqb9cpoumHSjjb1gvLM6xhKbUdTEusUhcCHYDAMK6hB/0BQA==";

	/**
	 * An id of this computer, made from its network hardware addresses and host name.
	 */
	public static int getPcId() {
		ArrayList<String> parts = new ArrayList<String>();
		try {
			// Errors are ignored, and the id is made from what is left.
			for(NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				// Loopback and interfaces without a hardware address are left out.
				if(mac != null && !ni.isLoopback()) parts.add(Base64.getEncoder().encodeToString(mac));
			}
		}
		catch(Exception e) {
		}
		// Sorted, so the order the interfaces are listed in does not change the id.
		Collections.sort(parts);
		try {
			parts.add(InetAddress.getLocalHost().getHostName());
		}
		catch(Exception e) {
		}
		parts.add(System.getProperty("os.name"));
		// Any change of hardware address, host name or system name gives another id and voids
		// licences.
		return String.join("|", parts).hashCode();
	}

	public static String getPcIdString(int pPcId) {
		// For example, 0x12345678 gives "1234-5678" and -1 gives "FFFF-FFFF". The unsigned shift
		// keeps the sign out of the high half.
		return String.format("%04X-%04X", (pPcId >>> 16) & 0xFFFF, pPcId & 0xFFFF);
	}

	/**
	 * True only if the file holds a valid licence of the feature for this computer.
	 */
	public static boolean checkFile(String pFeature, int pPcId, String pFileName) {
		try {
			// The signature covers this string form, so a licence has to be issued for exactly
			// this format.
			return verify(pFeature, getPcIdString(pPcId), new String(Files.readAllBytes(Paths.get(pFileName)), StandardCharsets.US_ASCII));
		}
		catch(Exception e) {
			return false;
		}
	}

	/**
	 * Asks the licence server for the feature's licence for this computer; false on any failure.
	 */
	public static boolean checkServer(String pFeature, String pPcIdString, String pUrl) {
		try {
			URL url = new URL(pUrl + "?feature=" + URLEncoder.encode(pFeature, "UTF-8") + "&pcid=" + URLEncoder.encode(pPcIdString, "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// Three seconds each, so an unreachable server fails in bounded time.
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
			try (InputStream in = connection.getInputStream()) {
				return verify(pFeature, pPcIdString, new String(in.readAllBytes(), StandardCharsets.US_ASCII));
			}
		}
		catch(Exception e) {
			return false;
		}
	}

	private static boolean verify(String pFeature, String pPcIdString, String pLicence) throws Exception {
		PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
		Signature signature = Signature.getInstance("SHA256withECDSA");
		signature.initVerify(key);
		signature.update((pFeature + ":" + pPcIdString).getBytes(StandardCharsets.UTF_8));
		// trim drops a trailing line break of the file or response.
		return signature.verify(Base64.getDecoder().decode(pLicence.trim()));
	}
}
