/*
 * Variant that accepts six digits, a separator token and two add-on characters, and draws the
 * add-on with encodeAddOn2. Bars and check digits come from UpcEncoder.
 */
package com.syderix.render.engine.symbology.linear;

import com.priledor.box.Bar2;
import com.dorvovik.tokens.TokenCompiler;
import com.syderix.render.core.codec.CodePoints;

public class UpcEncoderTypeTwo extends UpcEncoder {
	// properties

	private static int dataLength6 = 6;
	private static int extraLength = 2;

	// constructors

	public UpcEncoderTypeTwo() {
		symbologyType = 44;
		addOn = true;
	}

	// methods

	@Override
	public final int [] filter(int [] data) {
		int [] result = null;
		// The filter call is given this separator token, and the input is accepted only when
		// exactly nine entries remain with the token at index 6; otherwise the result is null.
		int [] cleanData = TokenCompiler.filterExcept(data, 2752513);
		if (cleanData.length == dataLength6 + 1 + extraLength) {
			if (cleanData[dataLength6] == 2752513) {
				result = new int [dataLength6 + 1 + extraLength];
				System.arraycopy(cleanData, 0, result, 0, result.length);
			}
		}
		return result;
	}

	@Override
	public Bar2[] buildAddOn(int[] data, int segmentNum) {
		return encodeAddOn2(CodePoints.toText(data));
	}
}
