/*
 * Sides and alignments that chart parts test against, such as axis positions and gradient starts.
 */
package eg.chartfx;

public enum Orient
{
    NONE, TOP, RIGHT, BOTTOM, LEFT, CENTER, BEGIN, END
}
