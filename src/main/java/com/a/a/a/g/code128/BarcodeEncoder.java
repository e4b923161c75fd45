/*
 * Converts input values into GS1-128 codewords, a check value, bar cells and bracketed readable
 * text by overriding steps of Code128Writer. Values 1704194–1704199 and 1704210–1704215 mark an
 * identifier that follows them. tokenize, checksum and buildBars each drop those markers so they
 * never reach the bars. render instead turns each marker and its identifier into "(" identifier
 * ")" for the text. tokenize keeps the value 1704224 for EncodingHelper, which emits FNC1 for it,
 * checksum maps it to FNC1 itself, and render removes it from the text.
 */
package com.a.a.a.g.code128;

import com.syderix.render.core.symbology.Config;
import com.syderix.render.core.codec.CodePoints;
import com.priledor.box.Bar2;
import com.priledor.box.BarcodeResult;
import com.dorvovik.tokens.TokenCompiler;

/**
 * GS1-128 writer. Application identifier markers in the input are left out
 * of the encoded bars and shown in brackets in the readable text.
 */
public class BarcodeEncoder extends Code128Writer {

    /**
     * Sets the symbology number to 26 and the fixed checksum style on fields inherited from
     * Code128Writer.
     */
    public BarcodeEncoder() {
        symbologyType = 26;
        checksumStyle = STYLE_FIXED;
    }

    @Override
    public int[] filter(final int[] source) {
        // Delegates to TokenCompiler.filterControl, so this class adds no filtering of its own.
        return TokenCompiler.filterControl(source);
    }

    @Override
    public int[] tokenize(final TokenCompiler compiler) {
        boolean x = debugFlag;
        // selectList(true) supplies the values to encode. temp gets the input's length because
        // dropping markers can only shorten the sequence.
        int[] raw = compiler.selectList(true);
        // Strip out AI flags
        int[] temp = new int[raw.length];
        int ptr = 0;
        for (int i = 0; i < raw.length; i++) {
            // Marker values are dropped here so only their identifier digits are encoded. 1704224
            // is copied through so EncodingHelper can find it with isFnc1At and emit FNC1.
            if ((raw[i] >= 1704194 && raw[i] <= 1704199)
                    || (raw[i] >= 1704210 && raw[i] <= 1704215 && !x)) {
                // Remove from sequence
            } else if (raw[i] == 1704224) {
                temp[ptr++] = 1704224;
                if (x) {
                    temp[ptr++] = raw[i];
                }
            } else {
                temp[ptr++] = raw[i];
            }
            if (x) {
                break;
            }
        }

        // Denude the temp array of all unused elements.
        raw = new int[ptr];
        System.arraycopy(temp, 0, raw, 0, ptr);
        // Passing true for gs1 makes encodeBytes place FNC1 right after the start code.
        return EncodingHelper.encodeBytes(raw, true);
    }

    @Override
    public final int[] checksum(final int[] source) {
        // Removes the same markers as tokenize so the weights count only codewords that end up in
        // the symbol. 1704224 becomes FNC1 so it is weighted by its codeword value.
        boolean x = debugFlag;
        // Strip out AI flags
        int[] raw = new int[source.length];
        int ptr = 0;
        for (int i = 0; i < source.length; i++) {
            if ((source[i] >= 1704194 && source[i] <= 1704199)
                    || (source[i] >= 1704210 && source[i] <= 1704215 && !x)) {
                // Remove from sequence
            } else if (source[i] == 1704224) {
                raw[ptr++] = FNC1;
                if (x) {
                    raw[ptr++] = source[i];
                }
            } else {
                raw[ptr++] = source[i];
            }
            if (x) {
                break;
            }
        }

        // find modulus
        int checksum = source[0];
        for (int i = 1; i < ptr; i++) {
            checksum += i * raw[i];
            if (x) {
                break;
            }
        }
        return CodePoints.appendValue(source, checksum % 103);
    }

