/*
 * Picks and applies one of eight data masks to a square module grid. For each pattern, a layout
 * from MatrixBuilder is turned into a grid of bits: computeDataBits resolves each cell,
 * computeMaskBits marks the cells the pattern would flip, and applyMask writes the masked grid to
 * resultMatrix. chooseBestMask scores each masked grid with four penalty rules and keeps the
 * lowest score. The steps pass their work through instance fields, so size and codewords must be
 * set through their setters before either public build method is called. applyMask must run after
 * both of the other steps, because it reads the arrays they fill.
 */
package com.galtevik.mask;

/**
 * An instance holds the working arrays of one build at a time, and each build replaces them.
 */
class MaskSelector {

    private static final int PENALTY_RUN_MIN = 3;
    private static final int PENALTY_ADJACENT_MIN = 3;
    private static final int PENALTY_FINDER_WEIGHT = 40;
    private static final int PENALTY_MODULE_STEP = 10;

    /**
     * Starts at -1. computeMaskBits matches only 0 to 7, so any other value leaves every mask bit
     * false.
     */
    private int maskPattern;
    /**
     * Side length of the grid and the loop bound for every array here. It is never taken from the
     * built layout, so it must be set to match that layout's dimension.
     */
    private int size;
    private int[] codewords;
    private boolean[][] maskBits;
    /**
     * Layout cell codes: values below 2 are fixed module values copied as they are, 10 and above
     * point at a codeword bit, and 2 to 9 become 0.
     */
    private int[][] matrix;
    private int[][] dataBits;
    /**
     * Final 0/1 grid. penaltyBalance counts 1 as dark.
     */
    private int[][] resultMatrix;

    public MaskSelector() {
        this.maskPattern = -1;
        this.size = 0;
        this.codewords = null;
        this.maskBits = null;
        this.matrix = null;
        this.dataBits = null;
        this.resultMatrix = null;
    }

    /**
     * Builds, masks and scores the grid once per pattern from 0 to 7 and returns the pattern with
     * the lowest total penalty.
     */
    public int chooseBestMask(int versionNumber, int ecLevelIndex) {
        long bestScore = -1L;
        int bestMask = 0;
        MatrixBuilder builder = new MatrixBuilder();
        int m = 0;
        while (m < 8) {
            this.maskPattern = m;
            // The table is indexed by versionNumber - 1, so versions are counted from 1.
            this.matrix = builder.build(versionNumber, ecLevelIndex, this.maskPattern, QrTables.VERSION_TABLE[versionNumber - 1]);
            computeDataBits(versionNumber);
            computeMaskBits();
            applyMask();
            long score = penaltyScore();
            // The -1 sentinel makes the first score win. Because the test is strict, a tie keeps
            // the lower-numbered pattern.
            if (score < bestScore || bestScore == -1L) {
                bestScore = score;
                bestMask = m;
            }
            m++;
        }
        // The loop leaves maskPattern at 7 and the arrays from pattern 7, not from the chosen
        // mask.
        return bestMask;
    }

    /**
     * Runs the same build, bit and mask steps as a single pass of chooseBestMask, for the given
     * pattern and without scoring. A later call does not change the returned array, because
     * applyMask allocates a new one each time.
     */
    public int[][] buildMaskedMatrix(int maskPatternValue, int versionNumber, int ecLevelIndex) {
        this.maskPattern = maskPatternValue;
        this.matrix = new MatrixBuilder().build(versionNumber, ecLevelIndex, this.maskPattern, QrTables.VERSION_TABLE[versionNumber - 1]);
        computeDataBits(versionNumber);
        computeMaskBits();
        applyMask();
        return resultMatrix;
    }

