/*
 * Checks Swap on a 4x5 layout whose elements are numbered column by column, with the seed fixed at
 * 7. Each kept-layout case rebuilds every element's row and column from the permutation matrix and
 * compares them with the start. The layout must have changed, while the count of each class per
 * row and per column must not. A one-row matrix must stay unchanged.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;
import org.scijava.util.MersenneTwisterFast;

public class SwapTest {
    private static final int ROWS = 4;
    private static final int COLS = 5;

    // [place][class] -> how many elements of that class stand in that row or column
    static int[][] counts(int[] elem2place, int[] elem2class, int places, int classes) {
        int[][] counts = new int[places][classes];
        // Every place must lie in [0, places) and every class in [0, classes), or the increment
        // throws ArrayIndexOutOfBoundsException.
        for (int e = 0; e < elem2place.length; e++) counts[elem2place[e]][elem2class[e]]++;
        return counts;
    }

    private static int[] start(boolean rowOfElem) {
        int[] place = new int[ROWS * COLS];
        // In the column-major numbering, e % ROWS is the row and e / ROWS the column, so element 6
        // starts in row 2, column 1.
        for (int e = 0; e < place.length; e++) place[e] = rowOfElem ? e % ROWS : e / ROWS;
        return place;
    }

    private static int[] now(Swap swap, boolean rowOfElem) {
        int[] place = new int[ROWS * COLS];
        for (int row = 0; row < ROWS; row++)
            for (int col = 0; col < COLS; col++)
                place[swap.getPermutationMatrix()[row][col]] = rowOfElem ? row : col;
        return place;
    }

    private static void assertKept(Swap swap, int[] elem2rowClass, int[] elem2colClass, int classes) {
        assertTrue(swap.getRealChanges() > 0);
        int[] startRow = start(true);
        int[] nowRow = now(swap, true);
        assertFalse(Arrays.equals(startRow, nowRow));
        assertArrayEquals(counts(startRow, elem2rowClass, ROWS, classes), counts(nowRow, elem2rowClass, ROWS, classes));
        assertArrayEquals(counts(start(false), elem2colClass, COLS, classes), counts(now(swap, false), elem2colClass, COLS, classes));
    }

    @Test
    public void oneClassArrayKeepsRowAndColumnSumsOfZeroOneMatrix() {
        // The values serve as both row and column classes, so keeping the counts of class 1 means
        // every row and column keeps its number of ones.
        int[] values = {1, 0, 1, 0, 0, 1, 1, 0, 1, 1, 0, 1, 0, 0, 0, 1, 1, 0, 1, 0};
        Swap swap = new Swap(values, ROWS, COLS, 2, 1000, new MersenneTwisterFast(7L));
        assertKept(swap, values, values, 2);
    }

    @Test
    public void rowAndColumnClassesApartAreKept() {
        int[] elem2rowClass = new int[ROWS * COLS];
        int[] elem2colClass = new int[ROWS * COLS];
        for (int e = 0; e < elem2rowClass.length; e++) {
            // Element 7 gets row class 1 and column class 0, so the column classes use only 0 and
            // 1 of the 3 classes.
            elem2rowClass[e] = e % 3;
            elem2colClass[e] = (e / 3) % 2;
        }
        Swap swap = new Swap(elem2rowClass, elem2colClass, ROWS, COLS, 3, 1000, new MersenneTwisterFast(7L));
        assertKept(swap, elem2rowClass, elem2colClass, 3);
    }

    @Test
    public void oneRowCannotSwap() {
        // With one row, no two elements lie in different rows, so nothing may change and the
        // layout stays the numbering 0 to 3.
        Swap swap = new Swap(new int[] {0, 1, 0, 1}, 1, 4, 2, 100, new MersenneTwisterFast(7L));
        assertEquals(0, swap.getRealChanges());
        assertArrayEquals(new int[][] {{0, 1, 2, 3}}, swap.getPermutationMatrix());
    }
}
