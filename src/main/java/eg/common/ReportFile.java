package eg.common;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * Report lines kept in a file until a web server has taken them, sent as one form field.
 */
public class ReportFile {
	private final Path file;
	private final String url;
	private final String field;

	public ReportFile(Path pFile, String pUrl, String pField) {
		file = pFile;
		url = pUrl;
		field = pField;
	}

	/**
	 * Each line gets "\n". The file is made on the first add. Being synchronized with send, no
	 * line is added between reading the file and deleting it.
	 */
	public synchronized void add(String pLine) throws IOException {
		Files.writeString(file, pLine + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	/**
	 * Sends the lines kept; true when the server took them, and the file is then emptied.
	 */
	public synchronized boolean send() {
		try {
			// No file means nothing kept, which counts as sent.
			if(!Files.exists(file)) return true;
			// The whole file goes as one field; e.g. the line "a b" is sent as field=a+b%0A.
			byte[] form = (field + "=" + URLEncoder.encode(Files.readString(file, StandardCharsets.UTF_8), "UTF-8")).getBytes(StandardCharsets.UTF_8);
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form);
			}
			// Any other code, even another 2xx, keeps the lines for the next send.
			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
			Files.delete(file);
			return true;
		}
		catch(IOException e) {
			return false;
		}
	}
}
