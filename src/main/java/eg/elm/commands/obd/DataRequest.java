package eg.elm.commands.obd;

import eg.elm.ElmRequest;
import eg.elm.ElmResponse;
import eg.elm.exceptions.ResponseProcessingError;
import eg.elm.readings.ElmDataReading;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * On-board diagnostics related requests, instances are unique per parameter
 *
 */
public class DataRequest extends ElmRequest {
	/**
	 * One shared request per parameter, filled lazily by getDataRequest.
	 */
	private static final Map<DataParameter, DataRequest> obdRequests = new EnumMap<DataParameter, DataRequest>(DataParameter.class);

	public final TestMode mode = TestMode.SHOW_DATA;
	public final DataParameter pid;
	private final String entireCommand;
	private final byte[] byteCommand;

	/**
	 * sets the requested parameter class member
	 * 
	 * @param parameterId
	 *            the requested parameter
	 */
	private DataRequest(DataParameter parameterId) {
		this.pid = parameterId;

		// The mode prefix followed by the two-digit PID forms the full request text.
		StringBuilder sb = new StringBuilder(mode.requestHexString);
		sb.append(pid.hexString);
		entireCommand = sb.toString();

		// Encoded once in the constructor and returned on every call; the same array is shared by
		// all callers.
		byteCommand = entireCommand.getBytes();
	}

	/**
	 * 
	 * @param parameter
	 *            the requested parameter
	 * @return the shared request for the parameter
	 */
	public static DataRequest getDataRequest(DataParameter parameter) {
		// The first read happens outside the lock; under it the map is read again, so concurrent
		// first calls share one request.
		DataRequest request = obdRequests.get(parameter);
		if (request == null) {
			synchronized (DataRequest.class) {
				request = obdRequests.get(parameter);
				if (request == null) {
					request = new DataRequest(parameter);
					obdRequests.put(parameter, request);
				}
			}
		}
		return request;
	}

	@Override
	public byte[] getCommandBytes() {
		return byteCommand;
	}

	@Override
	public String getCommandString() {
		return entireCommand;
	}

	@Override
	public ElmResponse createResponse(String[] responseString) throws ResponseProcessingError {
		DataResponse dataResponse = null;
		try {
			Class<?> cls = Class.forName(pid.responseClassName);

			// The response class needs a public constructor taking (DataRequest, String[]),
			// otherwise NoSuchMethodException is logged.
			Constructor<?> constructor = cls.getConstructor(new Class[] { DataRequest.class, String[].class });
			Object[] parameters = { this, responseString };

			dataResponse = (DataResponse) constructor.newInstance(parameters);
			// Listeners are notified only after the response has been built and cast successfully.
			ElmDataReading.getElmDataReading(pid).fireNewResponseReceived(dataResponse);
		} catch (ClassNotFoundException | NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException ex) {
			// Reflection failures are logged, not thrown, and the method then returns null, so
			// callers must handle a null response.
			Logger.getLogger(DataRequest.class.getName()).log(Level.SEVERE, null, ex);
		}

		return dataResponse;
	}
}
