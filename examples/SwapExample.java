/*
 * Builds a 4x5 0/1 matrix and gives it to Swap as one class value per cell and to SwapParse as the
 * coordinates of its ones. It then rebuilds each result as a matrix and prints it after the
 * original, along with the change, attempt and acceptance figures each object reports. Both runs
 * are seeded with 42, so the output repeats from run to run.
 */
import java.util.ArrayList;
import java.util.List;
import org.scijava.util.MersenneTwisterFast;

// Randomizes a small 0/1 matrix with Swap (dense) and the positions of its ones with SwapParse (sparse).
public class SwapExample {
    public static void main(String[] args) {
        int[][] matrix = {
                {1, 0, 1, 0, 1},
                {0, 1, 1, 0, 0},
                {1, 1, 0, 0, 1},
                {0, 0, 1, 1, 0}};
        // The matrix is taken as rectangular, since cols comes from the first row only.
        int rows = matrix.length;
        int cols = matrix[0].length;

        // dense: elements are numbered column by column, the value of each element is its class
        int[] elem2class = new int[rows * cols];
        // Cell (row, col) becomes element col * rows + row, so row 2, column 1 is element 1 * 4 +
        // 2 = 6, and matrix[2][1] = 1 gives it class 1.
        for (int col = 0; col < cols; col++)
            for (int row = 0; row < rows; row++)
                elem2class[col * rows + row] = matrix[row][col];
        // The class count is 2, covering the values 0 and 1, and the fixed seed fixes the random
        // sequence.
        Swap swap = new Swap(elem2class, rows, cols, 2, 1000, new MersenneTwisterFast(42L));
        int[][] dense = new int[rows][cols];
        for (int row = 0; row < rows; row++)
            for (int col = 0; col < cols; col++)
                dense[row][col] = elem2class[swap.getPermutationMatrix()[row][col]];
        System.out.println("Before:");
        print(matrix);
        System.out.println("After Swap:");
        print(dense);
        report(swap.getRealChanges(), swap.getAttempts(), swap.getAcceptanceRate());

        // sparse: only the ones, all in one class
        List<int[]> ones = new ArrayList<int[]>();
        for (int row = 0; row < rows; row++)
            for (int col = 0; col < cols; col++)
                if (matrix[row][col] == 1) ones.add(new int[] {row, col});
        // These are parallel arrays, where element e is the one at ones.get(e), collected row by
        // row.
        int[] elem2row = new int[ones.size()];
        int[] elem2col = new int[ones.size()];
        for (int e = 0; e < ones.size(); e++) {
            elem2row[e] = ones.get(e)[0];
            elem2col[e] = ones.get(e)[1];
        }
        // The all-zero class array and a class count of 1 put every one in a single class, and
        // rows passes the matrix height.
        SwapParse parse = new SwapParse(elem2row, elem2col, new int[ones.size()], rows, 1, 1000, new MersenneTwisterFast(42L));
        int[][] sparse = new int[rows][cols];
        for (int e = 0; e < ones.size(); e++)
            sparse[parse.getElem2Row()[e]][parse.getElem2Col()[e]] = 1;
        System.out.println("After SwapParse:");
        print(sparse);
        report(parse.getRealChanges(), parse.getAttempts(), parse.getAcceptanceRate());
    }

    private static void print(int[][] matrix) {
        for (int[] row : matrix) {
            StringBuilder line = new StringBuilder();
            for (int value : row) line.append(' ').append(value);
            System.out.println(line);
        }
    }

    private static void report(int realChanges, int attempts, double acceptanceRate) {
        System.out.println("real changes: " + realChanges + ", attempts: " + attempts + ", acceptance rate: " + acceptanceRate);
    }
}
