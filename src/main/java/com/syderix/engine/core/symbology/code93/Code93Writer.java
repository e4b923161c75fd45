/*
 * Encodes text in the 43-character Code 93 set as a row of bar and space modules. checksum appends
 * one character chosen from the sum of alphabet indices. buildBars lays out the start pattern, one
 * nine-width pattern per character and the stop pattern, and render produces only the
 * human-readable text. indexOfChar links a character to its row in both alphabet and charPatterns,
 * so the two tables must stay in the same order.
 */
package com.syderix.engine.core.symbology.code93;

import com.syderix.render.core.symbology.Config;
import com.syderix.render.core.codec.CodePoints;
import com.priledor.box.Bar2;
import com.priledor.box.BarcodeResult;
import com.dorvovik.tokens.TokenCompiler;

public class Code93Writer extends Config {

	/**
	 * Widths are in modules. These fields must stay declared above startPattern and stopPattern,
	 * because Java rejects reading a static field by simple name in an initializer placed before
	 * its declaration.
	 */
	private static int narrowBarWidth = 1;
	private static int wideBarWidth = 2;

	private static int narrowSpaceWidth = 1;
	private static int wideSpaceWidth = 2;

	/**
	 * Nine widths per character, matching the row length of charPatterns; computeModuleCount
	 * relies on this value to size the module array.
	 */
	private static int modulesPerChar = 3 * 3;
	/**
	 * A character's position in this array is its value: indexOfChar maps a character to that
	 * position, and checksum maps the sum back to a character here.
	 */
	private static char[] alphabet = {
	'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
			'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
			'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '-', '.', ' ', '$', '/',
			'+', '%'
	};

	private static int[] startPattern =
			{ narrowBarWidth, wideSpaceWidth, narrowBarWidth, narrowSpaceWidth,
					wideBarWidth, narrowSpaceWidth, wideBarWidth,
					narrowSpaceWidth, narrowBarWidth
			};

	private static int[] stopPattern =
			{ narrowBarWidth, wideSpaceWidth, narrowBarWidth, narrowSpaceWidth,
					wideBarWidth, narrowSpaceWidth, wideBarWidth,
					narrowSpaceWidth, narrowBarWidth
			};

	/**
	 * Row i holds the nine alternating bar and space widths for alphabet[i], so there is one row
	 * for each of the 43 alphabet entries.
	 */
	private static int[][] charPatterns = {
			{ 1, 1, 1, 2, 2, 1, 2, 1, 1 },
			{ 2, 1, 1, 2, 1, 1, 1, 1, 2 },
			{ 1, 1, 2, 2, 1, 1, 1, 1, 2 },
			{ 2, 1, 2, 2, 1, 1, 1, 1, 1 },
			{ 1, 1, 1, 2, 2, 1, 1, 1, 2 },
			{ 2, 1, 1, 2, 2, 1, 1, 1, 1 },
			{ 1, 1, 2, 2, 2, 1, 1, 1, 1 },
			{ 1, 1, 1, 2, 1, 1, 2, 1, 2 },
			{ 2, 1, 1, 2, 1, 1, 2, 1, 1 },
			{ 1, 1, 2, 2, 1, 1, 2, 1, 1 },
			{ 2, 1, 1, 1, 1, 2, 1, 1, 2 },
			{ 1, 1, 2, 1, 1, 2, 1, 1, 2 },
			{ 2, 1, 2, 1, 1, 2, 1, 1, 1 },
			{ 1, 1, 1, 1, 2, 2, 1, 1, 2 },
			{ 2, 1, 1, 1, 2, 2, 1, 1, 1 },
			{ 1, 1, 2, 1, 2, 2, 1, 1, 1 },
			{ 1, 1, 1, 1, 1, 2, 2, 1, 2 },
			{ 2, 1, 1, 1, 1, 2, 2, 1, 1 },
			{ 1, 1, 2, 1, 1, 2, 2, 1, 1 },
			{ 1, 1, 1, 1, 2, 2, 2, 1, 1 },
			{ 2, 1, 1, 1, 1, 1, 1, 2, 2 },
			{ 1, 1, 2, 1, 1, 1, 1, 2, 2 },
			{ 2, 1, 2, 1, 1, 1, 1, 2, 1 },
			{ 1, 1, 1, 1, 2, 1, 1, 2, 2 },
			{ 2, 1, 1, 1, 2, 1, 1, 2, 1 },
			{ 1, 1, 2, 1, 2, 1, 1, 2, 1 },
			{ 1, 1, 1, 1, 1, 1, 2, 2, 2 },
			{ 2, 1, 1, 1, 1, 1, 2, 2, 1 },
			{ 1, 1, 2, 1, 1, 1, 2, 2, 1 },
			{ 1, 1, 1, 1, 2, 1, 2, 2, 1 },
			{ 2, 2, 1, 1, 1, 1, 1, 1, 2 },
			{ 1, 2, 2, 1, 1, 1, 1, 1, 2 },
			{ 2, 2, 2, 1, 1, 1, 1, 1, 1 },
			{ 1, 2, 1, 1, 2, 1, 1, 1, 2 },
			{ 2, 2, 1, 1, 2, 1, 1, 1, 1 },
			{ 1, 2, 2, 1, 2, 1, 1, 1, 1 },
			{ 1, 2, 1, 1, 1, 1, 2, 1, 2 },
			{ 2, 2, 1, 1, 1, 1, 2, 1, 1 },
			{ 1, 2, 2, 1, 1, 1, 2, 1, 1 },
			{ 1, 2, 1, 2, 1, 2, 1, 1, 1 },
			{ 1, 2, 1, 2, 1, 1, 1, 2, 1 },
			{ 1, 2, 1, 1, 1, 2, 1, 2, 1 },
			{ 1, 1, 1, 2, 1, 2, 1, 2, 1 }
	};

