/*
 * Keeps the number of ships still to place for each length 1 to 4 in static fields, so every
 * caller in the process shares one set of counts. Decrements stop at 0 and increments stop at the
 * initial count, so each count stays between those bounds whatever order the calls come in.
 * getCount, decCount and incCount map a length to its field; lengths outside 1 to 4 read as 0 and
 * change nothing.
 */
package jaldeno;

public class Ship {

    /**
     * Ten ships in all, matching the size list used for random placement.
     */
    public static final int INITIAL_SHIP1_COUNT = 4;
    public static final int INITIAL_SHIP2_COUNT = 3;
    public static final int INITIAL_SHIP3_COUNT = 2;
    public static final int INITIAL_SHIP4_COUNT = 1;

    private static int ship1 = INITIAL_SHIP1_COUNT;
    private static int ship2 = INITIAL_SHIP2_COUNT;
    private static int ship3 = INITIAL_SHIP3_COUNT;
    private static int ship4 = INITIAL_SHIP4_COUNT;

    public static int getShip1() {
        return ship1;
    }

    public static int getShip2() {
        return ship2;
    }

    public static int getShip3() {
        return ship3;
    }

    public static int getShip4() {
        return ship4;
    }

    public static void reduceShip1() {
        if (ship1 > 0) ship1--;
    }

    public static void reduceShip2() {
        if (ship2 > 0) ship2--;
    }

    public static void reduceShip3() {
        if (ship3 > 0) ship3--;
    }

    public static void reduceShip4() {
        if (ship4 > 0) ship4--;
    }

    public static void increaseShip1() {
        if (ship1 < INITIAL_SHIP1_COUNT) ship1++;
    }

    public static void increaseShip2() {
        if (ship2 < INITIAL_SHIP2_COUNT) ship2++;
    }

    public static void increaseShip3() {
        if (ship3 < INITIAL_SHIP3_COUNT) ship3++;
    }

    public static void increaseShip4() {
        if (ship4 < INITIAL_SHIP4_COUNT) ship4++;
    }

    public static void resetAllCounts() {
        ship1 = INITIAL_SHIP1_COUNT;
        ship2 = INITIAL_SHIP2_COUNT;
        ship3 = INITIAL_SHIP3_COUNT;
        ship4 = INITIAL_SHIP4_COUNT;
    }

    public static int getCount(int size) {
        switch (size) {
            case 1: return getShip1();
            case 2: return getShip2();
            case 3: return getShip3();
            case 4: return getShip4();
            default: return 0;
        }
    }

    public static void decCount(int size) {
        switch (size) {
            case 1: reduceShip1(); break;
            case 2: reduceShip2(); break;
            case 3: reduceShip3(); break;
            case 4: reduceShip4(); break;
        }
    }

    public static void incCount(int size) {
        switch (size) {
            case 1: increaseShip1(); break;
            case 2: increaseShip2(); break;
            case 3: increaseShip3(); break;
            case 4: increaseShip4(); break;
        }
    }
}
