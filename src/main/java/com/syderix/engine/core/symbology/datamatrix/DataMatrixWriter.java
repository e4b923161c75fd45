/*
 * Turns input into a Data Matrix symbol as a grid of modules. tokenize runs SegmentEncoder in the
 * chosen mode and records the final encoding mode, the EDIFACT remainder and, for C40 and Text, a
 * codeword it drops near the end. checksum reads that state to choose a symbol size, put back or
 * pad those codewords, fill to capacity and append error correction. buildGrid then draws the
 * border of each data region and places the codeword bits. The calls must run in that order on one
 * instance, since they share lastMode, edifactRemainder, insertPosition and symbolIndex; buildBars
 * and render return null.
 */
package com.syderix.engine.core.symbology.datamatrix;

import com.syderix.render.core.symbology.Config;
import com.priledor.box.Bar2;
import com.priledor.box.BarcodeResult;
import com.dorvovik.tokens.TokenCompiler;

public class DataMatrixWriter extends Config {

	/**
	 * Encoding modes used both for mode and for the variant that SegmentEncoder reports, which
	 * lastMode is compared against.
	 */
	public static final int ENC_AUTO = 0;
	public static final int ENC_ASCII = 1;
	public static final int ENC_C40 = 2;
	public static final int ENC_TEXT = 3;
	public static final int ENC_X12 = 4;
	public static final int ENC_EDIFACT = 5;
	public static final int ENC_BASE256 = 6;
	public static final int ENC_RAW = 7;
	/**
	 * Symbol size indexes into the size tables below: 0 to 23 are square sizes and 24 to 29 are
	 * rectangular.
	 */
	public static final int SQUARE_SYMBOL_1 = 0;
	public static final int SQUARE_SYMBOL_2 = 1;
	public static final int SQUARE_SYMBOL_3 = 2;
	public static final int SQUARE_SYMBOL_4 = 3;
	public static final int SQUARE_SYMBOL_5 = 4;
	public static final int SQUARE_SYMBOL_6 = 5;
	public static final int SQUARE_SYMBOL_7 = 6;
	public static final int SQUARE_SYMBOL_8 = 7;
	public static final int SQUARE_SYMBOL_9 = 8;
	public static final int SQUARE_SYMBOL_10 = 9;
	public static final int SQUARE_SYMBOL_11 = 10;
	public static final int SQUARE_SYMBOL_12 = 11;
	public static final int SQUARE_SYMBOL_13 = 12;
	public static final int SQUARE_SYMBOL_14 = 13;
	public static final int SQUARE_SYMBOL_15 = 14;
	public static final int SQUARE_SYMBOL_16 = 15;
	public static final int SQUARE_SYMBOL_17 = 16;
	public static final int SQUARE_SYMBOL_18 = 17;
	public static final int SQUARE_SYMBOL_19 = 18;
	public static final int SQUARE_SYMBOL_20 = 19;
	public static final int SQUARE_SYMBOL_21 = 20;
	public static final int SQUARE_SYMBOL_22 = 21;
	public static final int SQUARE_SYMBOL_23 = 22;
	public static final int SQUARE_SYMBOL_24 = 23;
	public static final int RECT_SYMBOL_1 = 24;
	public static final int RECT_SYMBOL_2 = 25;
	public static final int RECT_SYMBOL_3 = 26;
	public static final int RECT_SYMBOL_4 = 27;
	public static final int RECT_SYMBOL_5 = 28;
	public static final int RECT_SYMBOL_6 = 29;

	/**
	 * Internal module values passed to setModule. Black is drawn with color 0 and white with color
	 * 1.
	 */
	private static int blackValue = 1;
	private static int whiteValue = 0;

	/**
	 * Only the first 24 sizes, the square ones, are searched when checksum has to enlarge the
	 * symbol.
	 */
	public  static int symbolCount = 24;
	private static int maxSymbolIndex = 6;

