/*
 * ASCII codes used in adapter traffic; PROMPT_CHAR is the '>' that ends each reply.
 */
package eg.elm;

public class ElmUtils {
	public static final int SPACE_ASCII = 0x20;
	public static final int DASH_ASCII = 0x2d;
	public static final int LF_CHAR = 0x0a;
	public static final int CR_CHAR = 0x0d;
	public static final int PROMPT_CHAR = 0x3e;
}
