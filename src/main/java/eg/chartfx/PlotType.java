/*
 * Base for plots. It holds the data points and the two axes they are drawn against, and supplies
 * the point search, insertion, interpolation and change checks used by the area fill and the
 * pointer. repaint passes the full index range to the subclass's repainIndexRange. Points are kept
 * sorted by x through insertPointX, and the axis searches, getY and isXInside rely on that order.
 * isChange and isStopChange keep state between calls: a checksum of the last data seen, and
 * whether the last check found a change.
 */
package eg.chartfx;

import java.util.ArrayList;

import javafx.scene.paint.Color;

public abstract class PlotType extends ChartComponent {
    /**
     * Weighted sum from the last isChange call on a non-empty list; 0 before the first call.
     */
    private double sumData;
    private boolean lastChange; // flaga wcześniejszej zmiany
    public AxisType axisX;
    public AxisType axisY;
    public ArrayList<Point> point = new ArrayList<Point>();
    public String name;
////////////////////////////////////////////////////////////////////////////
    public PlotType() {
        color = Color.BLUE;
        sumData = 0;
        lastChange = false;
    }
    // podrysowyje zakres indeksów punktów
    public abstract void repainIndexRange(double x1, double y1, double x2, double y2,
                                              int pIndexBegin, int pIndexEnd);
    public void repaint(double x1, double y1, double x2, double y2) {
        // Draws every point; an empty list yields the range 0..-1, which the subclasses treat as
        // nothing to draw.
        repainIndexRange(x1, y1, x2, y2, 0, point.size() - 1);
    }
    public boolean isChange() { // "sprawdź odrysuj"
        double sum = 0d;
        // Every coordinate gets a slightly larger weight than the one before, so moving a value to
        // another slot also changes the sum. The first x is weighted 1.0011, the first y 1.0021
        // and the next x 1.0031.
        double factor = 1.0001d;
        boolean retVal = false;
        // An empty list reports no change and leaves sumData as it was.
        if (point.isEmpty()) return false;
        for (int a = 0; a < point.size(); a++) {
            factor += 0.001d;
            sum += point.get(a).x * factor;
            factor += 0.001d;
            sum += point.get(a).y * factor;
        }
        // The comparison is exact: any change in the sum counts, and the first call on data with a
        // non-zero sum returns true.
        if (sum != sumData) retVal = true;
        sumData = sum;
        return retVal;
    }
    public boolean isStopChange() {
        boolean change = isChange();
        boolean retVal;
        // True only on the first call that finds no change right after a call that found one,
        // meaning the data has just settled. Because this method calls isChange, it also updates
        // the checksum.
        if (!change && lastChange) retVal = true;
        else retVal = false;
        lastChange = change;
        return retVal;
    }
    /**
     * Linear scan for the index with the smallest |x - pX|. Ties keep the lower index, and an
     * empty list returns 0.
     */
    public int findNearPointX(double pX) { // tylko po X
        int retVal = 0;
        double near;
        double n;
        int a;
        if (point.isEmpty()) return 0;
        near = point.get(0).x - pX;
        if (near < 0) near = -near;
        for (a = 1; a < point.size(); a++) {
            n = point.get(a).x - pX;
            if (n < 0) n = -n;
            if (n < near) {
                near = n;
                retVal = a;
            }
        }
        return retVal;
    }
    public int findNearPointXY(double pX, double pY, double pRangeX, double pRangeY) {
        // szuka punktu w pobliżu pX i pY
        // przeszukuje w granicach +- pRangeX .. Y i wybiera najwmniejszy dystans  znalezionych
        // zwraca index
        int retVal = -1;
        // Only points strictly inside a box of width pRangeX and height pRangeY centered on pX, pY
        // qualify; among them the smallest Euclidean distance wins. The retVal == -1 test accepts
        // the first match whatever its distance, and -1 means no point was found.
        double near = 1000000d;
        double n;
        int a;
        for (a = 0; a < point.size(); a++) {
            if (point.get(a).x > pX - pRangeX / 2d
                    && point.get(a).x < pX + pRangeX / 2d
                    && point.get(a).y > pY - pRangeY / 2d
                    && point.get(a).y < pY + pRangeY / 2d) {
                n = Math.sqrt((pX - point.get(a).x) * (pX - point.get(a).x) +
                        (pY - point.get(a).y) * (pY - point.get(a).y));
                if (retVal == -1 || n < near) {
                    near = n;
                    retVal = a;
                }
            }
        }
        return retVal;
    }
    public int findBeforBeginAxisX(int pMinIndex) {
        // od lewej szuka pierwszego punktu za osią begin
        double d;
        // Scans rightward from pMinIndex and stops at the first x past begin, keeping the last
        // point at or before it. For x = 0, 1, 2, 3 and begin 1.5 it returns 1; if the first point
        // already lies past begin, it returns pMinIndex.
        double best = 100000000d;
        int a = pMinIndex;
        int retVal = a;
        while (a < point.size()) {
            d = axisX.getBegin() - point.get(a).x;
            if (d < 0) break; // przeszło oś
            if (d < best) {
                best = d;
                retVal = a;
            }
            a++;
        }
        return retVal;
    }
    public int findAfterEndAxisX(int pMaxIndex) {
        // od prawej szuka pierwszego punktu zaraz za osią end
        double d;
        double best = 100000000d;
        // Mirrors the begin search, scanning leftward from pMaxIndex. For x = 0, 1, 2, 3 and end
        // 2.5 it returns 3, and a last point before end returns pMaxIndex.
        int a = pMaxIndex;
        int retVal = a;
        while (a >= 0) {
            d = point.get(a).x - axisX.getEnd();
            if (d < 0) break; // przeszło oś
            if (d < best) {
                best = d;
                retVal = a;
            }
            a--;
        }
        return retVal;
    }
    public int insertPointX(double pX, double pY) {
        int i;
        if (point.isEmpty()) i = 0;
        else {
            i = 0;
            // New points go after every point with x <= pX, so an equal x is placed after the
            // existing ones. The return value is the new point's index.
            while (i < point.size()) {
                if (pX < point.get(i).x) break;
                i++;
            }
        }
        point.add(i, new Point(pX, pY));
        return i;
    }
    public int insertPointX(double pX, double pY, double pStepX) {
        // dodaje w nowy punkt od razu uporządkowany
        // pStepX - minimalny krok pomiędzy X
        int i;
        if (point.isEmpty()) i = 0;
        else {
            i = 0;
            while (i < point.size()) {
                if (pX < point.get(i).x) break;
                i++;
            }
        }
        // If the neighbours are less than two steps apart, no spot lies pStepX from both; i is
        // returned and nothing is inserted.
        if (i > 0 && i < point.size() && point.get(i).x - point.get(i - 1).x < 2d * pStepX) return i;  // nie ma miejsca nie wstawi

        // korekty pozycji
        if (i < point.size() && point.get(i).x - pX < pStepX) pX = point.get(i).x - pStepX;
        if (i > 0 && pX - point.get(i - 1).x < pStepX) pX = point.get(i - 1).x + pStepX;

        // A point outside the x axis range, whether given there or moved there, is not added. The
        // returned index is clamped to the last existing point.
        if (pX > axisX.getEnd() || pX < axisX.getBegin())
        { // jeśli po korekcie za dopuszczalnym zakresem X
            if (!point.isEmpty() && i >= point.size()) i = point.size() - 1; // ustaw do ostatniego
            return i;
        }
        point.add(i, new Point(pX, pY));
        return i; // index wstawianego
    }
    public double getY(double pX) {
        int a;
        int iMin = 0;
        int iMax = point.size() -1;
        double retVal;
        double yRange;
        double xRatio;
        double xRange;
        if (point.isEmpty()) return 0d;
        if (point.size() == 1) return point.get(0).y;
        // iMin becomes the last index with x <= pX and iMax the lowest index with x > pX. The two
        // corrections below force two distinct points, so a pX outside the data extends the end
        // segment. For (0,0) and (2,4): pX 1 gives 2, and pX 3 gives iMin 0, ratio 1.5, result 6.
        for (a = 0; a < point.size(); a++) {
            if (pX >= point.get(a).x) iMin = a;
            if (pX < point.get(point.size()-1-a).x) iMax = point.size()-1-a;
        }
        if (iMax == 0) iMax = 1;
        if (iMin == point.size()-1) iMin = point.size()-1-1;
        yRange = point.get(iMax).y - point.get(iMin).y;
        xRange = point.get(iMax).x - point.get(iMin).x;
        xRatio = (pX - point.get(iMin).x) / xRange;
        retVal = point.get(iMin).y + xRatio * yRange;
        return retVal;
    }
    public boolean isXInside(double pX) { // czy pX jest pomiędzy najmniejszym a największym X
        // The test includes both end points and relies on the list being sorted.
        if (point.isEmpty() || pX < point.get(0).x || pX > point.get(point.size() - 1).x) return false;
        else return true;
    }
}