	/**
	 * Whole symbol size per index as rows and columns, including the border of every data region.
	 */
	public static int[][] gridSizes = {
			{ 10, 10 }, { 12, 12 }, { 14, 14 }, { 16, 16 }, { 18, 18 }, { 20, 20 },
			{ 22, 22 }, { 24, 24 }, { 26, 26 }, { 32, 32 }, { 36, 36 }, { 40, 40 },
			{ 44, 44 }, { 48, 48 }, { 52, 52 }, { 64, 64 }, { 72, 72 }, { 80, 80 },
			{ 88, 88 }, { 96, 96 }, { 104, 104 }, { 120, 120 }, { 132, 132 }, { 144, 144 },
			{ 8, 18 }, { 8, 32 }, { 12, 26 }, { 12, 36 }, { 16, 36 }, { 16, 48 }
	};
	/**
	 * Data area size without region borders, passed to GridBuilder. Each region removes two rows
	 * and two columns, so 32x32 with 2x2 regions gives 28x28.
	 */
	private final static int[][] matrixDims = {
			{ 8, 8 }, { 10, 10 }, { 12, 12 }, { 14, 14 }, { 16, 16 }, { 18, 18 },
			{ 20, 20 }, { 22, 22 }, { 24, 24 }, { 28, 28 }, { 32, 32 }, { 36, 36 },
			{ 40, 40 }, { 44, 44 }, { 48, 48 }, { 56, 56 }, { 64, 64 }, { 72, 72 },
			{ 80, 80 }, { 88, 88 }, { 96, 96 }, { 108, 108 }, { 120, 120 }, { 132, 132 },
			{ 6, 16 }, { 6, 28 }, { 10, 24 }, { 10, 32 }, { 14, 32 }, { 14, 44 }
	};
	/**
	 * Size of a single data region without its two-module border.
	 */
	public static int[][] blockDims = {
			{ 8, 8 }, { 10, 10 }, { 12, 12 }, { 14, 14 }, { 16, 16 }, { 18, 18 },
			{ 20, 20 }, { 22, 22 }, { 24, 24 }, { 14, 14 }, { 16, 16 }, { 18, 18 },
			{ 20, 20 }, { 22, 22 }, { 24, 24 }, { 14, 14 }, { 16, 16 }, { 18, 18 },
			{ 20, 20 }, { 22, 22 }, { 24, 24 }, { 18, 18 }, { 20, 20 }, { 22, 22 },
			{ 6, 16 }, { 6, 14 }, { 10, 24 }, { 10, 16 }, { 14, 16 }, { 14, 22 }
	};
	/**
	 * Number of data regions per size. Square sizes lay them out in a square grid; rectangular
	 * sizes lay them out in one row.
	 */
	public static int[] regionCounts = { 1, 1, 1, 1, 1, 1, 1, 1, 1,
			4, 4, 4, 4, 4, 4,
			16, 16, 16, 16, 16, 16,
			36, 36, 36,
			1, 2, 1, 2, 2, 2
	};
	/**
	 * Number of blocks the codewords are split into for error correction.
	 */
	private final static int[] blockCounts = { 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 4, 4, 4, 4, 6, 6, 8, 10,
			1, 1, 1, 1, 1, 1
	};
	private static int[] unusedTable = {
	};
	/**
	 * Data codewords each size holds, used both to pick the size and to pad the content.
	 */
	private static int[] dataCapacities = {
			3, 5, 8, 12, 18, 22, 30, 36, 44, 62, 86, 114, 144, 174, 204,
			280, 368, 456, 576, 696, 816, 1050, 1304, 1558,
			5, 10, 16, 22, 32, 49
	};
	/**
	 * Error-correction codewords added for each symbol size.
	 */
	private static int[] eccCounts = {
			5, 7, 10, 12, 14, 18, 20, 24, 28, 36, 42, 48, 56, 68, 84,
			112, 144, 192, 224, 272, 336, 408, 496, 620,
			7, 11, 14, 18, 24, 28
	};

	public static int skipFlag = 0;
	/**
	 * mode selects the input encoding for SegmentEncoder and isAllowed. symbolIndex is the chosen
	 * size, and checksum may raise it.
	 */
	public int mode;

	public int symbolIndex;

	public int quietZone;

	/**
	 * Set by tokenize and read by checksum. lastMode picks how codewords are restored,
	 * edifactRemainder feeds EdifactEncoder padding, and insertPosition marks a dropped codeword,
	 * with -1 meaning none. Before any tokenize call, lastMode is 0, which takes the default
	 * branch.
	 */
	private int lastMode;
	private int edifactRemainder = -1;

	private int insertPosition;

