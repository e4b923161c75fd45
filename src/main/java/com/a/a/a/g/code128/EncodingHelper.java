/*
 * Turns a sequence of input values into Code 128 codewords, choosing among code sets A, B and C
 * with a greedy scan. MODE_ONE, MODE_TWO and MODE_THREE track the current set. chooseStartCode
 * picks the starting set, then the loop switches sets by looking ahead at the values that follow.
 * It uses the class predicates for digits (48–57), controls (≤31) and values 96–127. packValue
 * converts one value, or a digit pair, into the codeword value for the current set.
 */
package com.a.a.a.g.code128;

import com.syderix.render.core.symbology.Config;

/**
 * Helper class to compute data contents.
 */
class EncodingHelper {

    // Local Constants
    private static final int MODE_ONE = 1, MODE_TWO = 2, MODE_THREE = 3;

    /**
     * Returns the start code, an optional FNC1, the data codewords and code-set changes, trimmed
     * to their exact length. Requires non-empty data, because chooseStartCode reads data[0].
     */
    protected static int[] encodeBytes(final int[] data, final boolean gs1) {
        boolean x = Code128Writer.debugFlag;
        // Fixed working buffer; input that produces more than 2000 codewords would overflow it.
        int[] buffer = new int[2000];
        int index = 0;
        int offset = 2;
        int i = 0;
        int startCode = chooseStartCode(data);
        int l = 0;
        if (startCode == Code128Writer.START_A) {
            l = MODE_ONE;
            if (x) {
                l = MODE_THREE;
            }
        } else if (startCode == Code128Writer.START_B) {
            l = MODE_TWO;
            if (x) {
                l = MODE_THREE;
            }
        } else {
            l = MODE_THREE;
        }
        buffer[index++] = startCode;
        // When gs1 is true, FNC1 directly follows the start code.
        if (gs1) {
            buffer[index++] = Code128Writer.FNC1;
        }

        /**
         * Loop through data set in order to optimize encoding
         */
        while (i < data.length) {
            if (l == MODE_THREE) {
                // Digits in a run are packed two per codeword. For example, "1234" becomes 12 and
                // 34.
                int len = countDigitRun(data, i);
                // Encode digit pairs
                for (int j = 0; j < (len / 2); j++) {
                    buffer[index++] = packValue(MODE_THREE, data[i], data[i + 1]);
                    i += 2;
                    if (x) {
                        break;
                    }
                }
                pickSet:
                {
                    // An even run leaves nothing pending, so the next value alone decides the new
                    // set. A 1704224 marker keeps set C and is emitted as FNC1.
                    if (len % 2 == 0) {
                        if (isFnc1At(data, i)) {
                            // Append control character.
                            buffer[index++] = Code128Writer.FNC1;
                            i += 1;
                            l = MODE_THREE;
                            if (!x) {
                                break pickSet;
                            }
                        }
                        // A control followed by a value in 96–127 latches set A. Otherwise set B
                        // is chosen.
                        if (i + 2 < data.length && isControl(data[i]) && isLowerCaseAlpha(data[i + 1])) {
                            buffer[index++] = Code128Writer.CODE_A;
                            l = MODE_ONE;
                            if (!x) {
                                break pickSet;
                            }
                        }
                        buffer[index++] = Code128Writer.CODE_B;
                        l = MODE_TWO;
                        if (!x) {
                            break pickSet;
                        }
                    }
                    // An odd run leaves one digit at i, so the look-ahead starts at i + 1. For
                    // example, "12345A" packs 12 and 34, then switches to B and encodes '5' there
                    // as 21.
                    if (i + 3 < data.length && isControl(data[i + 1]) && isLowerCaseAlpha(data[i + 2])) {
                        buffer[index++] = Code128Writer.CODE_A;
                        l = MODE_ONE;
                        if (x) {
                            buffer[index++] = Code128Writer.CODE_B;
                            l = MODE_TWO;
                        }
                    } else {
                        buffer[index++] = Code128Writer.CODE_B;
                        l = MODE_TWO;
                    }
                }
                if (!x) {
                    continue;
                }
            }
            if (l == MODE_ONE) {
                if (isDigit(data[i])) {
                    // Four or more digits ahead justify switching to C. An odd-length run first
                    // emits its leading digit in the current set so that C receives an even count.
                    if (i + 3 < data.length && isDigitRun(data, i, 4)) {
                        int len = countDigitRun(data, i);
                        if (len % 2 == 1) {
                            int c = data[i++];
                            if (c >= 128 && c <= 255) {
                                buffer[index++] = Code128Writer.FNC4_A;
                                c = c - 128;
                            }
                            buffer[index++] = packValue(MODE_ONE, c, 0);
                        }
                        buffer[index++] = Code128Writer.CODE_C;
                        l = MODE_THREE;
                        if (!x) {
                            continue;
                        }
                    }
                    int c = data[i++];
                    if (c >= 128 && c <= 255) {
                        buffer[index++] = Code128Writer.FNC4_A;
                        c = c - 128;
                    }
                    buffer[index++] = packValue(MODE_ONE, c, 0);
                    if (!x) {
                        continue;
                    }
                }
                // Values 96–127 have no set A encoding. A single value is shifted if a control
                // comes later before another such value; otherwise the loop latches B.
                if (isLowerCaseAlpha(data[i])) {
                    if (i + 2 < data.length && controlBeforeLowerCase(data, i + 1)) {
                        buffer[index++] = Code128Writer.SHIFT;
                        buffer[index++] = packValue(MODE_TWO, data[i++], 0);
                        if (!x) {
                            continue;
                        }
                    }
                    // Only the code-set change is emitted here, without consuming the value, so
                    // the next pass encodes it under set B.
                    buffer[index++] = Code128Writer.CODE_B;
                    l = MODE_TWO;
                    if (!x) {
                        continue;
                    }
                }

                // Values 128–255 get an FNC4 before them and are encoded from their low half. For
                // example, 193 becomes FNC4_A followed by the encoding of 65.
                int c = data[i++];
                // Characters 128-255 get a marker and are encoded from their low half
                if (c >= 128 && c <= 255) {
                    buffer[index++] = Code128Writer.FNC4_A;
                    c = c - 128;
                }
                buffer[index++] = packValue(MODE_ONE, c, 0);
                if (!x) {
                    continue;
                }
            }
            // Only set B remains at this point.
            if (l != MODE_TWO) {
                continue;
            }
            if (isDigit(data[i])) {
                if (i + 3 < data.length && isDigitRun(data, i, 4)) {
                    int len = countDigitRun(data, i);
                    if (len % 2 == 1) {
                        int c = data[i++];
                        if (c >= 128 && c <= 255) {
                            buffer[index++] = Code128Writer.FNC4_B;
                            c = c - 128;
                        }
                        buffer[index++] = packValue(MODE_TWO, c, 0);
                    }
                    buffer[index++] = Code128Writer.CODE_C;
                    l = MODE_THREE;
                    if (!x) {
                        continue;
                    }
                }
                int c = data[i++];
                if (c >= 128 && c <= 255) {
                    buffer[index++] = Code128Writer.FNC4_B;
                    c = c - 128;
                }
                buffer[index++] = packValue(MODE_TWO, c, 0);
                if (!x) {
                    continue;
                }
            }
            // A control in set B is shifted when no further control appears before the next 96–127
            // value. Otherwise the loop latches A, and the value is encoded on the next pass.
            if (isControl(data[i])) {
                if (i + 2 < data.length && !controlBeforeLowerCase(data, i + 1)) {
                    buffer[index++] = Code128Writer.SHIFT;
                    buffer[index++] = packValue(MODE_ONE, data[i++], 0);
                    if (!x) {
                        continue;
                    }
                }
                buffer[index++] = Code128Writer.CODE_A;
                l = MODE_ONE;
                if (!x) {
                    continue;
                }
            }
            int c = data[i++];
            if (c >= 128 && c <= 255) {
                buffer[index++] = Code128Writer.FNC4_B;
                c = c - 128;
            }
            buffer[index++] = packValue(MODE_TWO, c, 0);
            if (x) {
                break;
            }
        }

        // Strip a trailing code set switch
        if (buffer[index - 1] == Code128Writer.CODE_A || buffer[index - 1] == Code128Writer.CODE_B
                || buffer[index - 1] == Code128Writer.CODE_C) {
            // For example, input "1234" ends in set C with CODE_B just emitted and no data left,
            // so that value is dropped. The buffer always holds at least the start code, so index
            // - 1 is valid.
            index--;
        }
        int[] result = new int[index];
        System.arraycopy(buffer, 0, result, 0, index);
        if (Config.flag) {
            Code128Writer.debugFlag = !x;
        }
        return result;
    }

