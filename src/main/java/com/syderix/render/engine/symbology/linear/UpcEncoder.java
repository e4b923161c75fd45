/*
 * Encodes six digits as a zero-suppressed linear barcode. filter keeps exactly six code points
 * once control tokens are removed. checksum expands those digits to eleven, with a number-system
 * prefix, and appends a check digit. buildBars then lays out the start guard, six digit patterns
 * and the end guard. It needs checksum's seven-entry output, because the check digit and
 * numberSystem pick each digit's pattern table. render returns text segments placed on the module
 * positions that buildBars produces.
 */
package com.syderix.render.engine.symbology.linear;

import com.priledor.box.Bar2;
import com.priledor.box.BarcodeResult;
import com.dorvovik.tokens.TokenCompiler;
import com.syderix.render.core.codec.CodePoints;

public class UpcEncoder extends BarcodeEncoder {
	// properties

	private static int dataLength = 6;
	/**
	 * Values stored in the parity tables: 0 selects LEFT_TABLE patterns and 1 selects EVEN_TABLE
	 * patterns in buildBars.
	 */
	private static int oddParity = 0;
	private static int evenParity = 1;

	/**
	 * The row is the check digit and the column is the digit position; this table is used when
	 * numberSystem is 0. For example, row 5 reads even, odd, odd, even, even, odd.
	 */
	protected static int[][] parityTableA =
	{
		{ evenParity, evenParity, evenParity, oddParity, oddParity, oddParity },
		{ evenParity, evenParity, oddParity, evenParity, oddParity, oddParity },
		{ evenParity, evenParity, oddParity, oddParity, evenParity, oddParity },
		{ evenParity, evenParity, oddParity, oddParity, oddParity, evenParity },
		{ evenParity, oddParity, evenParity, evenParity, oddParity, oddParity },
		{ evenParity, oddParity, oddParity, evenParity, evenParity, oddParity },
		{ evenParity, oddParity, oddParity, oddParity, evenParity, evenParity },
		{ evenParity, oddParity, evenParity, oddParity, evenParity, oddParity },
		{ evenParity, oddParity, evenParity, oddParity, oddParity, evenParity },
		{ evenParity, oddParity, oddParity, evenParity, oddParity, evenParity }
	};

	/**
	 * Used for any nonzero numberSystem; each row is the matching row of parityTableA with every
	 * entry flipped.
	 */
	protected static int[][] parityTableB =
	{
		{ oddParity, oddParity, oddParity, evenParity, evenParity, evenParity },
		{ oddParity, oddParity, evenParity, oddParity, evenParity, evenParity },
		{ oddParity, oddParity, evenParity, evenParity, oddParity, evenParity },
		{ oddParity, oddParity, evenParity, evenParity, evenParity, oddParity },
		{ oddParity, evenParity, oddParity, oddParity, evenParity, evenParity },
		{ oddParity, evenParity, evenParity, oddParity, oddParity, evenParity },
		{ oddParity, evenParity, evenParity, evenParity, oddParity, oddParity },
		{ oddParity, evenParity, oddParity, evenParity, oddParity, evenParity },
		{ oddParity, evenParity, oddParity, evenParity, evenParity, oddParity },
		{ oddParity, evenParity, evenParity, oddParity, evenParity, oddParity }
	};

	/**
	 * Zero selects a '0' prefix and parityTableA. Checksum and parity treat any other value as 1,
	 * while render shows the value % 10.
	 */
	private int numberSystem;

	// constructors

	public UpcEncoder() {
		symbologyType = 43;
		barScale = 0.932653F;
		checksumStyle = STYLE_FIXED;
		quietZoneStyle = STYLE_FIXED;
		bearerStyle = STYLE_USER;
		textStyle = STYLE_USER;
		quietZoneMode = 2;
		bearerMode = 0;
		numberSystem = 0;
	}

	// methods

	@Override
	public int[] filter(int[] data) {
		int[] result = null;
		int[] cleanData = TokenCompiler.filterControl(data);
		// Anything other than exactly six remaining code points yields null; the entries are not
		// checked for being digits here.
		if (cleanData.length == dataLength) {
			result = new int[dataLength];
			System.arraycopy(cleanData, 0, result, 0, dataLength);
		}
		return result;
	}

	@Override
	public final int[] checksum(int[] data) {
		// expand data to UPC-A defaults
		int[] gtin = expandToUpcA(data);
		// compute the checksum
		int sum = 0;
		// Walks the eleven expanded digits from the right, weighting the rightmost by 3 and
		// alternating with 1; non-digit entries add nothing to the sum.
		int j = gtin.length;
		for (int i = 0; i < j; i++) {
			int value = gtin[j - 1 - i];
			int factor = (i % 2 == 0) ? 3 : 1;
			if ((value >= '0') && (value <= '9')) {
				sum = sum + ((int) (value - '0') * factor);
			}
		}
		// Example: "123456" with numberSystem 0 expands to 01234500006, giving a weighted sum of
		// 45 and a check digit of (10 - 5) % 10 = 5. A sum ending in 0 gives 0, not 10.
		int checksum = (10 - (sum % 10)) % 10;
		// construct digits with check digit
		int len = data.length;
		// The check digit is appended to the original six entries, not to the expanded form, so
		// "123456" becomes the seven entries "1234565".
		int[] gtinWithCheck = new int[len + 1];
		gtinWithCheck[len] = checksum + '0';
		System.arraycopy(data, 0, gtinWithCheck, 0, len);
		return gtinWithCheck;
	}

