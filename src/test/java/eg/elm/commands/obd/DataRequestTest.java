package eg.elm.commands.obd;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import eg.elm.ElmResponse;
import eg.elm.commands.at.AtCommand;
import eg.elm.commands.at.AtRequest;

class DataRequestTest {

	@Test
	void engineRpmReplyIsDecodedAsElmCommunicatorReadsIt() throws Exception {
		DataRequest request = DataRequest.getDataRequest(DataParameter.ENGINE_RPM);
		assertEquals("010C", request.getCommandString());

		// the adapter echoes the command, answers and closes with its prompt
		ElmResponse response = request.processResponse("010C\r41 0C 1A F8\r\r>");
		// RPM is (A * 256 + B) / 4: 0x1A is 26 and 0xF8 is 248, so (26 * 256 + 248) / 4 = 1726.
		assertEquals(1726, ((DataResponse) response).getValue(), 1e-9);
		assertEquals(Unit.RPM, ((DataResponse) response).getUnit());

		// with spaces turned off (ATS0) the blocks are cut from the line
		assertEquals(1726, ((DataResponse) request.processResponse("410C1AF8\r>")).getValue(), 1e-9);
	}

	@Test
	void incompleteOrForeignRepliesGiveNoResponse() throws Exception {
		DataRequest request = DataRequest.getDataRequest(DataParameter.ENGINE_RPM);
		// Without the closing prompt the reply is incomplete; NO DATA and a bare prompt carry no
		// value.
		assertNull(request.processResponse("41 0C 1A F8\r"));
		assertNull(request.processResponse("NO DATA\r>"));
		assertNull(request.processResponse(">"));
	}

	@Test
	void atRequestsAreBuiltForCommandsWithoutArguments() {
		assertEquals("ATFE", AtRequest.getAtRequest(AtCommand.FORGET_EVENTS).getCommandString());
		// the adapter repeats its last command on an empty line
		assertEquals("", AtRequest.getAtRequest(AtCommand.REPEAT_LAST).getCommandString());
	}
}
