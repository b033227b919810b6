package eco2;

/**
 * A switch display with a colour: type 0 normal, 1 RGB.
 */
public interface InterfaceSwitchColor {
	void setSwitchColor(int rgb);

	void setSwitchType(int type);
}