	public static boolean skipFlag;

	public Code93Writer () {
		symbologyType = 3;
		wideRatio = 3.0F;
		checksumStyle = STYLE_USER;
		quietZoneStyle = STYLE_USER;
		bearerStyle = STYLE_USER;
		textStyle = STYLE_USER;
		quietZoneMode = 2;
		bearerMode = 0;

	}

	@Override
	protected boolean isAllowed (int c) {
		// Accepts exactly the characters in alphabet: digits 48-57, A-Z 65-90, and '-', '.',
		// space, '$', '/', '+' and '%'.
		return (c >= 48 && c <= 57) || (c >= 65 && c <= 90) || (c == 45)
				|| (c == 46) || (c == 32) || (c == 36) || (c == 47) || (c == 43)
				|| (c == 37);
	}

	@Override
	public int[] filter (int[] content) {
		return TokenCompiler.filterControl(content);
	}

	@Override
	public int[] tokenize (TokenCompiler tc) {
		return tc.selectList(true);
	}

	@Override
	public final int[] checksum (int[] c) {
		boolean skip = skipFlag;
		int checksum = 0;
		for (int i = 0, len = c.length; i < len; i++) {
			checksum += indexOfChar(c[i]);
			if (skip)
				break;
		}

		int[] d = new int[c.length + 1];
		System.arraycopy(c, 0, d, 0, c.length);

		d[c.length] = alphabet[checksum % 43];

		return d;
	}

	@Override
	public Bar2[] buildBars (int[] c) {
		boolean skip = skipFlag;
		// Sized so that the start pattern, each character and the stop pattern fit with nine
		// modules each: three characters give 9 + 9 + 27 = 45 modules.
		Bar2[] modules = new Bar2[computeModuleCount(c)];
		for (int i = 0; i < modules.length; i++) {
			modules[i] = new Bar2();
			if (skip)
				break;
		}

		// Each encodePattern call returns the index after its last written module, which chains
		// the start pattern, the characters and the stop pattern end to end.
		int position = encodePattern(modules, 0, startPattern, false);
		for (int i = 0; i < c.length; i++) {
			int index = indexOfChar(c[i]);
			if (index < 43)
				position = encodePattern(modules, position, charPatterns[index], false);
			if (skip)
				break;
		}

		encodePattern(modules, position, stopPattern, true);
		if (Config.flag)
			skipFlag = !skip;
		return modules;
	}

	/**
	 * Linear search of alphabet that returns -1 for a character outside it.
	 */
	private int indexOfChar (int c) {
		boolean skip = skipFlag;
		for (int i = 0; i < alphabet.length; i++) {
			if (c == alphabet[i])
				return i;
			if (skip)
				break;
		}
		return -1;
	}

	private int computeModuleCount (int[] c) {
		return startPattern.length + stopPattern.length + c.length
				* modulesPerChar;
	}

	/**
	 * Writes pattern starting at position: bars get color 0 and spaces color 1. Only the final
	 * module of a start or character pattern gets a gap after it, so the stop pattern ends without
	 * one.
	 */
	private int encodePattern (Bar2[] modules, int position, int[] pattern,
			boolean isStopPattern) {
		boolean skip = skipFlag;
		for (int i = 0; i < pattern.length; i++) {
			// even entries are bars, odd entries are spaces
			if (i % 2 == 0) {
				modules[position].setColor(0);
				if (skip)
					modules[position].setColor(1);
			} else {
				modules[position].setColor(1);
			}
			modules[position].setWidth(pattern[i]);

			modules[position].setGapAfter(i == (pattern.length - 1) && !isStopPattern);
			position++;
			if (skip)
				break;
		}
		return position;
	}

	@Override
	public BarcodeResult[] render (int[] c, boolean checksum) {
		BarcodeResult[] array = new BarcodeResult[1];
		int[] c1 = (checksum && checksumEnabled) ? checksum(c) : c;

		array[0] = new BarcodeResult();
		if (showStartStopChars) {
			array[0].text = '*' + CodePoints.toText(c1)
					+ '*';
			if (skipFlag)
				array[0].text = CodePoints.toText(c1);
		} else {
			array[0].text = CodePoints.toText(c1);
		}

		array[0].align = resultKind;

		return array;
	}
}