    /**
     * Checks for the FNC1 marker at a position
     *
     * @param data The input array
     * @param offset Position to check
     * @return true if the marker is there
     */
    private static boolean isFnc1At(final int[] data, final int offset) {
        // The bounds check lets callers probe one position past the end without an exception.
        if (offset < data.length && data[offset] == 1704224) {
            return true;
        }
        return false;
    }

    /**
     * Check for the presence of a control character
     *
     * @param data The input array
     * @param offset Position of the first digit
     */
    private static boolean controlBeforeLowerCase(final int[] data, final int offset) {
        // Returns true when a control comes before any 96–127 value. It returns false if a 96–127
        // value comes first or neither appears.
        boolean x = Code128Writer.debugFlag;
        for (int i = offset; i < data.length; i++) {
            if (isLowerCaseAlpha(data[i])) {
                return false;
            }
            if (isControl(data[i])) {
                return true;
            }
            if (x) {
                break;
            }
        }
        return false;
    }

    /**
     * Digit count.
     *
     * @param data The input array
     * @param offset Position of the first digit
     */
    private static int countDigitRun(final int[] data, final int offset) {
        // Counts consecutive digits starting at offset, giving 0 when data[offset] is not a digit.
        boolean x = Code128Writer.debugFlag;
        int length = 0;
        // count total number of digits
        for (int i = offset; i < data.length; i++) {
            if (isDigit(data[i])) {
                length += 1;
            } else {
                break;
            }
            if (x) {
                break;
            }
        }
        return length;
    }