	public DataMatrixWriter () {
		symbologyType = 102;
		moduleWidth = 3;
		moduleHeight = 3;
		checksumStyle = STYLE_FIXED;
		quietZoneStyle = STYLE_FIXED;
		bearerStyle = STYLE_USER;
		textStyle = STYLE_USER;
		quietZoneMode = 0;
		bearerMode = 0;
		mode = ENC_ASCII;
		symbolIndex = 0;
		quietZone = 3;
	}

	/*
	 * local method to check for a valid character in a mode
	 */
	@Override
	protected boolean isAllowed (int c) {
		// X12 and EDIFACT restrict the character set, while every other mode takes any value from
		// 0 to 255. EDIFACT takes 32 (' ') to 94 ('^').
		switch (mode) {
		case ENC_ASCII:
			return c >= 0 && c <= 255;

		case ENC_C40:
			return c >= 0 && c <= 255;

		case ENC_TEXT:
			return c >= 0 && c <= 255;

		case ENC_X12:
			return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')
					|| (c == '\r') || (c == '*') || (c == '>') || (c == ' ');

		case ENC_EDIFACT:
			return (c >= ' ' && c <= '^');

		case ENC_BASE256:
			return c >= 0 && c <= 255;

		default:
			return c >= 0 && c <= 255;
		}
	}

	@Override
	public int[] filter (int[] content) {
		return content;
	}

	@Override
	public int[] tokenize (TokenCompiler tc) {
		int skip = skipFlag;
		// A new encoder is made on each call, so no encoder state carries over between symbols.
		SegmentEncoder encoder = new SegmentEncoder();

		encoder.inputMode = mode;

		encoder.encode(tc);
		// Empty output yields null, and checksum passes null straight through.
		if (encoder.getOutputLength() == 0)
			return null;

		int[] data = encoder.getOutput();
		// The result is trimmed to getOutputLength() codewords taken from the encoder buffer.
		int[] c = new int[encoder.getOutputLength()];

		System.arraycopy(data, 0, c, 0, c.length);

		lastMode = encoder.getVariant();
		// a codeword removed near the end is put back as padding in checksum
		switch (lastMode) {

		case ENC_EDIFACT:
			edifactRemainder = encoder.getRemainder();
			if (skip == 0)
				return c;

		case ENC_C40:
			// The codeword at the reported position is dropped only when it is the last one. For
			// example, with 10 codewords and position 9, index 9 is removed and insertPosition is
			// kept for checksum; otherwise insertPosition becomes -1.
			insertPosition = PositionFinder.findPadPosition(c);
			if ((c.length - insertPosition) < 2) {
				c = removeAt(c, insertPosition);
				if (skip == 0)
					return c;
			}
			insertPosition = -1;
			if (skip == 0)
				return c;

		case ENC_TEXT:
			// Same handling as C40, but the position comes from AlternatePositionFinder.
			insertPosition = AlternatePositionFinder.findPadPosition(c);
			if ((c.length - insertPosition) < 2) {
				c = removeAt(c, insertPosition);
				if (skip == 0)
					return c;
			}
			insertPosition = -1;
			return c;

		default:
			return c;
		}
	}

	/**
	 * Returns a copy one shorter without c[insertPosition]. For [a,b,c] and position 1 it gives
	 * [a,c]; for position 2 the tail copy is skipped because nothing follows.
	 */
	private int[] removeAt (int[] c, int insertPosition) {

		int[] data = new int[c.length - 1];

		System.arraycopy(c, 0, data, 0, insertPosition);

		int length = c.length - (insertPosition);

		if (length > 1) {
			System
					.arraycopy(c, insertPosition + 1, data, insertPosition, length - 1);
		}

		return data;
	}

	/**
	 * Puts PositionFinder.padCodeword back at insertPosition and shifts the rest right. Content
	 * already at maxDataWords is returned unchanged, so capacity is not exceeded. With 9
	 * codewords, capacity 12 and position 9, the pad becomes the tenth codeword.
	 */
	private int[] insertAt (int[] c, int insertPosition, int maxDataWords) {
		if ((maxDataWords - c.length) == 0) {
			return c;
		}

		int[] data = new int[c.length + 1];

		System.arraycopy(c, 0, data, 0, insertPosition);
		data[insertPosition] = PositionFinder.padCodeword;

		int length = c.length - insertPosition;

		if (length > 0) {
			System.arraycopy(c, insertPosition, data, insertPosition + 1, length);
		}
		return data;

	}