    /**
     * i is the row and j the column. Cells with a layout code below 2 are never flagged, whatever
     * the pattern.
     */
    private void computeMaskBits() {
        this.maskBits = new boolean[this.size][this.size];
        int i = 0;
        while (i < this.size) {
            int j = 0;
            while (j < this.size) {
                if (this.matrix[i][j] < 2) {
                    this.maskBits[i][j] = false;
                } else if (this.maskPattern == 0) {
                    this.maskBits[i][j] = (i + j) % 2 == 0;
                } else if (this.maskPattern == 1) {
                    this.maskBits[i][j] = i % 2 == 0;
                } else if (this.maskPattern == 2) {
                    this.maskBits[i][j] = j % 3 == 0;
                } else if (this.maskPattern == 3) {
                    this.maskBits[i][j] = (i + j) % 3 == 0;
                } else if (this.maskPattern == 4) {
                    this.maskBits[i][j] = (i / 2 + j / 3) % 2 == 0;
                } else if (this.maskPattern == 5) {
                    // Example: at i=2, j=3 the product is 6, and 0+0 gives true. At i=1, j=1 the
                    // sum is 1+1, which gives false.
                    this.maskBits[i][j] = i * j % 2 + i * j % 3 == 0;
                } else if (this.maskPattern == 6) {
                    this.maskBits[i][j] = (i * j % 2 + i * j % 3) % 2 == 0;
                } else if (this.maskPattern == 7) {
                    this.maskBits[i][j] = (i * j % 3 + (i + j) % 2) % 2 == 0;
                }
                j++;
            }
            i++;
        }
    }

    private void computeDataBits(int versionNumber) {
        this.dataBits = new int[this.size][this.size];
        int i = 0;
        while (i < this.size) {
            int j = 0;
            while (j < this.size) {
                if (this.matrix[i][j] < 2) {
                    this.dataBits[i][j] = this.matrix[i][j] % 10;
                } else if (this.matrix[i][j] >= 10) {
                    // cell value is (codeword index + 1) * 10 + bit number (1-based)
                    int codewordIndex = (this.matrix[i][j] / 10) - 1;
                    int bitShift = this.matrix[i][j] % 10;
                    // Example: code 37 gives codeword index 2 and bit 7, so the shift is 6. If
                    // that codeword is 64, then 64>>6 is 1 and the cell becomes 1. Bits are
                    // numbered from 1 at the least significant end.
                    int bitValue = (this.codewords[codewordIndex] >> (bitShift - 1)) & 1;
                    if (bitValue == 1) {
                        this.dataBits[i][j] = 1;
                    } else {
                        this.dataBits[i][j] = 0;
                    }
                } else {
                    // Cells with codes from 2 to 9 carry no data and resolve to 0.
                    this.dataBits[i][j] = 0;
                }
                j++;
            }
            i++;
        }
    }

    /**
     * Flips only the codeword cells whose mask bit is set. Every other cell keeps the value
     * computeDataBits gave it.
     */
    private void applyMask() {
        this.resultMatrix = new int[this.size][this.size];
        int i = 0;
        while (i < this.size) {
            int j = 0;
            while (j < this.size) {
                if (this.matrix[i][j] < 2) {
                    this.resultMatrix[i][j] = this.dataBits[i][j];
                }
                if (this.matrix[i][j] >= 10) {
                    if (this.maskBits[i][j]) {
                        this.resultMatrix[i][j] = this.dataBits[i][j] == 1 ? 0 : 1;
                    } else {
                        this.resultMatrix[i][j] = this.dataBits[i][j];
                    }
                }
                // This also rewrites cells below 2 with the same value. Codes 2 to 9 get 0 and are
                // never flipped, even where maskBits is true.
                if (this.matrix[i][j] < 10) {
                    this.resultMatrix[i][j] = this.dataBits[i][j];
                }
                j++;
            }
            i++;
        }
    }

    /**
     * Each part is zero or positive, and lower totals are better.
     */
    private long penaltyScore() {
        long score = 0L;
        score += penaltyRuns();
        score += penaltyBlocks();
        score += penaltyFinderPatterns();
        score += penaltyBalance();
        return score;
    }

