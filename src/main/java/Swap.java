import org.scijava.util.MersenneTwisterFast;

/**
 * Randomizes a rows x cols arrangement of elements by repeated four-cell exchanges that keep, for
 * every row, its multiset of row classes and, for every column, its multiset of column classes.
 */
public class Swap    {
    private int rows;
    private int cols;
    private int size;    //size = rows*cols
    private int realChanges;   //real changes done during process
    private int attempts;     //number of swap attempts
    private int rowClasses;     //number of row classes
    private int[] elem2rowClass; //numbered elements of matrix -> rowClass
    private int[] elem2colClass; //numbered elements of matrix -> colClass
    private int[][] pos2elem; //[row][col] -> element currently at that position
    private int[] elem2row; //current row of element in matrix
    private int[] elem2col; //current col of element in matrix

    private int[] rowClassSize; // number of elements in each row class
    private int[][] rowClassIndex2elem; //[rowClass][index] -> element  (here index any value from 0 to rowClassSize[rowClass] -1)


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

    /**
     * Returns the internal array itself, so changes made through it alter this object's state.
     */
    public int[][] getPermutationMatrix() {
        return pos2elem;
    }

    // elem2rowClass - numbering classes of rows [m] for every elem
    // rows, cols - number of rows and cols in elements matrix.
    // attempts - number of swap attempts to make
    public Swap(int[] elem2rowClass, int rows, int cols, int rowClasses, int attempts, MersenneTwisterFast fast)    {
        // The row classes serve also as the column classes.
        this(elem2rowClass, elem2rowClass, rows, cols, rowClasses, attempts, fast);
    }



    public Swap(int[] elem2rowClass, int[] elem2colClass, int rows, int cols, int rowClasses, int attempts, MersenneTwisterFast fast)    {
        this.elem2rowClass = elem2rowClass;
        this.elem2colClass = elem2colClass;
        this.rowClasses = rowClasses;
        this.rows = rows;
        this.cols = cols;
        this.attempts = attempts;
        init();

        for (int attemptIndex = 0; attemptIndex < attempts; attemptIndex++) {
            int nextElem = fast.nextInt(size); //element, which we want to change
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
            int elemA = pos2elem[row][otherCol]; //we need to move it otherCol->Col
            int elemB = pos2elem[otherRow][col]; //we need to move it Col->otherCol  (make exchange)

            // Column col trades elemB for elemA and otherCol the reverse, so column class counts
            // stay equal only when these two match; row counts already match because nextElem and
            // otherElem share a row class.
            if (elem2colClass[elemA] != elem2colClass[elemB]) {
                continue;
            }

            //exchanging rows and columns
                elem2row[nextElem] = otherRow;
                elem2row[otherElem] = row;
                elem2col[elemA] = col;
                elem2col[elemB] = otherCol;
                // All four cells differ because both rows and both columns differ; nextElem and
                // otherElem keep their columns and elemA and elemB keep their rows, so no other
                // coordinate needs updating.
                pos2elem[row][col] = elemA;
                pos2elem[row][otherCol] = otherElem;
                pos2elem[otherRow][col] = nextElem;
                pos2elem[otherRow][otherCol] = elemB;

                realChanges += 1;

        }
    }

    /**
     * Elements are numbered column by column, elem = col * rows + row; with rows = 3, element 7
     * starts at row 1, col 2. elem2rowClass needs rows * cols entries, each in 0..rowClasses-1.
     */
    private void init()    {
        size = rows * cols;
        pos2elem = new int[rows][cols];
        elem2row = new int[size];
        elem2col = new int[size];
        rowClassSize = new int[rowClasses];
        rowClassIndex2elem = new int[rowClasses][];
        int[] classIndex = new int[size];
        int elem = 0;
       for (int col = 0; col < cols; col++)
            for (int row = 0; row < rows; row++, elem++) {
                pos2elem[row][col] = elem;
                elem2row[elem] = row;
                elem2col[elem] = col;
                // Each element gets the next free slot in its class list. An element's class never
                // changes, so these lists stay valid through all later exchanges.
                classIndex[elem] = rowClassSize[elem2rowClass[elem]]++;
            }
        for (int c = 0; c < rowClasses; c++) {
            rowClassIndex2elem[c] = new int[rowClassSize[c]];
        }
        for (int e = 0; e < size; e++)    {
            rowClassIndex2elem[elem2rowClass[e]][classIndex[e]] = e;
        }
    }

}