	/**
	 * The sixth entry decides where four or five zeros are inserted, so data must hold at least
	 * six entries or an index exception follows.
	 */
	private int[] expandToUpcA(int[] data) {
		int[] upcA = new int[11];
		upcA[0] = (numberSystem == 0) ? '0' : '1';
		// last digit is 0 thru 2
		if ((data[5] == '0') || (data[5] == '1') || (data[5] == '2')) {
			// Example: "123450" becomes 0 1 2 0 0 0 0 0 3 4 5, with the sixth entry moved to
			// position 3.
			upcA[1] = data[0];
			upcA[2] = data[1];
			upcA[3] = data[5];
			upcA[4] = '0';
			upcA[5] = '0';
			upcA[6] = '0';
			upcA[7] = '0';
			upcA[8] = data[2];
			upcA[9] = data[3];
			upcA[10] = data[4];
			return upcA;
		}
		// last digit is 3
		if (data[5] == '3') {
			upcA[1] = data[0];
			upcA[2] = data[1];
			upcA[3] = data[2];
			upcA[4] = '0';
			upcA[5] = '0';
			upcA[6] = '0';
			upcA[7] = '0';
			upcA[8] = '0';
			upcA[9] = data[3];
			upcA[10] = data[4];
			return upcA;
		}
		// last digit is 4
		if (data[5] == '4') {
			upcA[1] = data[0];
			upcA[2] = data[1];
			upcA[3] = data[2];
			upcA[4] = data[3];
			upcA[5] = '0';
			upcA[6] = '0';
			upcA[7] = '0';
			upcA[8] = '0';
			upcA[9] = '0';
			upcA[10] = data[4];
			return upcA;
		}
		// any other last digit
		upcA[1] = data[0];
		upcA[2] = data[1];
		upcA[3] = data[2];
		upcA[4] = data[3];
		upcA[5] = data[4];
		upcA[6] = '0';
		upcA[7] = '0';
		upcA[8] = '0';
		upcA[9] = '0';
		upcA[10] = data[5];
		return upcA;
	}

	@Override
	public final Bar2[] buildBars(int[] data) {
		// create boxes for modules
		Bar2[] boxes = new Bar2[countModules(data)];
		for (int i = 0, j = boxes.length; i < j; i++) {
			boxes[i] = new Bar2();
		}
		// add guards
		int x = 0;
		x = appendPattern(boxes, x, GUARD_START, false, true);
		int digitsStart = x;
		// add digits
		int checkDigit = (data[dataLength] - '0');
		for (int i = 0, j = dataLength; i < j; i++) {
			int value = (data[i] - '0');
			if ((value >= 0) & (value <= 9)) {
				// Example: with check digit 5 and numberSystem 0, row 5 applies, so the first
				// digit uses EVEN_TABLE and the second uses LEFT_TABLE.
				int parity = (numberSystem == 0) ? parityTableA[checkDigit][i] : parityTableB[checkDigit][i];
				if (parity == oddParity) {
					x = appendPattern(boxes, x, LEFT_TABLE[value], false, false);
				} else {
					x = appendPattern(boxes, x, EVEN_TABLE[value], false, false);
				}
			}
		}
		// fill bars
		shortenBars(boxes, digitsStart, x, 3, barScale);
		// add guard
		x = appendPattern(boxes, x, GUARD_END, true, false);
		return boxes;
	}

	private int countModules(int[] data) {
		// return the number of bars needed to render this data
		return GUARD_START.length + GUARD_END.length + (dataLength * MODULE_WIDTH);
	}

	@Override
	public BarcodeResult[] render(int[] data, boolean checksum) {
		// get digits with a check digit
		String gtin = CodePoints.toText(checksum(data));
		// construct segments with computed check digit
		BarcodeResult[] segments = new BarcodeResult[3];
		// add frame segment spanning the bar
		segments[0] = new BarcodeResult();
		segments[0].visible = true;
		// The first six characters are the input digits, shown over the digit area; endPos is
		// inclusive, hence the -1.
		segments[0].text = gtin.substring(0, 6);
		segments[0].startPos = GUARD_START.length;
		segments[0].endPos = segments[0].startPos + (6 * MODULE_WIDTH) - 1;
		segments[0].align = 0;
		segments[0].height = height;
		segments[0].colorCode = DEFAULT_COLOR;
		// add number system segment
		segments[1] = new BarcodeResult();
		// Prefix segment over the start guard, showing the number system.
		segments[1].text = String.valueOf(numberSystem % 10);
		segments[1].startPos = 0;
		segments[1].endPos = GUARD_START.length;
		segments[1].type = BarcodeResult.TYPE_PREFIX;
		segments[1].align = 2;
		segments[1].height = height;
		// add text segment
		segments[2] = new BarcodeResult();
		// The seventh character is the computed check digit, placed from the last digit module
		// across the end guard.
		segments[2].text = gtin.substring(6, 7);
		segments[2].startPos = GUARD_START.length + (6 * MODULE_WIDTH) - 1;
		segments[2].endPos = segments[2].startPos + GUARD_END.length;
		segments[2].type = BarcodeResult.TYPE_EXTRA;
		segments[2].align = 2;
		segments[2].height = height;
		return segments;
	}

	// accessors

	public int getNumberSystem() {
		return numberSystem;
	}

	public void setNumberSystem(int value) {
		numberSystem = value;
	}
}
