import java.util.HashMap;
import org.scijava.util.MersenneTwisterFast;

/**
 * Sparse form of Swap: elements sit at given cells, where only the row count is bounded and cells
 * may be empty. The caller's elem2row and elem2col arrays are updated in place and are the ones
 * the getters return.
 */
public class SwapParse {
    private long rows;
    private int elems;    //number of elements
    private int realChanges;   //real changes done during process
    private int attempts;     //number of swap attempts
    private int rowClasses;     //number of row classes
    private int[] elem2row; //current row of element in matrix
    private int[] elem2col; //current col of element in matrix
    private int[] elem2rowClass; //numbered elements of matrix -> rowClass
    private int[] elem2colClass; //numbered elements of matrix -> colClass
    private HashMap<Long, Integer> pos2elem; //encoded position -> element currently at that position


    private int[] rowClassSize; // number of elements in each row class
    private int[][] rowClassIndex2elem; //[rowClass][index] -> element  (here index any value from 0 to rowClassSize[rowClass] -1)

    /**
     * Column-major key, unique only while 0 <= row < rows; with rows = 5, cell (2, 3) gives 2 + 5
     * * 3 = 17. The product is taken in long.
     */
    private long elemLongPosition(long row, long col) {
        return row + rows * col;
    }


    public int getRealChanges() {
        return realChanges;
    }

    public int getAttempts() {
        return attempts;
    }

    /**
     * With zero attempts this is 0.0 / 0.0, which is NaN.
     */
    public double getAcceptanceRate() {
        return (double)realChanges / (double)attempts;
    }

    public int[] getElem2Row() {
        return elem2row;
    }

    public int[] getElem2Col() {
        return elem2col;
    }


    // elem2rowClass - numbering classes of rows [m] for every elem
    // rows - number of rows in elements matrix.
    // attempts - number of swap attempts to make
    public SwapParse(int[] elem2row, int[] elem2col, int[] elem2rowClass,  int rows, int rowClasses, int attempts, MersenneTwisterFast fast)    {
        // The row classes serve also as the column classes.
        this(elem2row, elem2col, elem2rowClass, elem2rowClass, rows, rowClasses, attempts, fast);
    }
    public SwapParse(int[] elem2row, int[] elem2col, int[] elem2rowClass, int[] elem2colClass, int rows, int rowClasses, int attempts, MersenneTwisterFast fast)    {
        this.elem2row = elem2row;
        this.elem2col = elem2col;
        this.elem2rowClass = elem2rowClass;
        this.elem2colClass = elem2colClass;
        this.rowClasses = rowClasses;
        this.rows = rows;
        this.attempts = attempts;
        init();

        for (int attemptIndex = 0; attemptIndex < attempts; attemptIndex++) {
            int nextElem = fast.nextInt(elems); //element, which we want to change
            // Drawn from nextElem's own row class, so the bound is at least 1; it may pick
            // nextElem itself, which the next check rejects.
            int otherElem = rowClassIndex2elem[elem2rowClass[nextElem]][fast.nextInt(rowClassSize[elem2rowClass[nextElem]])]; //element, which whith we want to change
            int row = elem2row[nextElem]; // current (and future new for other elem) row of next elem
            int otherRow = elem2row[otherElem]; // current (and future new for the other elem) row of sechond random elem
            int col = elem2col[nextElem];
            int otherCol = elem2col[otherElem];

            //exchange only elements from different rows and columns
            if (row == otherRow || col == otherCol) {
                continue;
            }

//exchanging elements
            Integer elemA = pos2elem.get(elemLongPosition(row, otherCol)); //we need to move it otherCol->Col
            Integer elemB = pos2elem.get(elemLongPosition(otherRow, col)); //we need to move it Col->otherCol  (make exchange)

            // Both target cells empty: nextElem and otherElem trade rows and keep their columns,
            // so every row's class counts and every column's occupancy stay unchanged, and the two
            // vacated cells leave the map.
            if (elemA == null && elemB == null) {
                // both target positions are empty: only the rows of the chosen elements change
                elem2row[nextElem] = otherRow;
                elem2row[otherElem] = row;
                pos2elem.remove(elemLongPosition(row, col));
                pos2elem.put(elemLongPosition(row, otherCol), otherElem);
                pos2elem.put(elemLongPosition(otherRow, col), nextElem);
                pos2elem.remove(elemLongPosition(otherRow, otherCol));
                realChanges += 1;
            }
            else {
                // With exactly one target cell occupied nothing moves and the attempt is not
                // counted as a real change.
                if (elemA != null && elemB != null) {
                    if (elem2colClass[elemA] != elem2colClass[elemB]) {
                        continue;
                    }

                    elem2row[nextElem] = otherRow;
                    elem2row[otherElem] = row;

                    elem2col[elemA] = col;
                    elem2col[elemB] = otherCol;

                    // These four keys are distinct because both rows and both columns differ, so
                    // each put overwrites a different cell.
                    pos2elem.put(elemLongPosition(row, col), elemA);
                    pos2elem.put(elemLongPosition(row, otherCol), otherElem);
                    pos2elem.put(elemLongPosition(otherRow, col), nextElem);
                    pos2elem.put(elemLongPosition(otherRow, otherCol), elemB);

                    realChanges += 1;
                }
            }
        }
    }

    private void init()    {
        // elem2col and elem2rowClass need at least as many entries as elem2row. If two elements
        // share a cell, the map keeps only the later one.
        elems = elem2row.length;
        pos2elem = new HashMap<Long, Integer>();
        rowClassSize = new int[rowClasses];
        rowClassIndex2elem = new int[rowClasses][];
        int[] classIndex = new int[elems];
        for (int i = 0; i < elems; i++) {
            pos2elem.put(elemLongPosition(elem2row[i], elem2col[i]), i);
            classIndex[i] = rowClassSize[elem2rowClass[i]]++;
        }
        for (int i = 0; i < rowClasses; i++) {
            rowClassIndex2elem[i] = new int[rowClassSize[i]];
        }
        for (int i = 0; i < elems; i++)    {
            rowClassIndex2elem[elem2rowClass[i]][classIndex[i]] = i;
        }
    }

}
