package com.galtevik.mask;

/**
 * Encodes numeric-mode QR data.
 * <p>
 * Numeric mode packs digits in groups of three into 10-bit chunks; the
 * trailing 1-or-2 digits get 4-bit or 7-bit chunks respectively.
 * </p>
 */
class NumericEncoder {

    /** Returns {@code true} if every byte is an ASCII digit. */
    protected static boolean isAllDigits(int[] data) {
        // An empty array yields true.
        for (int i = 0; i < data.length; i++) {
            if (!isDigit(data[i])) {
                return false;
            }
        }
        return true;
    }

    protected static boolean isDigit(int ch) {
        return ch >= '0' && ch <= '9';
    }

    /**
     * Encodes {@code length} bytes starting at {@code offset} as numeric
     * data into the supplied writer.
     */
    protected static void encodeNumeric(int[] data, int offset, int length, BitWriter writer) {
        // Non-digit bytes in the range are skipped, so only digits are counted and packed. offset
        // + length must stay within data.
        int digitCount = 0;
        for (int i = 0; i < length; i++) {
            if (isDigit(data[offset + i])) {
                digitCount++;
            }
        }

        int[] digits = new int[digitCount];
        int d = 0;
        for (int i = 0; i < length; i++) {
            int value = data[offset + i];
            if (isDigit(value)) {
                digits[d++] = value;
            }
        }

        // For 12345 the groups are 123 and 45: 123 goes out in 10 bits and 45 in 7. With no digits
        // there is a single 0 group and nothing is written.
        int[] groups = packDigitGroups(digits, 0, digitCount);
        for (int g = 0; g < groups.length - 1; g++) {
            writer.appendBits(groups[g], 10);
        }

        // The last entry is always the leftover group; it is written only when the digit count is
        // not a multiple of 3.
        int lastGroup = groups[groups.length - 1];
        int remainingDigits = digitCount % 3;
        int remainingBits = 0;
        if (remainingDigits != 0) {
            remainingBits = (remainingDigits == 1) ? 4 : 7;
        }
        if (remainingBits == 4) {
            writer.appendBits(lastGroup, 4);
        }
        if (remainingBits == 7) {
            writer.appendBits(lastGroup, 7);
        }
    }

    /**
     * Always returns fullGroups + 1 entries, the last holding the leftover digits most significant
     * first, or 0 when none remain. 999, 99 and 9 fit in 10, 7 and 4 bits.
     */
    private static int[] packDigitGroups(int[] digits, int offset, int length) {
        int fullGroups = length / 3;
        int[] groups = new int[fullGroups + 1];
        for (int g = 0; g < fullGroups; g++) {
            groups[g] = digitValue(digits[offset + g * 3]) * 100
                    + digitValue(digits[offset + g * 3 + 1]) * 10
                    + digitValue(digits[offset + g * 3 + 2]);
        }
        int remainder = length % 3;
        groups[fullGroups] = 0;
        for (int r = 0; r < remainder; r++) {
            groups[fullGroups] *= 10;
            groups[fullGroups] += digitValue(digits[offset + fullGroups * 3 + r]);
        }
        return groups;
    }

    private static int digitValue(int ch) {
        return ch - '0';
    }
}
