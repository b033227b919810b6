package eg.protocol;

/**
 * Told when one bit of a variable changes.
 */
public interface VmListenerChangeBit {
	/**
	 * Bit pBitNr counts from bit 0 of the first, least significant byte.
	 */
	void changeBitListener(VmVariable pVar, int pBitNr);
}