	@Override
	public final int[] checksum (int[] content) {
		int skip = skipFlag;
		if (content == null) {
			return null;
		}

		// The size changes only when the current one is too small, so a larger preset symbolIndex
		// is kept. For example, 20 codewords starting from index 0 scan capacities 3, 5, 8, 12, 18
		// and 22 and settle on index 5, the 20x20 symbol.
		if (dataCapacities[symbolIndex] < content.length) {
			// pick the first symbol size whose data capacity fits the content
			int i = 0;
			while (i < symbolCount) {
				if (content.length <= dataCapacities[i]) {
					symbolIndex = i;
					if (skip == 0)
						break;
				}
				i++;
				if (skip != 0)
					break;
			}
			// No square size holds more than 1558 codewords, so longer content prints symbolName
			// and returns null.
			if (i >= symbolCount) {
				System.out.println(symbolName);
				return null;
			}
		}

		// Restores what tokenize removed. EDIFACT content is padded through EdifactEncoder using
		// the saved remainder. C40 and Text content gets the pad codeword back unless
		// insertPosition is -1.
		switch (lastMode) {

		case ENC_EDIFACT:
			content = EdifactEncoder.padToCapacity(content, edifactRemainder, dataCapacities[symbolIndex]);
			if (skip == 0)
				break;

		case ENC_C40:
			if (insertPosition == -1)
				break;
			content = insertAt(content, insertPosition, dataCapacities[symbolIndex]);
			if (skip == 0)
				break;

		case ENC_TEXT:
			if (insertPosition != -1) {
				content = insertAt(content, insertPosition, dataCapacities[symbolIndex]);
			}
			break;

		default:
		}

		CodewordInterleaver interleaver = new CodewordInterleaver();

		// Padding to the full data capacity comes first, and error correction is then computed on
		// that padded data and split into blockCounts blocks.
		content = interleaver.padData(content, dataCapacities[symbolIndex]);

		content = interleaver.addErrorCorrection(content, eccCounts[symbolIndex],
				blockCounts[symbolIndex]);

		return content;
	}

	@Override
	public Bar2[] buildBars (int[] content) {
		return null;
	}

	@Override
	public Bar2[][] buildGrid (int[] content) {
		int skip = skipFlag;
		// Grid rows and columns come from gridSizes, so symbolIndex must already be final from
		// checksum.
		Bar2[][] matrix = new Bar2[gridSizes[symbolIndex][0]][gridSizes[symbolIndex][1]];
		for (int y = 0; y < matrix.length; y++) {
			for (int x = 0; x < matrix[y].length; x++) {
				matrix[y][x] = new Bar2();
				if (skip != 0)
					break;
			}
			if (skip != 0)
				break;
		}

		int wideWidth, wideHeight;

		// For square sizes, 16 regions give a 4x4 layout. For rectangular sizes the regions sit in
		// one row: index 25 puts two 8x16 regions side by side to fill 8x32.
		if (symbolIndex < symbolCount) {
			wideHeight = wideWidth = (int) Math.sqrt(regionCounts[symbolIndex]);
			if (skip != 0)
				wideWidth = regionCounts[symbolIndex];
		} else {
			wideHeight = 1;
			wideWidth = regionCounts[symbolIndex];
		}

		for (int wideY = 0; wideY < wideHeight; wideY++) {
			for (int wideX = 0; wideX < wideWidth; wideX++) {
				drawBlockBorder(matrix, wideY, wideX);
				if (skip != 0)
					break;
			}
			if (skip != 0)
				break;
		}

		placeBits(matrix, content);

		return matrix;
	}

