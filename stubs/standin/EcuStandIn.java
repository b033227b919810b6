package standin;

import eco2.memory.Memory;
import eg.protocol.EgProtocol;
import eg.protocol.VmVariable;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the gas-injection ECU, a device that can't be had here: a TCP server on this
 * machine holding the ECU's memory image at the addresses of eco2.memory.Memory and speaking
 * EgProtocol's frames. It answers reads, stores writes and firmware images, carries out the
 * commands (1 petrol, 2 gas, 7 erase errors, 9 autocalibration, 16 on/off, 27 adjustments) on its
 * memory and moves its live readings every 100 ms, collecting map points as it runs. It keeps
 * the firmware images for itself and for the TAP module apart.
 * <p>
 * java -cp "target/classes:target/lib/*" standin.EcuStandIn [port] [prodId] [compId] [ecuVersion]
 * [firmFeatures] [serialNumber] [firmwareVersion] [allWorkingTime] [gasWorkingTime]
 * (defaults 8899, 0x0103, 39, 0x3004, 0x10000000, 0x15B3D204, 0x0205, 12345, 6789; the family is
 * ecuVersion's top nibble; the program reaches it through "Wifi" with wifiEnabled=1 and
 * socketIpPort 127.0.0.1:port).
 */
public class EcuStandIn {
	private static final int MODE_OFF = 0, MODE_PETROL = 1, MODE_GAS = 5;

	private final Memory mem = new Memory(null);
	private final byte[] image = new byte[0x10000];
	private final ServerSocket server;
	private final Timer timer = new Timer("EcuStandIn", true);
	private long tick;
	private final ByteArrayOutputStream firmware = new ByteArrayOutputStream(), tapFirmware = new ByteArrayOutputStream();

