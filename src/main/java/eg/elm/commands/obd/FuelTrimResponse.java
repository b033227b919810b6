/*
 * Fuel trim response whose construction runs DataResponse's line matching and block splitting and
 * adds no parsing of its own.
 */
package eg.elm.commands.obd;

import eg.elm.exceptions.ResponseProcessingError;

public class FuelTrimResponse extends DataResponse{

	public FuelTrimResponse(DataRequest elmRequest, String[] responseLines) throws ResponseProcessingError {
		super(elmRequest, responseLines);
	}

	@Override
	public double getValue() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Unit getUnit() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	
	
}
