/*
 * Checks SwapParse on a sparse 5x5 layout of 12 filled cells, with the seed fixed at 7. Each
 * kept-layout case requires at least one real change, new row positions, the same number of
 * elements of each class in every row and column, and no two elements on one cell. A last case
 * must make no change, because its only exchange would land on a filled cell.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.scijava.util.MersenneTwisterFast;

public class SwapParseTest {
    private static final int ROWS = 5;
    private static final int COLS = 5;
    // filled cells of a 5x5 matrix
    private static final int[] ROW = {0, 0, 0, 1, 1, 2, 2, 2, 3, 3, 4, 4};
    private static final int[] COL = {0, 2, 4, 1, 3, 0, 1, 4, 2, 3, 0, 4};

    private static void assertKept(int[] elem2rowClass, int[] elem2colClass, int classes, boolean apart) {
        // Copies are passed so that ROW and COL stay usable as the starting layout for the
        // comparisons below.
        int[] elem2row = ROW.clone();
        int[] elem2col = COL.clone();
        MersenneTwisterFast fast = new MersenneTwisterFast(7L);
        SwapParse swap = apart
                ? new SwapParse(elem2row, elem2col, elem2rowClass, elem2colClass, ROWS, classes, 1000, fast)
                : new SwapParse(elem2row, elem2col, elem2rowClass, ROWS, classes, 1000, fast);
        assertTrue(swap.getRealChanges() > 0);
        assertFalse(Arrays.equals(ROW, swap.getElem2Row()));
        // Rows are counted by row class and columns by column class, so with a single shared class
        // array both checks reduce to plain row and column sums.
        assertArrayEquals(SwapTest.counts(ROW, elem2rowClass, ROWS, classes), SwapTest.counts(swap.getElem2Row(), elem2rowClass, ROWS, classes));
        assertArrayEquals(SwapTest.counts(COL, elem2colClass, COLS, classes), SwapTest.counts(swap.getElem2Col(), elem2colClass, COLS, classes));
        Set<Integer> cells = new HashSet<Integer>();
        // Since col < COLS, row * COLS + col is unique per cell, so (2, 4) gives 14; a set smaller
        // than 12 would mean two elements share a cell.
        for (int e = 0; e < ROW.length; e++) cells.add(swap.getElem2Row()[e] * COLS + swap.getElem2Col()[e]);
        assertEquals(ROW.length, cells.size());
    }

    @Test
    public void oneClassKeepsRowAndColumnSumsAndCellsApart() {
        int[] one = new int[ROW.length];
        assertKept(one, one, 1, false);
    }

    @Test
    public void rowAndColumnClassesApartAreKept() {
        assertKept(new int[] {0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1}, new int[] {0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1}, 2, true);
    }

    @Test
    public void noSwapOntoFilledCell() {
        // The elements sit at (0,0), (0,1) and (1,1) in a 2x2 matrix. The only pair in different
        // rows and columns is (0,0) and (1,1), and exchanging their columns would put one of them
        // on the filled cell (0,1).
        int[] elem2row = {0, 0, 1};
        int[] elem2col = {0, 1, 1};
        SwapParse swap = new SwapParse(elem2row, elem2col, new int[3], 2, 1, 100, new MersenneTwisterFast(7L));
        assertEquals(0, swap.getRealChanges());
        assertArrayEquals(new int[] {0, 0, 1}, swap.getElem2Row());
        assertArrayEquals(new int[] {0, 1, 1}, swap.getElem2Col());
    }
}