    /**
     * Scans each row, then each column. A run of one colour 5 or more long adds 3, plus 1 for each
     * cell beyond 5.
     */
    private long penaltyRuns() {
        long score = 0L;
        int row = 0;
        while (row < this.size) {
            int runColor = this.resultMatrix[row][0];
            int runLength = 1;
            int col = 1;
            while (col < this.size) {
                // The last cell always falls to the else branch, so a run that reaches the edge is
                // still scored.
                if (this.resultMatrix[row][col] == runColor && col != this.size - 1) {
                    runLength++;
                } else {
                    if (this.resultMatrix[row][col] == runColor) {
                        runLength++; // the run reaches the last column
                    }
                    // Example: the row 0,0,0,0,0,0,1 closes a run of 6 at the 1 and adds 3 + 1 =
                    // 4. The lone final 1 is never scored.
                    score += (runLength >= 5) ? (3 + (runLength - 5)) : 0L;
                    runColor = this.resultMatrix[row][col];
                    runLength = 1;
                }
                col++;
            }
            row++;
            // The column pass runs once, nested here after the last row. A grid of size 1 scores
            // nothing, because no inner loop runs.
            if (row == this.size) {
                int column = 0;
                while (column < this.size) {
                    int runColor2 = this.resultMatrix[0][column];
                    int runLength2 = 1;
                    int row2 = 1;
                    while (row2 < this.size) {
                        if (this.resultMatrix[row2][column] == runColor2 && row2 != this.size - 1) {
                            runLength2++;
                        } else {
                            if (this.resultMatrix[row2][column] == runColor2) {
                                runLength2++; // the run reaches the last row
                            }
                            score += (runLength2 >= 5) ? (3 + (runLength2 - 5)) : 0L;
                            runColor2 = this.resultMatrix[row2][column];
                            runLength2 = 1;
                        }
                        row2++;
                    }
                    column++;
                }
            }
        }
        return score;
    }

    /**
     * Every 2x2 square of one colour adds 3, and overlapping squares each count. A 3x3 grid of one
     * colour holds 4 such squares and scores 12.
     */
    private long penaltyBlocks() {
        long score = 0L;
        int i = 0;
        while (i < this.size - 1) {
            int j = 0;
            while (j < this.size - 1) {
                if (this.resultMatrix[i][j] == this.resultMatrix[i][j + 1]
                        && this.resultMatrix[i][j] == this.resultMatrix[i + 1][j]
                        && this.resultMatrix[i][j] == this.resultMatrix[i + 1][j + 1]) {
                    score += 3;
                }
                j++;
            }
            i++;
        }
        return score;
    }