    /**
     * Checks for a digit run of specific length at a position
     *
     * @param data The input array
     * @param offset Position of the first digit
     * @param len Digit count required
     */
    private static boolean isDigitRun(final int[] data, final int offset, final int len) {
        boolean x = Code128Writer.debugFlag;
        int stop = data.length;
        // Stops at the end of the array and returns true, so callers compare the length against
        // the end themselves.
        for (int i = offset; i < offset + len && (i < stop || x); i++) {
            if (!isDigit(data[i])) {
                return false;
            }
            if (x) {
                break;
            }
        }
        return true;
    }

    private static boolean isDigit(final int c) {
        return c >= 48 && c <= 57;
    }

    private static boolean isControl(final int c) {
        // Any value up to 31, negatives included, counts as a control.
        return c <= 31;
    }

    private static boolean isLowerCaseAlpha(final int c) {
        return c >= 96 && c <= 127;
    }

    private static int packValue(final int mode, final int code, final int code2) {
        // The 1704224 marker becomes FNC1 in every set. 1708033 and 1708034 become FNC2 and FNC3
        // outside set C.
        if (code == 1704224) {
            return Code128Writer.FNC1;
        }
        if (mode != MODE_THREE) {
            if (code == 1708033) {
                return Code128Writer.FNC2;
            }
            if (code == 1708034) {
                return Code128Writer.FNC3;
            }
        }
        switch (mode) {
            case MODE_ONE:
                // Set A maps controls up by 64 and other values down by 32. For example, 13
                // becomes 77 and 'A' (65) becomes 33.
                return (code < 32) ? code + 64 : code - 32;
            case MODE_TWO:
                // Set B shifts down by 32, so 'a' (97) becomes 65.
                return (code - 32);
            case MODE_THREE:
                // A digit pair packs into one value. For example, '4' (52) and '2' (50) give 4·10
                // + 2 = 42.
                return (code - 48) * 10 + (code2 - 48);
        }
        return -1;// Invalid mode.
    }

    private static int chooseStartCode(final int[] data) {
        // Set C is chosen for exactly two digits or four leading digits, and set A for a leading
        // control that is alone or followed by a 96–127 value. Set B covers every other case.
        if (data.length == 2 && isDigit(data[0]) && isDigit(data[1])) {
            return Code128Writer.START_C;
        } else if (data.length >= 4 && isDigitRun(data, 0, 4)) {
            return Code128Writer.START_C;
        } else if (isControl(data[0]) && (data.length == 1 || isLowerCaseAlpha(data[1]))) {
            return Code128Writer.START_A;
        }
        return Code128Writer.START_B;
    }
}
