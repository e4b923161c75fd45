/*
 * Translates an integer mode number into a Windows code page number by testing it, in order,
 * against the static mode fields. Each matching branch returns at once. Modes marked reserved, and
 * any value that has no field, give -1. The fields and codePageFor work as one table: a mode's
 * meaning comes only from which branch it matches.
 */
package com.dorvovik.tokens;

/**
 * Class to map code page modes to windows page codes.
 *
 */
public class CodePages
{
    /**
     * Two modes can share one code page: 0x00 and 0x02 both give 437, and 0x01 and 0x03 both give
     * 28591.
     */
    public static int MODE_DOS_DEFAULT    = 0x00;
    public static int MODE_LATIN_1        = 0x01;
    public static int MODE_DOS_ALT        = 0x02;
    public static int MODE_LATIN_1_ALT    = 0x03;
    /**
     * Holds the same value as MODE_DOS_ALT (0x02), so it matches that branch and yields 437;
     * codePageFor has no separate test for it.
     */
    public static int MODE_DOS_ALIAS      = MODE_DOS_ALT;
    public static int MODE_LATIN_2        = 0x04;
    public static int MODE_LATIN_3        = 0x05;
    public static int MODE_LATIN_4        = 0x06;
    public static int MODE_LATIN_5        = 0x07;
    public static int MODE_LATIN_6        = 0x08;
    public static int MODE_LATIN_7        = 0x09;
    public static int MODE_LATIN_8        = 0x0A;
    public static int MODE_LATIN_9        = 0x0B;
    public static int MODE_RESERVED_12    = 0x0C;
    public static int MODE_RESERVED_13    = 0x0D;
    /**
     * Values 0x0E and 0x13 have no field here, so passing either one falls through to the final
     * return and gives -1.
     */
    public static int MODE_LATIN_10       = 0x0F;
    public static int MODE_RESERVED_16    = 0x10;
    public static int MODE_LATIN_11       = 0x11;
    public static int MODE_RESERVED_18    = 0x12;
    public static int MODE_SHIFT_JIS      = 0x14;
    public static int MODE_WINDOWS_1250   = 0x15;
    public static int MODE_WINDOWS_1251   = 0x16;
    public static int MODE_WINDOWS_1252   = 0x17;
    public static int MODE_WINDOWS_1256   = 0x18;
    public static int MODE_UTF_16         = 0x19;
    public static int MODE_UTF_8          = 0x1A;
    public static int MODE_RESERVED_27    = 0x1B;
    public static int MODE_BIG5           = 0x1C;
    public static int MODE_GBK            = 0x1D;
    public static int MODE_RESERVED_30    = 0x1E;

    /**
     * Maps code page modes to windows code pages; -1 if there is none.
     */
    public static int codePageFor(int mode)
    {
        // The first field equal to the mode decides the result, and the remaining tests are
        // skipped; for example, mode 0x1A matches MODE_UTF_8 and returns 65001.
        if (mode == MODE_DOS_DEFAULT) {
            return 437;
        }
        if (mode == MODE_LATIN_1) {
            return 28591;
        }
        if (mode == MODE_DOS_ALT) {
            return 437;
        }
        if (mode == MODE_LATIN_1_ALT) {
            return 28591;
        }
        if (mode == MODE_LATIN_2) {
            return 28592;
        }
        if (mode == MODE_LATIN_3) {
            return 28593;
        }
        if (mode == MODE_LATIN_4) {
            return 28594;
        }
        if (mode == MODE_LATIN_5) {
            return 28595;
        }
        if (mode == MODE_LATIN_6) {
            return 28596;
        }
        if (mode == MODE_LATIN_7) {
            return 28597;
        }
        if (mode == MODE_LATIN_8) {
            return 28598;
        }
        if (mode == MODE_LATIN_9) {
            return 28599;
        }
        // Reserved modes return -1, the same as unknown ones, so a caller cannot tell them apart
        // by the result alone.
        if (mode == MODE_RESERVED_12) {
            return -1;
        }
        if (mode == MODE_RESERVED_13) {
            return -1;
        }
        if (mode == MODE_LATIN_10) {
            return 28603;
        }
        if (mode == MODE_RESERVED_16) {
            return -1;
        }
        if (mode == MODE_LATIN_11) {
            return 28605;
        }
        if (mode == MODE_RESERVED_18) {
            return -1;
        }
        if (mode == MODE_SHIFT_JIS) {
            return 932;
        }
        if (mode == MODE_WINDOWS_1250) {
            return 1250;
        }
        if (mode == MODE_WINDOWS_1251) {
            return 1251;
        }
        if (mode == MODE_WINDOWS_1252) {
            return 1252;
        }
        if (mode == MODE_WINDOWS_1256) {
            return 1256;
        }
        if (mode == MODE_UTF_16) {
            return 1201;
        }
        if (mode == MODE_UTF_8) {
            return 65001;
        }
        if (mode == MODE_RESERVED_27) {
            return -1;
        }
        if (mode == MODE_BIG5) {
            return 950;
        }
        if (mode == MODE_GBK) {
            return 936;
        }
        if (mode == MODE_RESERVED_30) {
            return -1;
        }
        // Any mode not matched above ends here with -1, including negative values and values above
        // 0x1E.
        return -1;
    }
}
