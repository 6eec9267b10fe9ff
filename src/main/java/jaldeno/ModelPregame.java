/*
 * Holds the 10x10 placement grid and the list of placed ships. Each cell is 0 for water, 1 for a
 * ship, or 2 for the buffer ring that placement marks around every ship. isValidPlacement reads
 * this grid, while execPlaceShip and execRemoveShip keep ships and buffer in step. execPlaceRand
 * builds a full fleet by trying random positions through the same check. The class also parses
 * server lines into Responses for the controller.
 */
package jaldeno;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mainclient.Response;

public class ModelPregame {

    public static final int BOARD_SIZE = 10;
    private int[][] gameBoard;
    private List<PlacedShip> placedShips;
    private Random random = new Random();

    public ModelPregame() {
        this.gameBoard = new int[BOARD_SIZE][BOARD_SIZE];
        this.placedShips = new ArrayList<>();
    }

    /**
     * Returns the live array, not a copy, so callers see later changes and can alter the board.
     */
    public int[][] getBoardState() {
        return gameBoard;
    }

    /**
     * Returns a new list, so iterating the result is unaffected by later placements or removals.
     */
    public List<PlacedShip> getShipsList() {
        return new ArrayList<>(placedShips);
    }

    /**
     * A placement needs every cell on the board and 0 (so buffer cells count as taken), at least
     * one cell off the outermost ring, and no ship cell among the eight neighbours of any of its
     * cells.
     */
    public boolean isValidPlacement(int r, int c, int size, boolean isHorizontal) {

        for (int i = 0; i < size; i++) {
            int currentR = isHorizontal ? r : r + i;
            int currentC = isHorizontal ? c + i : c;

            if (currentR < 0 || currentR >= BOARD_SIZE || currentC < 0 || currentC >= BOARD_SIZE) {
                return false;
            }
            if (gameBoard[currentR][currentC] != 0) {
                return false;
            }
        }

        // Rejects ships lying wholly on the edge ring: a horizontal length-2 ship at (0,3) covers
        // (0,3) and (0,4), both in row 0, and is refused, while a vertical length-3 ship at (0,5)
        // reaches the inner cell (1,5) and is allowed.
        boolean allCellsInOuterRing = true;
        for (int i = 0; i < size; i++) {
            int currentR = isHorizontal ? r : r + i;
            int currentC = isHorizontal ? c + i : c;
            boolean isInInnerArea = (currentR > 0 && currentR < BOARD_SIZE - 1 &&
                    currentC > 0 && currentC < BOARD_SIZE - 1);
            if (isInInnerArea) {
                allCellsInOuterRing = false;
                break;
            }
        }
        if (allCellsInOuterRing) {
            return false;
        }

        for (int i = 0; i < size; i++) {
            int shipCellR = isHorizontal ? r : r + i;
            int shipCellC = isHorizontal ? c + i : c;

            for (int dr = -1; dr <= 1; dr++) {
                for (int dc = -1; dc <= 1; dc++) {
                    if (dr == 0 && dc == 0) continue;
                    int checkR = shipCellR + dr;
                    int checkC = shipCellC + dc;
                    if (checkR >= 0 && checkR < BOARD_SIZE && checkC >= 0 && checkC < BOARD_SIZE) {
                        if (gameBoard[checkR][checkC] == 1) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public PlacedShip execPlaceShip(int r, int c, int size, boolean isHorizontal) {
        PlacedShip newShip = new PlacedShip(r, c, size, isHorizontal);
        placedShips.add(newShip);
        // Point.x is used as the row and Point.y as the column, matching gameBoard[row][column].
        for (Point cell : newShip.getCellPoints()) {
            gameBoard[cell.x][cell.y] = 1;
        }
        // markiere den Puffer um das neue Schiff
        calcBufferZone(newShip);
        return newShip;
    }


    /**
     * Marks the in-bounds 3x3 block around each ship cell, so the ring extends one cell in every
     * direction, corners included.
     */
    private void calcBufferZone(PlacedShip ship) {
        for (Point cell : ship.getCellPoints()) {
            for (int dr = -1; dr <= 1; dr++) {
                for (int dc = -1; dc <= 1; dc++) {
                    int bufferR = cell.x + dr;
                    int bufferC = cell.y + dc;
                    // Puff nur eintragen, wenn innerhalb bounds
                    if (bufferR >= 0 && bufferR < BOARD_SIZE && bufferC >= 0 && bufferC < BOARD_SIZE) {
                        // nur überschreiben, wenn dort noch nichts anderes ist
                        if (gameBoard[bufferR][bufferC] == 0) {
                            gameBoard[bufferR][bufferC] = 2;
                        }
                    }
                }
            }
        }
    }

    // gibt das Schiff an der gegebenen Position zurück
    public PlacedShip getShipAtPos(int r, int c) {
        // Scans ships in placement order and returns the first one reporting a cell at (r, c), or
        // null.
        for (PlacedShip ship : placedShips) {
            if(ship.hasCellAt(r,c)){
                return ship;
            }
        }
        return null;
    }

    // entfernt das Schiff
    public void execRemoveShip(PlacedShip shipToRemove) {
        // Null, or a ship that is not in the list, leaves the board unchanged.
        if (shipToRemove == null || !placedShips.contains(shipToRemove)) {
            return;
        }

        // entfernt Schiff
        for (Point cell : shipToRemove.getCellPoints()) {
            gameBoard[cell.x][cell.y] = 0;
        }
        placedShips.remove(shipToRemove);

        // entferne den ganzen Puffer
        for (int i = 0; i < BOARD_SIZE; i++) {
            // Buffers of different ships can share cells: vertical ships in columns 1 and 3 both
            // mark column 2. Wiping every 2 and rebuilding from the remaining ships keeps such
            // shared cells for the ship that stays.
            for (int j = 0; j < BOARD_SIZE; j++) {
                if (gameBoard[i][j] == 2) {
                    gameBoard[i][j] = 0;
                }
            }
        }
        // neuen Puff fuer den rest der Schiffe generieren
        for (PlacedShip ship : placedShips) {
            calcBufferZone(ship);
        }
    }

    // Entfernt alle Schiffe
    public void resetBoard() {
        // Clears ships and buffer but leaves the Ship counts alone; callers reset those
        // themselves.
        for (int i = 0; i < BOARD_SIZE; i++) {
            for (int j = 0; j < BOARD_SIZE; j++) {
                gameBoard[i][j] = 0;
            }
        }
        placedShips.clear();
    }

    // Versucht die Schiffe zu platzieren
    public boolean execPlaceRand() {
        resetBoard();
        Ship.resetAllCounts();

        // One 4, two 3s, three 2s and four 1s, the same fleet as Ship's initial counts, placed
        // largest first.
        int[] shipSizesToPlace = {4, 3, 3, 2, 2, 2, 1, 1, 1, 1};
        return placeShipsRandom(shipSizesToPlace, 0);
    }

    // Nutzt die Gültigkeitsabfrage mit Random Koordinaten.
    private boolean placeShipsRandom(int[] shipSizes, int index) {
        // Places shipSizes[index] and recurses for the rest, trying up to 200 random start cells
        // and directions per ship. When a later ship cannot be placed, or no try succeeds, the
        // whole board is wiped and execPlaceRand starts over from the first ship instead of
        // backtracking.
        if (index >= shipSizes.length) return true;

        int size = shipSizes[index];
        int maxAttempts = 200;

        for (int attempts = 0; attempts < maxAttempts; attempts++) {
            int r = random.nextInt(BOARD_SIZE);
            int c = random.nextInt(BOARD_SIZE);
            boolean isHorizontal = random.nextBoolean();

            if (isValidPlacement(r, c, size, isHorizontal)) {
                execPlaceShip(r, c, size, isHorizontal);
                if (placeShipsRandom(shipSizes, index + 1)) return true;
                resetBoard();
                Ship.resetAllCounts();
                return execPlaceRand();
            }
        }
        resetBoard();
        Ship.resetAllCounts();
        return execPlaceRand();
    }

    public Response handleResponse(String response){
        // Only the tag is split off, so chat text keeps its own ";" and may be empty.
        String[] responseMSG = response.split(";", 2);

        if(responseMSG[0].equals("cha")){
            // Chat content gets a trailing newline so appended messages land on separate lines.
            return new Response(responseMSG[0], responseMSG[1]+"\n");
        }
        else if (responseMSG[0].equals("sta")){
            return new Response(responseMSG[0], null);
        }
        else if (responseMSG[0].equals("no session")){
            return new Response("sess", "false");
        }
        return null;
    }
}