    /**
     * Looks in every row and column for the 11-cell sequences 0000 1011101 and 1011101 0000,
     * adding PENALTY_FINDER_WEIGHT for each match.
     */
    private long penaltyFinderPatterns() {
        long score = 0L;
        int row = 0;
        while (row < this.size) {
            int col = 0;
            // Windows start at 0 through size-11, so col+10 stays in bounds. A grid narrower than
            // 11 scores 0.
            while (col < this.size - 10) {
                if (this.resultMatrix[row][col] == 0 && this.resultMatrix[row][col + 1] == 0
                        && this.resultMatrix[row][col + 2] == 0 && this.resultMatrix[row][col + 3] == 0) {
                    if (this.resultMatrix[row][col + 4] == 1
                            && this.resultMatrix[row][col + 5] == 0
                            && this.resultMatrix[row][col + 6] == 1
                            && this.resultMatrix[row][col + 7] == 1
                            && this.resultMatrix[row][col + 8] == 1
                            && this.resultMatrix[row][col + 9] == 0
                            && this.resultMatrix[row][col + 10] == 1) {
                        score += PENALTY_FINDER_WEIGHT;
                    }
                }
                if (this.resultMatrix[row][col + 7] == 0 && this.resultMatrix[row][col + 8] == 0
                        && this.resultMatrix[row][col + 9] == 0 && this.resultMatrix[row][col + 10] == 0) {
                    if (this.resultMatrix[row][col] == 1
                            && this.resultMatrix[row][col + 1] == 0
                            && this.resultMatrix[row][col + 2] == 1
                            && this.resultMatrix[row][col + 3] == 1
                            && this.resultMatrix[row][col + 4] == 1
                            && this.resultMatrix[row][col + 5] == 0
                            && this.resultMatrix[row][col + 6] == 1) {
                        score += PENALTY_FINDER_WEIGHT;
                    }
                }
                col++;
            }
            row++;
            // The vertical windows are checked once, after the last row, with the same two
            // sequences.
            if (row == this.size) {
                int column = 0;
                while (column < this.size) {
                    int row2 = 0;
                    while (row2 < this.size - 10) {
                        if (this.resultMatrix[row2][column] == 0 && this.resultMatrix[row2 + 1][column] == 0
                                && this.resultMatrix[row2 + 2][column] == 0 && this.resultMatrix[row2 + 3][column] == 0) {
                            if (this.resultMatrix[row2 + 4][column] == 1
                                    && this.resultMatrix[row2 + 5][column] == 0
                                    && this.resultMatrix[row2 + 6][column] == 1
                                    && this.resultMatrix[row2 + 7][column] == 1
                                    && this.resultMatrix[row2 + 8][column] == 1
                                    && this.resultMatrix[row2 + 9][column] == 0
                                    && this.resultMatrix[row2 + 10][column] == 1) {
                                score += PENALTY_FINDER_WEIGHT;
                            }
                        }
                        if (this.resultMatrix[row2 + 7][column] == 0 && this.resultMatrix[row2 + 8][column] == 0
                                && this.resultMatrix[row2 + 9][column] == 0 && this.resultMatrix[row2 + 10][column] == 0) {
                            if (this.resultMatrix[row2][column] == 1
                                    && this.resultMatrix[row2 + 1][column] == 0
                                    && this.resultMatrix[row2 + 2][column] == 1
                                    && this.resultMatrix[row2 + 3][column] == 1
                                    && this.resultMatrix[row2 + 4][column] == 1
                                    && this.resultMatrix[row2 + 5][column] == 0
                                    && this.resultMatrix[row2 + 6][column] == 1) {
                                score += PENALTY_FINDER_WEIGHT;
                            }
                        }
                        row2++;
                    }
                    column++;
                }
            }
        }
        return score;
    }

    /**
     * Penalises a dark share far from half, in steps of PENALTY_MODULE_STEP for each full 5 points
     * away from 50%.
     */
    private long penaltyBalance() {
        int darkCount = 0;
        int row = 0;
        while (row < this.size) {
            int col = 0;
            while (col < this.size) {
                if (this.resultMatrix[row][col] == 1) {
                    darkCount++;
                }
                col++;
            }
            row++;
        }
        // Integer division truncates. Example: 250 dark cells of 441 gives 25000/441 = 56, so
        // |56-50|/5 = 1 and the penalty is 10.
        int darkPercentage = darkCount * 100 / (this.size * this.size);
        int penalty = PENALTY_MODULE_STEP * (Math.abs(darkPercentage - 50) / 5);
        return penalty;
    }

    /**
     * After chooseBestMask this returns the last pattern tried, not the one chosen.
     */
    public int getMaskPattern() {
        return maskPattern;
    }

    public void setMaskPattern(int maskPattern) {
        this.maskPattern = maskPattern;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int[] getCodewords() {
        return codewords;
    }

    /**
     * Every codeword index encoded in the layout must fall within this array.
     */
    public void setCodewords(int[] codewords) {
        this.codewords = codewords;
    }

    /**
     * Returns the unmasked layout from the most recent build.
     */
    public int[][] getMatrix() {
        return matrix;
    }

    public void setMatrix(int[][] matrix) {
        this.matrix = matrix;
    }
}
