package jaldeno;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Ein platziertes Schiff; Point.x ist die Zeile, Point.y die Spalte. Horizontal laeuft es ab
 * Spalte c die Zeile entlang, vertikal ab Zeile r die Spalte hinunter.
 */
public class PlacedShip {

    private int r;
    private int c;
    private int size;
    private boolean isHorizontal;

    public PlacedShip(int r, int c, int size, boolean isHorizontal) {
        this.r = r;
        this.c = c;
        this.size = size;
        this.isHorizontal = isHorizontal;
    }

    public int getSize() {
        return size;
    }

    public List<Point> getCellPoints() {
        List<Point> cells = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            cells.add(isHorizontal ? new Point(r, c + i) : new Point(r + i, c));
        }
        return cells;
    }

    public boolean hasCellAt(int r, int c) {
        return getCellPoints().contains(new Point(r, c));
    }
}