	/**
	 * Region (wideY, wideX) starts at multiples of the region size plus its two border modules.
	 * The left column and bottom row are solid black; the top row and right column alternate,
	 * black at even absolute x and at odd absolute y. The horizontal pass runs second and sets the
	 * corners, so in a 10x10 region the top-right module ends white and the bottom-right black.
	 */
	private void drawBlockBorder (Bar2[][] matrix, int wideY, int wideX) {
		int skip = skipFlag;
		/*
		 * block position
		 */
		int ty = wideY * (blockDims[symbolIndex][0] + 2);
		int tx = wideX * (blockDims[symbolIndex][1] + 2);
		int ty2 = ty + (blockDims[symbolIndex][0] + 2) - 1;
		int tx2 = tx + (blockDims[symbolIndex][1] + 2) - 1;

		/*
		 * vertical lines
		 */
		for (int y = ty; y <= ty2; y++) {
			setModule(matrix[y][tx], blackValue);

			int value = (y % 2 != 0) ? blackValue : whiteValue;
			setModule(matrix[y][tx2], value);
			if (skip != 0)
				break;
		}

		/*
		 * horizontal lines
		 */
		for (int x = tx; x <= tx2; x++) {
			int value = (x % 2 == 0) ? blackValue : whiteValue;
			setModule(matrix[ty][x], value);
			setModule(matrix[ty2][x], blackValue);
			if (skip != 0)
				break;
		}
	}

	/**
	 * Builds a placement map for the data area and walks the full grid, skipping border rows and
	 * columns. skipRows and skipColumns count the borders passed so far, so y - skipRows and x -
	 * skipColumns index the map. With 14x14 regions, rows 0, 15 and 16 are borders, so grid row 17
	 * reads map row 14.
	 */
	private int placeBits (Bar2[][] matrix, int[] content) {
		int skip = skipFlag;
		int[][] module = new GridBuilder().buildPlacement(
				matrixDims[symbolIndex][0], matrixDims[symbolIndex][1],
				matrixDims[symbolIndex][0] * matrixDims[symbolIndex][1] / 8);

		int skipRows = 0;
		for (int y = 0; y < gridSizes[symbolIndex][0]; y++) {
			// rows and columns on a block border carry no data
			if ((y % (blockDims[symbolIndex][0] + 2) == 0)
					|| (y % (blockDims[symbolIndex][0] + 2) == (blockDims[symbolIndex][0] + 1))) {
				skipRows++;
				if (skip == 0)
					continue;
			}

			int skipColumns = 0;
			for (int x = 0; x < gridSizes[symbolIndex][1]; x++) {
				if ((x % (blockDims[symbolIndex][1] + 2) == 0)
						|| (x % (blockDims[symbolIndex][1] + 2) == (blockDims[symbolIndex][1] + 1))) {
					skipColumns++;
					if (skip == 0)
						continue;
				}

				int placement = module[y - skipRows][x - skipColumns];
				// A code of 10 or more names codeword code/10 - 1 and bit code%10, counted from
				// the most significant bit. Code 23 reads bit 5 of content[1], and bit position 1
				// reads bit 7. Smaller codes are fixed modules, black unless the code is 0.
				int byteIndex = (placement / 10) - 1;
				if (byteIndex >= 0) {
					int bitIndex = 8 - placement % 10;

					int value = ((content[byteIndex] >> bitIndex) & 0x1) == 1 ? blackValue
							: whiteValue;
					if (skip != 0)
						value = (placement != 0) ? blackValue : whiteValue;
					setModule(matrix[y][x], value);

				} else {
					int value = (placement != 0) ? blackValue : whiteValue;
					setModule(matrix[y][x], value);
				}
				if (skip != 0)
					break;
			}
			if (skip != 0)
				break;
		}
		return 0;
	}

	/**
	 * Every module gets width 1 and no gap after it, so only the color differs between black and
	 * white.
	 */
	private void setModule (Bar2 m, int type) {
		if (type == blackValue) {
			m.setColor(0);
			if (skipFlag != 0)
				m.setColor(1);
		} else {
			m.setColor(1);
		}
		m.setWidth(blackValue);
		m.setGapAfter(false);
	}

	@Override
	public BarcodeResult[] render (int[] c, boolean isPhrase) {
		return null;
	}

	private static final String symbolName;
	static {
		String text = "";
		int length = text.length();
		for (int index = 0; index < length; ++index) {
			int value = text.charAt(index);
			switch (index % 5) {
			case 0: value ^= '1'; break;
			case 1: value ^= 'Y'; break;
			case 2: value ^= 'q'; break;
			case 3: value ^= 's'; break;
			default: value ^= '}'; break;
			}
			text = text.substring(0, index) + (char) value + text.substring(index + 1);
		}
		symbolName = text.intern();
	}

}
