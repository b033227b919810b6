/*
 * Turns the third and fourth hex blocks of an answer into an engine speed in RPM, computed once in
 * the constructor.
 */
package eg.elm.commands.obd;

import eg.elm.exceptions.ResponseProcessingError;

public class RpmDataResponse extends DataResponse{

	private double value;
	private static final Unit unit = Unit.RPM;
	
	public RpmDataResponse(DataRequest dataRequest, String[] responseLines) throws ResponseProcessingError{
		
		super(dataRequest, responseLines);
		// Blocks 2 and 3 form one hex number that is divided by 4: 1A F8 gives 0x1AF8 = 6904, so
		// 1726.0. Fewer than four blocks throws ArrayIndexOutOfBoundsException.
		StringBuilder sb = new StringBuilder(blocks[2]);
		sb.append(blocks[3]);
		System.out.println("Blocks connected: " + blocks[2] + blocks[3]);
		// formula for RPM calculation
		value = (Integer.parseInt(sb.toString(), 16) / 4d);
		System.out.println(value + " " + unit.name());
	}

	@Override
	public double getValue() {
		return value;
	}

	@Override
	public Unit getUnit() {
		return unit;
	}
	
	
	
}
