package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.module.ModuleDescriptor;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the outside web servers the program calls, which can't be reached here: served on
 * 127.0.0.1, port 80 (and 443 with a key store), the code's host names mapped to this machine by
 * the hosts file beside this folder (-Djdk.net.hosts.file=stubs/hosts). It answers
 * <ul>
 * <li>the software repository (.../index.php): GET gives the newest release in the data folder
 * (eco2software-&lt;version&gt;.zip, the file the program downloads) and its download address,
 * nothing when it holds none; POST (statistics=...) is stored in statistics.txt;</li>
 * <li>the ECU monitor (/production/insert.php): POST (data=...) is stored in monitor.txt;</li>
 * <li>the language-pack page, linking the newest lang_yyyyMMdd.zip in the data folder;</li>
 * <li>the releases and language packs in the data folder;</li>
 * <li>the remote-support page (https) and an archive holding a stand-in program.</li>
 * </ul>
 * java -cp "target/classes:target/lib/*" standin.WebStandIn [dataDir] [keyStore password]
 */
public class WebStandIn {
	private final Path dataDir;
	private final HttpServer http;
	private HttpsServer https;

	public WebStandIn(Path pDataDir) throws IOException {
		dataDir = pDataDir;
		Files.createDirectories(dataDir);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		http.createContext("/", this::handle);
	}

	/**
	 * Serves https on 443 too, with the key in the store.
	 */
	public void useKeyStore(String pKeyStore, char[] pPassword) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(pKeyStore)) {
			store.load(in, pPassword);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, pPassword);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::handle);
	}

	public void start() {
		http.start();
		if(https != null) https.start();
	}

	public void stop() {
		http.stop(0);
		if(https != null) https.stop(0);
	}

	private void handle(HttpExchange pExchange) throws IOException {
		String path = pExchange.getRequestURI().getPath();
		String host = pExchange.getRequestHeaders().getFirst("Host");
		Path served = dataDir.resolve(path.substring(path.lastIndexOf('/') + 1));
		byte[] body;
		if(pExchange.getRequestMethod().equals("POST")) {
			String form = new String(pExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String[] field = form.split("=", 2);
			String file = path.endsWith("/production/insert.php") ? "monitor.txt" : "statistics.txt";
			Files.writeString(dataDir.resolve(file), URLDecoder.decode(field.length > 1 ? field[1] : "", StandardCharsets.UTF_8) + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			body = "OK".getBytes(StandardCharsets.UTF_8);
		}
		else if(path.endsWith("/index.php")) {
			String dir = path.substring(0, path.lastIndexOf('/') + 1);
			String version = newest("eco2software-(\\d+(?:\\.\\d+)*)\\.zip");
			body = (version == null ? "" : version + "\nhttp://" + host + dir + "eco2software-" + version + ".zip\n").getBytes(StandardCharsets.UTF_8);
		}
		else if(path.endsWith("/getLatestLangPack.php")) {
			String date = newest("lang_(\\d{8})\\.zip");
			body = ("<p>Latest language pack</p>" + (date == null ? "" : "\nhttp://" + host + path.replace("getLatestLangPack.php", "lang_" + date + ".zip"))).getBytes(StandardCharsets.UTF_8);
		}
		else if(path.endsWith(".zip") && Files.isRegularFile(served)) {
			body = Files.readAllBytes(served);
		}
		else if(path.equals("/YOUR_MODULE_ID")) {
			body = ("<html><script>window.location.replace('https://" + host + "/download/TeamViewerQS.tar.gz');</script></html>\n").getBytes(StandardCharsets.UTF_8);
		}
		else if(path.endsWith(".tar.gz")) {
			body = remoteSupportArchive();
		}
		else {
			pExchange.sendResponseHeaders(404, -1);
			pExchange.close();
			return;
		}
		pExchange.sendResponseHeaders(200, body.length);
		pExchange.getResponseBody().write(body);
		pExchange.close();
	}

	/**
	 * The highest version (or date) among the files in the data folder whose names match pName,
	 * its group 1; null when none does.
	 */
	private String newest(String pName) throws IOException {
		Pattern name = Pattern.compile(pName);
		try (Stream<Path> files = Files.list(dataDir)) {
			return files.map(f -> name.matcher(f.getFileName().toString())).filter(Matcher::matches).map(m -> m.group(1))
					.max(Comparator.comparing(ModuleDescriptor.Version::parse)).orElse(null);
		}
	}

	/**
	 * teamviewerqs/teamviewer, a script standing in for the remote-desktop program: it tells it
	 * ran, in started.txt beside it.
	 */
	private byte[] remoteSupportArchive() throws IOException {
		Path dir = Files.createTempDirectory("remote");
		Path program = Files.createDirectories(dir.resolve("teamviewerqs")).resolve("teamviewer");
		Files.writeString(program, "#!/bin/sh\necho \"remote-support stand-in ran $(date)\" > \"$(dirname \"$0\")/started.txt\"\n");
		program.toFile().setExecutable(true);
		File archive = dir.resolve("qs.tar.gz").toFile();
		try {
			new ProcessBuilder("tar", "-czf", archive.getPath(), "-C", dir.toString(), "teamviewerqs").inheritIO().start().waitFor();
		}
		catch(InterruptedException e) {
			throw new IOException(e);
		}
		return Files.readAllBytes(archive.toPath());
	}

	public static void main(String[] args) throws Exception {
		WebStandIn web = new WebStandIn(Path.of(args.length > 0 ? args[0] : "standin-web"));
		if(args.length > 2) web.useKeyStore(args[1], args[2].toCharArray());
		web.start();
		System.out.println("Web stand-in on 127.0.0.1:80" + (args.length > 2 ? " and :443" : "") + ", data in " + web.dataDir.toAbsolutePath());
	}
}
