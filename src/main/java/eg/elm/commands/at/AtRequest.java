package eg.elm.commands.at;

import eg.elm.ElmRequest;
import eg.elm.ElmResponse;

import java.util.EnumMap;
import java.util.Map;

/*
 * AT requests class
 */
public class AtRequest extends ElmRequest {
	/**
	 * Cache of parameterless requests only, keyed by command; commands with arguments are built
	 * fresh each time.
	 */
	private static final Map<AtCommand, AtRequest> atRequests = new EnumMap<AtCommand, AtRequest>(AtCommand.class);
	private static final String commandPrefix = "AT";

	private final String entireCommand;

	/**
	 * Builds "AT" (none for REPEAT_LAST) plus the first piece, then each argument followed by the
	 * next piece if there is one; pieces beyond the argument count are dropped.
	 */
	private AtRequest(AtCommand command, String... args) {
		StringBuilder sb = new StringBuilder(command == AtCommand.REPEAT_LAST ? "" : AtRequest.commandPrefix);
		String[] sections = command.getCommandSections();
		sb.append(sections[0]);
		for (int i = 0; i < args.length; i++) {
			sb.append(args[i]);
			if (sections.length > i + 1) sb.append(sections[i + 1]);
		}
		entireCommand = sb.toString();
	}

	public static AtRequest getAtRequest(AtCommand command, String... args) {
		// Rejects wrong argument counts before anything is built or cached.
		if (args.length != command.getParamsRequired()) {
			throw new IllegalArgumentException("\"" + command.name() + "\" command requires " + command.getParamsRequired() + "parameters");
		}
		// only commands without parameters are shared
		if (args.length > 0) {
			return new AtRequest(command, args);
		}
		// The first read happens outside the lock, so two threads may each build a request for the
		// same command; the later put replaces the earlier entry.
		AtRequest request = atRequests.get(command);
		if (request == null) {
			synchronized (AtRequest.class) {
				if (request == null) {
					request = new AtRequest(command);
					System.out.println("new request placed in map: " + request.getCommandString());
					atRequests.put(command, request);
				}
			}
		}
		return request;
	}

	@Override
	public String getCommandString() {
		return entireCommand;
	}

	@Override
	public byte[] getCommandBytes() {
		// Uses the platform default charset; the command text is plain ASCII.
		return entireCommand.getBytes();
	}

	@Override
	public ElmResponse createResponse(String[] lines) {
		System.out.println("=======================================");
		for (String string : lines) {
			System.out.println("* " + string);
		}
		// Only the first line is kept; a reply of the prompt alone gives an empty one.
		return new ATResponse(this, lines.length > 0 ? lines[0] : "");
	}

}
