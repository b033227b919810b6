package eg.chartfx;

import org.junit.jupiter.api.BeforeAll;

import javafx.application.Platform;

/**
 * The chart tests that draw text or take snapshots extend this, so the JavaFX toolkit runs first.
 */
abstract class FxToolkit {

	@BeforeAll
	static void startToolkit() {
		try {
			// Startup throws IllegalStateException once the toolkit is already running; that is
			// ignored.
			Platform.startup(() -> {});
		} catch (IllegalStateException alreadyStarted) {
		}
	}
}
