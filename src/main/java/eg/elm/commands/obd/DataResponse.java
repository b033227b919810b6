/*
 * Base for parsed OBD data answers. The constructor picks the first response line that holds both
 * the mode's response code and the PID code, and splits that line into two-character hex blocks.
 * Reading values from those blocks is left to subclasses through getValue and getUnit.
 */
package eg.elm.commands.obd;

import eg.elm.ElmResponse;
import eg.elm.exceptions.ResponseProcessingError;

public abstract class DataResponse extends ElmResponse {

	public final TestMode mode;
	public final DataParameter pid;
	protected String[] blocks;

	public DataResponse(DataRequest elmRequest, String[] responseLines) throws ResponseProcessingError {
		super(elmRequest);
		this.mode = elmRequest.mode;
		this.pid = elmRequest.pid;
		
		String line = null;
		// search for the line answering this mode and pid
		for (String s : responseLines) {
			// contains matches anywhere in the line and is case sensitive. With an empty array or
			// no matching line, the thrown error lists every line received.
			if (s.contains(mode.responseHexString) && s.contains(pid.hexString)) {
				line = s;
				break;
			}
		}

		System.out.println("resp line " + line);
		
		if (line == null) {
			throw new ResponseProcessingError(responseLines);
		}
		blocks = line.split(" ");

		// if spaces are turned off, create block from message line
		if (blocks.length < 3) {
			blocks = new String[line.length()/2];
			for (int i = 0; i < blocks.length; i++) {
				blocks[i] = line.substring(i*2, (i*2)+2);
			}
		}
	}

	public abstract double getValue();

	public abstract Unit getUnit();

	@Override
	public String toString() {
		return null;
	}

	@Override
	public boolean isOk() {
		return false;
	}

}
