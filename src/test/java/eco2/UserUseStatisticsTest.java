package eco2;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.WebStandIn;

class UserUseStatisticsTest {

	@Test
	void reportIsSentOnlyWhenAllowed(@TempDir Path dir) throws Exception {
		WebStandIn web = new WebStandIn(dir.resolve("web"));
		web.start();
		try {
			UserUseStatistics stats = new UserUseStatistics(null, "2.0.0", "1234-ABCD", dir.toString(), "http://repo.example/pliki/repository/eco2/main/index.php");
			JDialog wizard = new JDialog();
			stats.addReportVisibleTime(22, null, wizard);
			// The dialog stays visible for a little over a second, so that a non-zero time is
			// recorded under 22.
			SwingUtilities.invokeAndWait(() -> wizard.setVisible(true));
			Thread.sleep(1100);
			SwingUtilities.invokeAndWait(() -> wizard.setVisible(false));
			// An empty task queued after the hide runs only after every handler of the hide has
			// finished, so onClose sees the finished time.
			SwingUtilities.invokeAndWait(() -> {});

			stats.onClose();
			assertFalse(Files.exists(dir.resolve("web/statistics.txt")));
			assertTrue(Files.readString(dir.resolve("statistics.txt")).contains(";2.0.0;1234-ABCD;22=1"));

			stats.setSendingAllowed(true);
			stats.onClose();
			String received = Files.readString(dir.resolve("web/statistics.txt"));
			assertTrue(received.contains(";22=1"), received);
			assertFalse(Files.exists(dir.resolve("statistics.txt")));
			wizard.dispose();
		} finally {
			web.stop();
		}
	}
}
