package eco2.binder;

import eco2.MainProgram;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Reads the live readings from the ECU while connected, and the collected maps now and then.
 */
public class TimerBind {
	/**
	 * Readings are read every 200 ms and the maps every 25th tick, so every 5 s (200 × 25 = 5000
	 * ms).
	 */
	private static final int PERIOD = 200, MAPS_EVERY = 25;

	public void bind(final MainProgram mp) {
		// A daemon timer, so it never keeps the program alive on its own.
		new Timer("TimerBind", true).schedule(new TimerTask() {
			// Counts only the ticks made while connected, so the maps are first read 25 readings
			// after connecting.
			private int count;

			@Override
			public void run() {
				if(!mp.connectManager.getConnectState()) return;
				mp.mem.readings.memory.read();
				if(++count % MAPS_EVERY == 0) mp.mem.maps.memory.read();
			}
		}, PERIOD, PERIOD);
	}
}
