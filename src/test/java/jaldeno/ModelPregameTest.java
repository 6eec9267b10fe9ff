/*
 * Tests the placement rules of ModelPregame without any window. Arguments are row, column, size
 * and horizontal, and board values are 0 for free, 1 for ship and 2 for the buffer ring around
 * ships, as the assertions show. Ship keeps its counters statically, so they are reset before
 * every test.
 */
package jaldeno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModelPregameTest {
    ModelPregame model = new ModelPregame();

    @BeforeEach
    void resetCounts() {
        // Without the reset, ships placed in an earlier test would still count against the limits
        // here.
        Ship.resetAllCounts();
    }

    @Test
    void shipMustLieInsideTheBoard() {
        // Horizontal size 3 from column 8 needs columns 8 to 10, and column 10 lies off the 0 to 9
        // board; from column 7 it ends at 9.
        assertFalse(model.isValidPlacement(5, 8, 3, true));
        assertFalse(model.isValidPlacement(8, 5, 3, false));
        assertTrue(model.isValidPlacement(5, 7, 3, true));
    }

    @Test
    void shipMayNotLieWhollyOnTheOuterRing() {
        // Row 0, columns 2 to 5 all lie on the outer ring; the vertical two-ship from row 0 also
        // covers row 1, column 2, which is inside, so it is allowed.
        assertFalse(model.isValidPlacement(0, 2, 4, true));
        assertFalse(model.isValidPlacement(9, 9, 1, true));
        assertTrue(model.isValidPlacement(0, 2, 2, false));
    }

    @Test
    void shipsMayNotTouchEvenDiagonally() {
        model.execPlaceShip(3, 3, 2, true);
        assertEquals(2, model.getBoardState()[2][2]);
        // The ship covers row 3, columns 3 and 4; row 4, column 5 touches its end diagonally, and
        // the vertical ship from row 1 would reach row 2, column 4, a buffer cell.
        assertFalse(model.isValidPlacement(4, 5, 1, true));
        assertFalse(model.isValidPlacement(1, 4, 2, false));
        // Row 5 is two rows below the ship, so no cell falls in its buffer.
        assertTrue(model.isValidPlacement(5, 3, 2, true));
    }

    @Test
    void removingAShipRebuildsTheBufferOfTheOthers() {
        PlacedShip kept = model.execPlaceShip(2, 2, 1, true);
        PlacedShip removed = model.execPlaceShip(4, 2, 3, true);
        assertEquals(removed, model.getShipAtPos(4, 4));
        model.execRemoveShip(removed);

        assertNull(model.getShipAtPos(4, 4));
        assertEquals(0, model.getBoardState()[4][2]);
        // Row 5 bordered only the removed ship and drops to 0, whereas row 3, column 2 also
        // borders the kept ship at row 2, column 2 and stays 2, so the buffer is rebuilt from the
        // remaining ships.
        assertEquals(0, model.getBoardState()[5][3]);
        assertEquals(2, model.getBoardState()[3][2]);
        assertEquals(1, model.getBoardState()[2][2]);
        assertEquals(1, model.getShipsList().size());
        assertEquals(kept, model.getShipsList().get(0));
    }

    @Test
    void randomPlacementPlacesAllTenShipsByTheRules() {
        assertTrue(model.execPlaceRand());
        int[] sizes = model.getShipsList().stream().mapToInt(PlacedShip::getSize).sorted().toArray();
        // One four, two threes, three twos and four ones make ten ships and 4 + 6 + 6 + 4 = 20
        // ship cells.
        assertEquals("[1, 1, 1, 1, 2, 2, 2, 3, 3, 4]", Arrays.toString(sizes));
        long shipCells = Arrays.stream(model.getBoardState()).flatMapToInt(Arrays::stream).filter(v -> v == 1).count();
        assertEquals(20, shipCells);
        for (PlacedShip a : model.getShipsList()) {
            // Every ship needs at least one cell off the outer ring, and cells of two different
            // ships must differ by more than 1 in row or column.
            assertTrue(a.getCellPoints().stream().anyMatch(p -> p.x > 0 && p.x < 9 && p.y > 0 && p.y < 9));
            for (PlacedShip b : model.getShipsList()) {
                for (Point p : a.getCellPoints()) {
                    for (Point q : b.getCellPoints()) {
                        assertTrue(a == b || Math.abs(p.x - q.x) > 1 || Math.abs(p.y - q.y) > 1);
                    }
                }
            }
        }
    }
}
