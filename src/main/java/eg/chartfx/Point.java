/*
 * Mutable chart point whose x and y are public doubles.
 */
package eg.chartfx;

/**
 * Punkt wykresu.
 */
public class Point {
  public double x, y;

  /**
   * Leaves both coordinates at 0.
   */
  public Point() {
  }

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }
}