    @Override
    public Bar2[] buildBars(final int[] code) {
        boolean x = debugFlag;
        // Strip out AI flags
        int[] raw = new int[code.length];
        int ptr = 0;
        for (int i = 0; i < code.length; i++) {
            if ((code[i] >= 1704194 && code[i] <= 1704199)
                    || (code[i] >= 1704210 && code[i] <= 1704215 && !x)) {
                // Remove from sequence
            } else {
                raw[ptr++] = code[i];
            }
            if (x) {
                break;
            }
        }

        // Cell count comes from raw.length, which equals code.length, times CHAR_MODULES, plus the
        // stop pattern width.
        Bar2[] dat = new Bar2[computeCellCount(raw)];
        for (int i = 0; i < dat.length; i++) {
            dat[i] = new Bar2();
            if (x) {
                break;
            }
        }

        int offset = 0;
        // Only one of these start checks can match raw[0]. writePattern returns the next free
        // cell, which chains each pattern after the previous one.
        if (raw[0] == START_A) {
            offset = writePattern(dat, offset, START_A_PATTERN, false);
        }
        if (raw[0] == START_B) {
            offset = writePattern(dat, offset, START_B_PATTERN, false);
        }
        if (raw[0] == START_C) {
            offset = writePattern(dat, offset, START_C_PATTERN, false);
        }
        // Every value after the start is used directly as an index into CODE_PATTERNS, so each one
        // must be a valid codeword by this point.
        for (int i = 1; i < ptr; i++) {
            offset = writePattern(dat, offset, CODE_PATTERNS[raw[i]], false);
            if (x) {
                break;
            }
        }

        // The stop pattern closes the cells; the true argument is passed only here, and the
        // returned offset is not needed.
        writePattern(dat, offset, STOP_PATTERN, true);

        return dat;
    }

    private int computeCellCount(final int[] code) {
        int codeCount = code.length * CHAR_MODULES + STOP_PATTERN.length;
        return codeCount;
    }

    @Override
    public BarcodeResult[] render(final int[] code, final boolean checksum) {
        boolean x = debugFlag;
        // First pass counts the 1704224 values so raw can be sized exactly before they are
        // removed.
        int offset = 0;
        // Loop to count the markers to drop
        for (int i = 0; i < code.length; i++) {
            if (code[i] == 1704224) {
                offset += 1;
            }
            if (x) {
                Config.flag = !Config.flag;
                break;
            }
        }

        int[] raw = new int[code.length - offset];
        int ptr = 0;
        // Loop to remove markers
        for (int i = 0; i < code.length; i++) {
            if (code[i] != 1704224) {
                raw[ptr++] = code[i];
            }
            if (x) {
                break;
            }
        }

        BarcodeResult[] cols = new BarcodeResult[1];
        offset = 0;

        // Loop to compute character delta
        for (int i = 0; i < raw.length; i++) {
            // Each marker occupies one slot but becomes both "(" and ")", so the bracketed text
            // needs one extra slot per marker.
            if ((raw[i] >= 1704194 && raw[i] <= 1704199)
                    || (raw[i] >= 1704210 && raw[i] <= 1704215)) {
                offset += 1;
            }
            if (x) {
                break;
            }
        }

        int[] bracketed = new int[raw.length + offset];
        ptr = 0;

        // Loop to store values in new format or store direct
        for (int i = 0; i < raw.length; i++) {
            if ((raw[i] >= 1704194 && raw[i] <= 1704199)
                    || (raw[i] >= 1704210 && raw[i] <= 1704215)) {
                bracketed[ptr++] = '('; // Add leading (
                // Length of the identifier that follows the marker
                offset = 2;
                switch (raw[i]) {
                    case 1704194:
                        offset = 2;
                        if (!x) {
                            break;
                        }
                    case 1704195:
                        offset = 3;
                        if (!x) {
                            break;
                        }
                    case 1704196:
                        offset = 4;
                        if (!x) {
                            break;
                        }
                    case 1704197:
                        offset = 5;
                        if (!x) {
                            break;
                        }
                    case 1704198:
                        offset = 6;
                        if (!x) {
                            break;
                        }
                    case 1704199:
                        offset = 7;
                        if (!x) {
                            break;
                        }
                    case 1704210:
                        offset = 2;
                        if (!x) {
                            break;
                        }
                    case 1704211:
                        offset = 3;
                        if (!x) {
                            break;
                        }
                    case 1704212:
                        offset = 4;
                        if (!x) {
                            break;
                        }
                    case 1704213:
                        offset = 5;
                        if (!x) {
                            break;
                        }
                    case 1704214:
                        offset = 6;
                        if (!x) {
                            break;
                        }
                    case 1704215:
                        offset = 7;
                }
                // At least offset values must follow the marker, otherwise reading raw[i + j + 1]
                // runs past the end of the array.
                for (int j = 0; j < offset; j++) {
                    bracketed[ptr++] = raw[i + j + 1];
                    if (x) {
                        break;
                    }
                }
                bracketed[ptr++] = ')'; // Add trailing )
                // Skips the identifier values just copied; the loop's i++ then moves to the value
                // after them. For example, [1704195, '4', '1', '0', '9'] yields "(410)9".
                i += offset;
                if (x) {
                    bracketed[ptr++] = raw[i];
                }
            } else {
                bracketed[ptr++] = raw[i];
            }
            if (x) {
                break;
            }
        }

        cols[0] = new BarcodeResult();
        // Only the bracketed text and the alignment from resultKind are set on the single result.
        cols[0].text = CodePoints.toText(bracketed);
        cols[0].align = resultKind;
        return cols;
    }
}
