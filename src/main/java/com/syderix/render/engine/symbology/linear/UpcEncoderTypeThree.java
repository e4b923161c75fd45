/*
 * Variant that accepts six digits, a separator token and five add-on characters, and draws the
 * add-on with encodeAddOn5. Bars and check digits come from UpcEncoder.
 */
package com.syderix.render.engine.symbology.linear;

import com.priledor.box.Bar2;
import com.dorvovik.tokens.TokenCompiler;
import com.syderix.render.core.codec.CodePoints;

public class UpcEncoderTypeThree extends UpcEncoder {
	// properties

	private static int dataLength7 = 6;
	private static int extraLength = 5;

	// constructors

	public UpcEncoderTypeThree() {
		symbologyType = 45;
		addOn = true;
	}

	// methods

	@Override
	public final int[] filter(int[] data) {
		int[] result = null;
		// The filter call is given this separator token, and the input is accepted only when
		// exactly twelve entries remain with the token at index 6; otherwise the result is null.
		int[] cleanData = TokenCompiler.filterExcept(data, 2752514);
		if (cleanData.length == dataLength7 + 1 + extraLength) {
			if (cleanData[dataLength7] == 2752514) {
				result = new int[dataLength7 + 1 + extraLength];
				System.arraycopy(cleanData, 0, result, 0, result.length);
			}
		}
		return result;
	}

	@Override
	public Bar2[] buildAddOn(int[] data, int segmentNum) {
		return encodeAddOn5(CodePoints.toText(data));
	}
}
