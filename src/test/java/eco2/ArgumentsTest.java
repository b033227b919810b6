/*
 * Checks how Arguments turns command-line words into its public fields. Each flag sets its
 * boolean, and each value flag takes the word that follows it. An empty array leaves the flags off
 * and the file names null, but still gives a positive timeout.
 */
package eco2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ArgumentsTest {

	@Test
	void flagsSetTheirFields() {
		Arguments args = new Arguments(new String[] {"-debug", "-console", "-softSgv", "-allId", "-allComp", "-jssc",
				"-timeout", "500", "-fxml", "main.fxml", "-xml", "layout.xml", "-css", "face.css"});
		assertTrue(args.debugMode && args.consoleEnabled && args.softSgv && args.allIdMode && args.allCompMode && args.jsscMode);
		// None of these three modes is in the array, so they show that the given flags do not
		// switch on other modes.
		assertFalse(args.normalMode || args.softEg || args.developMode);
		assertEquals(500, args.timeout);
		assertEquals("main.fxml", args.fxmlFile);
		assertEquals("layout.xml", args.xmlFile);
		assertEquals("face.css", args.cssFile);
	}

	@Test
	void noFlagsGiveAWorkingTimeout() {
		Arguments args = new Arguments(new String[0]);
		assertTrue(args.timeout > 0);
		assertFalse(args.debugMode);
		assertNull(args.fxmlFile);
	}
}