	public EcuStandIn(int pPort, int pProdId, int pCompId) throws IOException {
		server = new ServerSocket(pPort, 5, InetAddress.getLoopbackAddress());
		put(mem.config.prodId, pProdId);
		put(mem.config.compId, pCompId);
		put(mem.config.ecuVersion, 0x3004);
		put(mem.config.firmwareVersion, 0x0205);
		put(mem.config.serialNumber, 0x15B3D204);
		put(mem.config.allWorkingTime, 12345);
		put(mem.config.gasWorkingTime, 6789);
		put(mem.config.firmFeatures, 1 << 28);
		put(mem.settings.cylNumbers, 4);
		put(mem.settings.cylWorking, 0x0F);
		put(mem.settings.workGasPress, 100);
		put(mem.settings.minFirstRPM, 1200);
		put(mem.settings.maxRPM, -1);
		put(mem.settings.minRpm, -1);
		put(mem.settings.maxLoad, -1);
		put(mem.settings.changeoverTimeCold, 40);
		put(mem.settings.autoAdapMaxChange, 10);
		put(mem.settings.autoAdapPeriod, 5);
		for(int i = 0; i < 4; i++) put(mem.settings.diodeLimit[i], 60 + 40 * i);
		byte[] ones = new byte[Memory.MAP_POINTS];
		Arrays.fill(ones, (byte) 100);
		System.arraycopy(ones, 0, image, mem.settings.multiplier.getAddress(), ones.length);
		System.arraycopy(ones, 0, image, mem.settings.multiplierRef.getAddress(), ones.length);
		for(int i = 0; i < Memory.MAP_POINTS; i++) {
			put(mem.maps.petrolMapTime[i], (i + 1) * 100);
			put(mem.maps.petrolMapPress[i], 25 + 4 * i);
			put(mem.maps.gasMapTime[i], (i + 1) * 110);
			put(mem.maps.gasMapPress[i], 25 + 4 * i);
		}
		put(mem.readings.mode, MODE_PETROL);
		put(mem.readings.gasLevel, 150);
		put(mem.readings.tempGas, 20);
		// a stored MAP sensor warning, for command 7 to erase
		put(mem.readings.errors, 4);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/**
	 * The firmware image received last, its parts in the order they came.
	 */
	public byte[] getFirmware() {
		synchronized(image) {
			return firmware.toByteArray();
		}
	}

	/**
	 * The TAP module's firmware image received last.
	 */
	public byte[] getTapFirmware() {
		synchronized(image) {
			return tapFirmware.toByteArray();
		}
	}

	/**
	 * The value of a variable in the stand-in's memory.
	 */
	public int get(VmVariable pVar) {
		synchronized(image) {
			int value = 0;
			for(int i = Math.min(pVar.getSize(), 4) - 1; i >= 0; i--) value = (value << 8) | (image[pVar.getAddress() + i] & 0xFF);
			return value;
		}
	}

	/**
	 * Sets a variable in the stand-in's memory, as the ECU itself would change it.
	 */
	public void put(VmVariable pVar, int pValue) {
		synchronized(image) {
			for(int i = 0; i < pVar.getSize() && i < 4; i++) image[pVar.getAddress() + i] = (byte) (pValue >> (8 * i));
		}
	}

	public void start() {
		Thread accept = new Thread(() -> {
			while(!server.isClosed()) {
				try {
					Socket socket = server.accept();
					Thread client = new Thread(() -> serve(socket), "EcuStandIn client");
					client.setDaemon(true);
					client.start();
				}
				catch(IOException e) {
				}
			}
		}, "EcuStandIn accept");
		accept.setDaemon(true);
		accept.start();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				live();
			}
		}, 100, 100);
	}

	public void stop() throws IOException {
		timer.cancel();
		server.close();
	}

	private void serve(Socket pSocket) {
		try (Socket socket = pSocket) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			while(true) {
				if(in.readUnsignedByte() != EgProtocol.START) continue;
				byte[] head = new byte[4];
				in.readFully(head);
				int type = head[0], address = ((head[1] & 0xFF) << 8) | (head[2] & 0xFF), length = head[3] & 0xFF;
				byte[] data = new byte[type == EgProtocol.WRITE || type == EgProtocol.FIRMWARE || type == EgProtocol.TAP_FIRMWARE ? length : 0];
				in.readFully(data);
				byte checksum = in.readByte();
				byte[] expected = EgProtocol.frame(type, address, length, data);
				if(expected[expected.length - 1] != checksum) {
					out.write(EgProtocol.frame(EgProtocol.REFUSED, address, 0, new byte[0]));
					continue;
				}
				out.write(answer(type, address, length, data));
			}
		}
		catch(IOException e) {
		}
	}

	private byte[] answer(int pType, int pAddress, int pLength, byte[] pData) {
		synchronized(image) {
			if(pType == EgProtocol.READ && pAddress + pLength <= image.length) {
				byte[] data = new byte[pLength];
				System.arraycopy(image, pAddress, data, 0, pLength);
				return EgProtocol.frame(pType, pAddress, pLength, data);
			}
			if(pType == EgProtocol.WRITE && pAddress + pLength <= image.length) {
				System.arraycopy(pData, 0, image, pAddress, pLength);
				return EgProtocol.frame(pType, pAddress, 0, new byte[0]);
			}
			if(pType == EgProtocol.COMMAND && command(pAddress)) return EgProtocol.frame(pType, pAddress, 0, new byte[0]);
			if(pType == EgProtocol.FIRMWARE || pType == EgProtocol.TAP_FIRMWARE) {
				ByteArrayOutputStream to = pType == EgProtocol.FIRMWARE ? firmware : tapFirmware;
				if(pAddress == 0) to.reset();
				to.writeBytes(pData);
				return EgProtocol.frame(pType, pAddress, 0, new byte[0]);
			}
			return EgProtocol.frame(EgProtocol.REFUSED, pAddress, 0, new byte[0]);
		}
	}

	private boolean command(int pCode) {
		switch(pCode) {
			case 1 -> put(mem.readings.mode, MODE_PETROL);
			case 2 -> put(mem.readings.mode, MODE_GAS);
			case 16 -> put(mem.readings.mode, get(mem.readings.mode) == MODE_OFF ? MODE_PETROL : MODE_OFF);
			case 7 -> Arrays.fill(image, mem.readings.errors.getAddress(), mem.readings.errors.getAddress() + mem.readings.errors.getSize(), (byte) 0);
			case 9 -> {
				put(mem.readings.mode, MODE_PETROL);
				put(mem.settings.idleInjectionTime, 250);
				put(mem.settings.additiveCorrection1, 0);
			}
			case 27 -> adjust();
			default -> {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sets each multiplier point from the collected maps: the petrol to gas pressure ratio of the
	 * sector, where both maps hold points.
	 */
	private void adjust() {
		for(int i = 0; i < Memory.MAP_POINTS && i < Memory.MAP_SECTORS; i++) {
			int petrol = averagePress(mem.maps.petrolMap[i]), gas = averagePress(mem.maps.gasMap[i]);
			if(petrol == 0 || gas == 0) continue;
			image[mem.settings.multiplier.getAddress() + i] = (byte) Math.max(51, Math.min(150, 100 * petrol / gas));
		}
	}

	private int averagePress(VmVariable pSector) {
		int sum = 0, n = 0;
		for(int e = 0; e < 10; e++) {
			int at = pSector.getAddress() + 4 * e;
			int press = (image[at + 2] & 0xFF) | ((image[at + 3] & 0xFF) << 8);
			if(press == 0) break;
			sum += press;
			n++;
		}
		return n == 0 ? 0 : sum / n;
	}

	/**
	 * Moves the live readings one step and collects a map point of the working fuel.
	 */
	private void live() {
		synchronized(image) {
			tick++;
			int mode = get(mem.readings.mode);
			double phase = tick / 30.0;
			int rpm = mode == MODE_OFF ? 0 : (int) (1800 + 1000 * Math.sin(phase));
			int pressMap = 30 + (int) (30 * (1 + Math.sin(phase)));
			int petrolTime = mode == MODE_OFF ? 0 : 250 + (int) (400 * (1 + Math.sin(phase * 0.7)));
			put(mem.readings.rpm, rpm);
			put(mem.readings.pressMap, pressMap);
			put(mem.readings.pressGas, pressMap + get(mem.settings.workGasPress));
			put(mem.readings.voltage, 1380 + (int) (20 * Math.sin(phase * 3)));
			put(mem.readings.lambda1, 45 + (int) (40 * Math.sin(phase * 5)));
			put(mem.readings.lambda2, 45 + (int) (40 * Math.cos(phase * 5)));
			if(get(mem.readings.tempGas) < 60 && tick % 10 == 0) put(mem.readings.tempGas, get(mem.readings.tempGas) + 1);
			// "Low temperature to autocalibration" while the gas is cold
			put(mem.readings.conditions2, get(mem.readings.tempGas) < 40 ? 1 << 13 : 0);
			int cylinders = get(mem.settings.cylNumbers);
			for(int i = 0; i < Memory.CYLINDERS; i++) {
				boolean working = i < cylinders;
				put(mem.readings.petrolTime[i], working ? petrolTime : 0);
				put(mem.readings.gasTime[i], working && mode == MODE_GAS ? petrolTime * 12 / 10 : 0);
			}
			put(mem.readings.injEmuState, mode == MODE_GAS ? (1 << cylinders) - 1 : 0);
			int level = Math.min(4, get(mem.readings.gasLevel) / 52);
			put(mem.readings.switchState, (mode == MODE_GAS ? 2 : mode == MODE_PETROL ? 3 : 0) << 3 | level);
			if(rpm > 0 && petrolTime >= 100) collect(mode == MODE_GAS ? mem.maps.gasMap : mem.maps.petrolMap, mode == MODE_GAS ? mem.maps.gasPoints : mem.maps.petrolPoints, petrolTime, pressMap);
		}
	}

	private void collect(VmVariable[] pMap, VmVariable pPoints, int pTime, int pPress) {
		int sector = Math.min(Memory.MAP_SECTORS - 1, pTime / 100 - 1);
		for(int e = 0; e < 10; e++) {
			int at = pMap[sector].getAddress() + 4 * e;
			if(image[at] != 0 || image[at + 1] != 0 || image[at + 2] != 0 || image[at + 3] != 0) continue;
			image[at] = (byte) pTime;
			image[at + 1] = (byte) (pTime >> 8);
			image[at + 2] = (byte) pPress;
			image[at + 3] = (byte) (pPress >> 8);
			put(pPoints, Math.min(510, get(pPoints) + 1));
			return;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8899;
		int prodId = args.length > 1 ? Integer.decode(args[1]) : 0x0103;
		int compId = args.length > 2 ? Integer.decode(args[2]) : 39;
		EcuStandIn standIn = new EcuStandIn(port, prodId, compId);
		VmVariable[] identity = {standIn.mem.config.ecuVersion, standIn.mem.config.firmFeatures, standIn.mem.config.serialNumber,
				standIn.mem.config.firmwareVersion, standIn.mem.config.allWorkingTime, standIn.mem.config.gasWorkingTime};
		for(int i = 3; i < args.length && i < 3 + identity.length; i++) standIn.put(identity[i - 3], Long.decode(args[i]).intValue());
		standIn.start();
		System.out.printf("ECU stand-in on 127.0.0.1:%d, prodId 0x%04X, compId %d, ecuVersion 0x%04X, firmFeatures 0x%08X%n", standIn.getPort(), prodId, compId,
				standIn.get(standIn.mem.config.ecuVersion), standIn.get(standIn.mem.config.firmFeatures));
		try {
			Thread.currentThread().join();
		}
		catch(InterruptedException e) {
		}
	}
}
