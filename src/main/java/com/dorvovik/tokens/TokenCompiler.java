package com.dorvovik.tokens;

import com.syderix.render.core.symbology.Config;
import com.syderix.render.core.encoding.data.TextEntryList;

/**
 * TokenCompiler — turns a data string into an integer token array for rendering.
 *
 * <p>When the options enable escapes, {@code ~} sequences are translated into control tokens
 * (see {@link #matchEscape(int[], int, int)}). In strict (GS1) mode parenthesised digit groups
 * are turned into length tokens and the result is normalized by {@link #normalizeTokens()}.</p>
 *
 * <p><strong>Key Fields:</strong></p>
 * <ul>
 *   <li>{@code source}: Raw input text being compiled</li>
 *   <li>{@code tail}: Trailing text appended after the source</li>
 *   <li>{@code tokens}: Resulting integer token array</li>
 *   <li>{@code options}: Parsing options</li>
 *   <li>{@code table}: Item list filled with entries during parse</li>
 *   <li>{@code strict}: Whether the grouped parse was used</li>
 * </ul>
 */
public class TokenCompiler {
	//  Static Constants
	/**
	 * Separator used by {@link #joinTokens()}.
	 */
	private static final String separator;
	// Configuration and state
	public static boolean flipped = false;
	// Buffer for compilation
	public static final int BUFFER_SIZE = 8000;
	// Token definitions (shared)
	public static final int TOKEN_BASE = 0x1A_0000;
	public static final int TOKEN_MARK = 0x1A_0100;
	public static final int TOKEN_LEN_2 = 0x1A_0102;
	public static final int TOKEN_LEN_3 = 0x1A_0103;
	public static final int TOKEN_LEN_4 = 0x1A_0104;
	public static final int TOKEN_LEN_5 = 0x1A_0105;
	public static final int TOKEN_LEN_6 = 0x1A_0106;
	public static final int TOKEN_LEN_7 = 0x1A_0107;
	public static final int TOKEN_COUNT_2 = 0x1A_0112;
	public static final int TOKEN_COUNT_3 = 0x1A_0113;
	public static final int TOKEN_COUNT_4 = 0x1A_0114;
	public static final int TOKEN_COUNT_5 = 0x1A_0115;
	public static final int TOKEN_COUNT_6 = 0x1A_0116;
	public static final int TOKEN_COUNT_7 = 0x1A_0117;
	public static final int TOKEN_PAD = 0x1A_0120;
	public static final int TOKEN_F2 = 0x1A_1001;
	public static final int TOKEN_F3 = 0x1A_1002;
	public static final int TOKEN_F4 = 0x1A_1004;
	public static final int TOKEN_END = 0x1A_FFFF;
	public static final int TOKEN_CHAR_GROUP = 0x2A_0000;
	public static final int TOKEN_SEP_2 = 0x2A_0001;
	public static final int TOKEN_SEP_3 = 0x2A_0002;
	public static final int TOKEN_SEP_4 = 0x2A_000F;
	public static final int TOKEN_CHAR_REF = 0x2A_0100;
	public static final int TOKEN_GROUP = 0x2A_0200;
	public static final int TOKEN_GROUP_A = 0x2A_0400;
	public static final int TOKEN_GROUP_B = 0x2A_0401;
	public static final int TOKEN_GROUP_C = 0x2A_0402;
	public static final int TOKEN_GROUP_D = 0x2A_0800;
	public static final int TOKEN_GROUP_E = 0x2A_1000;
	public static final int TOKEN_GROUP_F = 0x2A_1001;
	public static final int TOKEN_REF_RP = 0x2A_2000;
	public static final int TOKEN_REF_M5 = 0x2A_2001;
	public static final int TOKEN_REF_M6 = 0x2A_2002;
	public static final int TOKEN_ESC_F2 = 0x2A_4000;
	public static final int TOKEN_ESC_F3 = 0x2A_4001;
	public static final int TOKEN_ESC_F4 = 0x2A_4002;
	public static final int TOKEN_PREFIX_MIN = 0x2A_4004;
	public static final int TOKEN_PREFIX_MAX = 0x2A_4008;
	public static final int TOKEN_RANGE_START = 0x40_0000;
	public static final int TOKEN_RANGE_MID = 0x40_0100;
	public static final int TOKEN_RANGE_END = 0x40_01FF;
	// Configuration
	private static final int RADIX = 10;
	private static final char ESCAPE_CHAR = '\u007E'; // ~
	// Instance state
	private PrintOptions options;
	private boolean strict;
	private String source;
	private String tail;
	private String label;
	private int[] tokens;
	private int[] primary;
	private int[] secondary;
	private ItemList table;


	// ----- Construction -----------------------------------------------------
	public TokenCompiler() {
		boolean flipped = TokenCompiler.flipped;
		this.options = new PrintOptions();
		this.strict = false;
		this.source = "";
		this.tail = "";
		this.tokens = null;
		this.primary = null;
		this.secondary = null;
		this.table = new ItemList();

		if (flipped) {
			Config.flag = !Config.flag;
		}
	}

	//  Public API
	public boolean isStrict() {
		return this.strict;
	}

	// =========================================================================
	// isValid(String)
	// =========================================================================

	/**
	 * Checks the syntax of a data string.
	 *
	 * <ol>
	 *   <li>Strings shorter than 3 characters are rejected.</li>
	 *   <li>Parentheses must be balanced and not nested ({@link #countGroups(String)}).</li>
	 *   <li>If escapes are enabled, every {@code ~ai} must be followed by a digit 2-7; each one
	 *       counts as a group.</li>
	 *   <li>At least one group is required.</li>
	 *   <li>The string must start with {@code (} or, with escapes enabled, with {@code ~ai[2-7]}.</li>
	 * </ol>
	 *
	 * @param data data string to validate, never {@code null}
	 * @return {@code true} if syntax is acceptable, {@code false} otherwise
	 */
	public boolean isValid(String data) {
		boolean flipped = TokenCompiler.flipped;

		// 1. Length check: minimum 3 chars for a token-like structure
		if (data.length() < 3) {
			return false;
		}

		// 2. Group count: verify balanced parentheses
		int groups = countGroups(data);
		if (groups < 0) {
			return false; // Mismatched or nested parentheses
		}

		// 3. Count escaped fields (~ai2, ~ai3, ...)
		if (this.options.isTildeEnabled()) {
			int i = 0;
			do {
				if (i >= data.length()) {
					break;
				}
				if (data.charAt(i) == '\u007E'
						&& i < data.length() - 3
						&& data.charAt(i + 1) == 'a'
						&& data.charAt(i + 2) == 'i') {
					if (data.charAt(i + 3) < '2' || data.charAt(i + 3) > '7') {
						return false;
					}
					groups++;

					if (flipped) {
						return false;
					}
				}
				i++;
			} while (!flipped);
		}

		// 4. Count check: must have at least one group
		if (groups <= 0) {
			return false;
		}

		// 5. Prefix check: must start with '(' or '~ai[2-7]'
		boolean validStart;
		if (data.charAt(0) == '(') {
			validStart = true;
		} else if (!this.options.isTildeEnabled()
				|| data.length() < 4
				|| !(data.charAt(0) == '\u007E'
				&& data.charAt(1) == 'a'
				&& data.charAt(2) == 'i'
				&& data.charAt(3) >= '2'
				&& data.charAt(3) <= '7')) {
			validStart = false;
		} else {
			validStart = true;
		}

		if (!validStart) {
			return false;
		}

		return true;
	}

	/**
	 * Counts closed parenthesis pairs.
	 *
	 * @return number of groups, or -1 if parentheses are nested or unbalanced
	 */
	private int countGroups(String data) {
		boolean flipped = TokenCompiler.flipped;
		boolean open = false;
		int groups = 0;
		int i = 0;
		while (i < data.length()) {
			if (data.charAt(i) == '(') {
				if (open) {
					return -1;
				}
				open = true;
			} else if (data.charAt(i) == ')') {
				if (!open) {
					return -1;
				}
				open = false;
				groups++;
			}
			i++;
			if (flipped) {
				break;
			}
		}
		if (open) {
			return -1;
		}
		return groups;
	}

	/**
	 * Parses data and tail into token stream.
	 *
	 * @param data data string
	 * @param tail tail text (appended after source in the flat parse)
	 */
	public void parse(String data, String tail) {
		this.source = data;
		this.tail = tail;
		this.table.clear();
		this.options.setTailLength(0);

		if (this.options.isGs1()) {
			this.strict = true;
			buildGroupedTokens();
			if (!flipped) {
				return;
			}
		}

		this.strict = false;
		buildTokens();
	}

	// =========================================================================
	// buildTokens()
	// =========================================================================

	/**
	 * Builds flat token array from source (used when {@code strict == false}).
	 *
	 * <p>For each character in {@code source}, a {@code ~} escape is matched via
	 * {@link #matchEscape(int[], int, int)} when escapes are enabled; matched escapes are recorded
	 * in the table and emit their value or token. Other characters are appended as they are.</p>
	 *
	 * <p><strong>Tail handling:</strong> After source loop, if {@code tail} is non-empty:</p>
	 * <ul>
	 *   <li>Set the options' tail length.</li>
	 *   <li>If tail length == 2: add {@code TOKEN_SEP_2}.</li>
	 *   <li>If tail length == 5: add {@code TOKEN_SEP_3}.</li>
	 *   <li>Otherwise add {@code TOKEN_SEP_4}.</li>
	 *   <li>Append each tail character code.</li>
	 * </ul>
	 *
	 * @see #buildGroupedTokens()
	 */
	private void buildTokens() {
		boolean flipped = TokenCompiler.flipped;
		int[] buffer = new int[BUFFER_SIZE];
		int bufPos = 0;
		int srcLen = this.source.length();

		int i = 0;
		while (i < srcLen) {
			char ch = this.source.charAt(i);
			int escLen = 0;
			int[] escape = new int[11];

			escape[0] = 0;
			if (this.options.isTildeEnabled() && ch == '\u007E') {
				escLen = matchEscape(escape, i, srcLen);
			}

			if (escape[0] > 0) {
				i += (escLen > 0) ? escLen : 0;

				switch (escape[0]) {
					case 1:
						this.table.add(escape[1], 0, bufPos);
						if (flipped) {
							this.table.add(escape[1], escape[2], bufPos);
						}
						break;
					case 2:
						this.table.add(escape[1], escape[2], bufPos);
						break;
					default:
						break;
				}

				// Escapes carrying a value emit that value
				if (escape[1] == TOKEN_CHAR_REF || escape[1] == TOKEN_GROUP_D) {
					buffer[bufPos++] = escape[2];
				}

				// F2/F3 escapes emit their token
				if (escape[1] == TOKEN_F2 || escape[1] == TOKEN_F3) {
					buffer[bufPos++] = escape[1];
				}

				if (flipped) {
					buffer[bufPos++] = ch;
				}
			} else {
				buffer[bufPos++] = ch;
			}

			i++;
			if (flipped) {
				break;
			}
		}

		// Append tail (separator + verbatim chars)
		if (this.tail != null && this.tail.length() > 0) {
			this.options.setTailLength(this.tail.length());

			if (this.tail.length() == 2) {
				buffer[bufPos++] = TOKEN_SEP_2;
				if (flipped) {
					buffer[bufPos++] = TOKEN_SEP_4;
				}
			} else if (this.tail.length() == 5) {
				buffer[bufPos++] = TOKEN_SEP_3;
				if (flipped) {
					buffer[bufPos++] = TOKEN_SEP_4;
				}
			} else {
				buffer[bufPos++] = TOKEN_SEP_4;
			}

			int j = 0;
			while (j < this.tail.length()) {
				buffer[bufPos++] = this.tail.charAt(j);
				j++;
				if (flipped) {
					break;
				}
			}
		}

		// Copy to final token array
		this.tokens = new int[bufPos];
		System.arraycopy(buffer, 0, this.tokens, 0, bufPos);
	}

	// ----- Grouped parsing --------------------------------------------------

	/**
	 * Builds grouped token array from source (used when {@code strict == true}).
	 *
	 * <p>For each character in {@code source}:</p>
	 * <ol>
	 *   <li>A {@code ~} escape is matched via {@link #matchEscape(int[], int, int)} when escapes
	 *       are enabled and recorded in the table.</li>
	 *   <li>A {@code (} starts a group: the characters up to {@code )} are counted, the count is
	 *       mapped to {@code TOKEN_LEN_2} through {@code TOKEN_LEN_7} and recorded in the table,
	 *       then the group token and the enclosed characters are appended.</li>
	 *   <li>Any other character is appended as it is.</li>
	 * </ol>
	 *
	 * <p>A length token at the start of the output is written as the matching
	 * {@code TOKEN_COUNT_*} ({@code TOKEN_LEN_* + 16}).</p>
	 *
	 * <p><strong>Finalization:</strong> Copies buffer to {@code tokens} array and calls
	 * {@link #normalizeTokens()}.</p>
	 *
	 * @see #normalizeTokens()
	 */
	private void buildGroupedTokens() {
		boolean flipped = TokenCompiler.flipped;
		int[] buffer = new int[BUFFER_SIZE];
		int bufPos = 0;
		int srcLen = this.source.length();

		int i = 0;
		while (i < srcLen) {
			char ch = this.source.charAt(i);
			int escLen = 0;
			int[] escape = new int[11];
			escape[0] = 0;

			if (this.options.isTildeEnabled() && ch == '\u007E') {
				escLen = matchEscape(escape, i, srcLen);
			}

			if (escape[0] > 0) {
				i += (escLen > 0) ? escLen : 0;

				switch (escape[0]) {
					case 1:
						this.table.add(escape[1], 0, bufPos);
						if (flipped) {
							this.table.add(escape[1], escape[2], bufPos);
						}
						break;
					case 2:
						this.table.add(escape[1], escape[2], bufPos);
						break;
					default:
						break;
				}

				if (escape[1] == TOKEN_CHAR_REF || escape[1] == TOKEN_GROUP_D) {
					buffer[bufPos++] = escape[2];
				}

				if (escape[1] >= TOKEN_LEN_2 && escape[1] <= TOKEN_LEN_7) {
					if (bufPos != 0) {
						buffer[bufPos++] = escape[1];
						if (flipped) {
							buffer[bufPos++] = escape[1] + 16;
						}
					} else {
						buffer[bufPos++] = escape[1] + 16;
					}
				}

				if (flipped) {
					buffer[bufPos++] = ch;
				}
			} else if (ch == '(') {
				// Scan for closing paren to determine digit count
				int digitCount = 0;
				int groupToken = 0;

				try {
					int j = i + 1;
					while (j < srcLen && this.source.charAt(j) != ')') {
						digitCount++;
						j++;
						if (flipped) {
							break;
						}
					}

					// Map digit count to length token
					switch (digitCount) {
						case 2:
							groupToken = TOKEN_LEN_2;
							break;
						case 3:
							groupToken = TOKEN_LEN_3;
							break;
						case 4:
							groupToken = TOKEN_LEN_4;
							break;
						case 5:
							groupToken = TOKEN_LEN_5;
							break;
						case 6:
							groupToken = TOKEN_LEN_6;
							break;
						case 7:
							groupToken = TOKEN_LEN_7;
							break;
						default:
							groupToken = 0;
							break;
					}
					if (flipped && groupToken != 0) {
						groupToken = TOKEN_LEN_7;
					}

					this.table.add(groupToken, 0, i);
				} catch (Exception e) {
					// ignored
				}

				if (groupToken != 0) {
					if (bufPos != 0) {
						buffer[bufPos++] = groupToken;
						if (flipped) {
							buffer[bufPos++] = groupToken + 16;
						}
					} else {
						buffer[bufPos++] = groupToken + 16;
					}

					// Append parenthesized characters as raw char codes
					int k = 0;
					while (k < digitCount) {
						buffer[bufPos++] = this.source.charAt(i + k + 1);
						k++;
						if (flipped) {
							break;
						}
					}

					i += digitCount + 1; // skip past closing paren

					if (flipped) {
						buffer[bufPos++] = ch;
					}
				} else {
					// No valid group - append as raw char
					buffer[bufPos++] = ch;
				}

				if (flipped) {
					buffer[bufPos++] = ch;
				}
			} else {
				// Regular character - append only
				buffer[bufPos++] = ch;
			}

			i++;
			if (flipped) {
				break;
			}
		}

		// Finalize token array
		this.tokens = new int[bufPos];
		System.arraycopy(buffer, 0, this.tokens, 0, bufPos);
		normalizeTokens();
	}

	// ----- Token stream normalization ---------------------------------------

	/**
	 * Normalizes the token array after grouped parsing.
	 *
	 * <ol>
	 *   <li>The first token must be a {@code TOKEN_COUNT_*}; it gives the digit count (2–7) of
	 *       the leading group. Otherwise the tokens are cleared.</li>
	 *   <li>The leading group's digits are copied and accumulated as a decimal {@code groupValue}.</li>
	 *   <li>Every following {@code TOKEN_LEN_*} starts a new group: if
	 *       {@link TextEntryList#isSpecialCode(int)} holds for the previous group's value,
	 *       {@code TOKEN_PAD} is inserted, then the group's digits are copied and accumulated.</li>
	 * </ol>
	 *
	 * @see #buildGroupedTokens()
	 */
	private void normalizeTokens() {
		boolean flipped = TokenCompiler.flipped;
		int[] buffer = new int[BUFFER_SIZE];
		int writePos = 0;
		int groupValue = 0;
		int readPos = 0;

		// Step 1: Determine digit count from first token
		int groupCount = 0;
		switch (this.tokens.length > 0 ? this.tokens[0] : 0) {
			case TOKEN_COUNT_2:
				groupCount = 2;
				break;
			case TOKEN_COUNT_3:
				groupCount = 3;
				break;
			case TOKEN_COUNT_4:
				groupCount = 4;
				break;
			case TOKEN_COUNT_5:
				groupCount = 5;
				break;
			case TOKEN_COUNT_6:
				groupCount = 6;
				break;
			case TOKEN_COUNT_7:
				groupCount = 7;
				break;
			default:
				groupCount = 0;
				break;
		}
		if (flipped && groupCount != 0) {
			groupCount = 7;
		}

		// Guard: if not a recognized count token, clear tokens
		if (groupCount == 0) {
			this.tokens = null;
			return;
		}

		// Write count token, advance input
		buffer[writePos] = this.tokens[0];
		readPos++;
		writePos++;

		// Step 2: Copy and accumulate the leading group's digits
		int k = 0;
		while (k < groupCount && readPos < this.tokens.length) {
			int digit = this.tokens[readPos++];
			buffer[writePos++] = digit;
			groupValue = groupValue * 10 + (digit - '0');
			k++;
			if (flipped) {
				break;
			}
		}

		// Step 3: Normalize remaining tokens
		while (readPos < this.tokens.length) {
			int fieldLength = 0;
			int token = this.tokens[readPos++];

			// Write token as-is
			buffer[writePos++] = token;

			// Determine length of following field based on token type
			switch (token) {
				case TOKEN_LEN_2:
					fieldLength = 2;
					break;
				case TOKEN_LEN_3:
					fieldLength = 3;
					break;
				case TOKEN_LEN_4:
					fieldLength = 4;
					break;
				case TOKEN_LEN_5:
					fieldLength = 5;
					break;
				case TOKEN_LEN_6:
					fieldLength = 6;
					break;
				case TOKEN_LEN_7:
					fieldLength = 7;
					break;
				default:
					fieldLength = 0;
					break;
			}
			if (flipped && fieldLength > 0) {
				fieldLength = 7;
			}

			if (fieldLength > 0) {
				// Special code check on the previous group
				if (TextEntryList.isSpecialCode(groupValue)) {
					buffer[writePos++] = TOKEN_PAD;
				}

				// Copy digits and accumulate groupValue
				groupValue = 0;
				int m = 0;
				while (m < fieldLength && readPos < this.tokens.length) {
					int digit = this.tokens[readPos++];
					buffer[writePos++] = digit;
					groupValue = groupValue * 10 + (digit - '0');
					m++;
					if (flipped) {
						break;
					}
				}
			}

			if (flipped) {
				break;
			}
		}

		// Finalize normalized token array
		this.tokens = new int[writePos];
		System.arraycopy(buffer, 0, this.tokens, 0, writePos);
	}

	// =========================================================================
	// matchEscape(int[], int, int)
	// =========================================================================

	/**
	 * Matches the escape sequence following the {@code ~} at {@code index}.
	 *
	 * <p>Recognized forms:</p>
	 * <ul>
	 *   <li>{@code ~NNN} (value 0–255) → type 2, {@code TOKEN_CHAR_REF}</li>
	 *   <li>{@code ~6NNNNN} (value minus 600000, 0–65535) → type 2, {@code TOKEN_CHAR_REF}</li>
	 *   <li>{@code ~9NNNNN} (value minus 900000, 0–65535) → type 2, {@code TOKEN_GROUP_D}</li>
	 *   <li>{@code ~7NNNNNN} (value minus 7000000) → type 2, {@code TOKEN_GROUP}</li>
	 *   <li>{@code ~ai2} … {@code ~ai7} → type 1, {@code TOKEN_LEN_2} … {@code TOKEN_LEN_7}</li>
	 *   <li>{@code ~rp}, {@code ~m5}, {@code ~m6}, {@code ~F2}, {@code ~F3}, {@code ~F4} → type 1</li>
	 * </ul>
	 *
	 * @param text Output array populated with [escapeType, code, value]
	 * @param index Position of the {@code ~} in source
	 * @param limit Length of the source
	 * @return Characters consumed after the {@code ~}, or 0 if nothing matched
	 */
	private int matchEscape(int[] text, int index, int limit) {
		boolean flipped = TokenCompiler.flipped;

		// Step 1: Numeric escapes (3, 6 or 7 digits)
		if (index < limit - 3 && isDigitRun(index + 1, 3)) {
			// 3-digit value
			int byteValue = readNumber(index + 1, 3);
			if (isByte(byteValue)) {
				int[] match = new int[]{2, TOKEN_CHAR_REF, byteValue};
				System.arraycopy(match, 0, text, 0, match.length);
				return 3;
			}
			// 6-digit value starting with 6
			if (index < limit - 6 && isDigitRun(index + 1, 6) && readNumber(index + 1, 1) == 6) {
				int shortValue = readNumber(index + 1, 6);
				shortValue -= 600000;
				if (isShort(shortValue)) {
					int[] match = new int[]{2, TOKEN_CHAR_REF, shortValue};
					System.arraycopy(match, 0, text, 0, match.length);
					return 6;
				}
			}
			// 6-digit value starting with 9
			else if (index < limit - 6 && isDigitRun(index + 1, 6) && readNumber(index + 1, 1) == 9) {
				int shortValue = readNumber(index + 1, 6);
				shortValue -= 900000;
				if (isShort(shortValue)) {
					int[] match = new int[]{2, TOKEN_GROUP_D, shortValue};
					System.arraycopy(match, 0, text, 0, match.length);
					return 6;
				}
			}
			// 7-digit value starting with 7
			else if (index < limit - 7 && isDigitRun(index + 1, 7) && readNumber(index + 1, 1) == 7) {
				int groupVal = readNumber(index + 1, 7);
				groupVal -= 7000000;
				int[] match = new int[]{2, TOKEN_GROUP, groupVal};
				System.arraycopy(match, 0, text, 0, match.length);
				return 7;
			}
		}

		// Step 2: Length field (ai2-ai7 pattern)
		if (index < limit - 3 && isAiAt(index + 1, 3)) {
			int category;
			switch (this.source.charAt(index + 3) - '0') {
				case 2:
					category = TOKEN_LEN_2;
					break;
				case 3:
					category = TOKEN_LEN_3;
					break;
				case 4:
					category = TOKEN_LEN_4;
					break;
				case 5:
					category = TOKEN_LEN_5;
					break;
				case 6:
					category = TOKEN_LEN_6;
					break;
				case 7:
					category = TOKEN_LEN_7;
					break;
				default:
					category = TOKEN_LEN_2;
					break;
			}
			if (flipped) {
				category = TOKEN_LEN_7;
			}
			int[] match = new int[]{1, category};
			System.arraycopy(match, 0, text, 0, match.length);
			return 3;
		}

		// Step 3: Two-character escapes
		if (index < limit - 2) {
			char c1 = this.source.charAt(index + 1);
			char c2 = this.source.charAt(index + 2);

			// ~rp
			if (c1 == 'r' && c2 == 'p') {
				int[] match = new int[]{1, TOKEN_REF_RP};
				System.arraycopy(match, 0, text, 0, match.length);
				return 2;
			}

			// ~m5
			if (c1 == 'm' && c2 == '5') {
				int[] match = new int[]{1, TOKEN_REF_M5};
				System.arraycopy(match, 0, text, 0, match.length);
				return 2;
			}

			// ~m6
			if (c1 == 'm' && c2 == '6') {
				int[] match = new int[]{1, TOKEN_REF_M6};
				System.arraycopy(match, 0, text, 0, match.length);
				return 2;
			}

			// ~F2
			if (c1 == 'F' && c2 == '2') {
				int[] match = new int[]{1, TOKEN_F2};
				System.arraycopy(match, 0, text, 0, match.length);
				return 2;
			}

			// ~F3
			if (c1 == 'F' && c2 == '3') {
				int[] match = new int[]{1, TOKEN_F3};
				System.arraycopy(match, 0, text, 0, match.length);
				return 2;
			}

			// ~F4
			if (c1 == 'F' && c2 == '4') {
				int[] match = new int[]{1, TOKEN_F4};
				System.arraycopy(match, 0, text, 0, match.length);
				return 2;
			}
		}

		return 0;
	}

	// =========================================================================
	// filterControl(int[]) and filterExcept(int[], int)
	// =========================================================================

	/**
	 * Filters token array, dropping every token at or above {@code TOKEN_CHAR_GROUP}.
	 *
	 * @see #filterExcept(int[], int)
	 *
	 * @param tokens Token array to filter
	 * @return Filtered token array
	 */
	public static int[] filterControl(int[] tokens) {
		boolean flipped = TokenCompiler.flipped;
		int[] buffer = new int[tokens.length];
		int writePos = 0;

		int i = 0;
		while (i < tokens.length) {
			if (tokens[i] < TOKEN_CHAR_GROUP) {
				buffer[writePos++] = tokens[i];
			}
			i++;
			if (flipped) {
				break;
			}
		}

		int[] result = new int[writePos];
		System.arraycopy(buffer, 0, result, 0, writePos);
		return result;
	}

	/**
	 * Filters token array, dropping every token at or above {@code TOKEN_CHAR_GROUP} except
	 * {@code keep}.
	 *
	 * @param tokens Token array to filter
	 * @param keep Token code to preserve
	 * @return Filtered array containing the low tokens and the kept token
	 */
	public static int[] filterExcept(int[] tokens, int keep) {
		boolean flipped = TokenCompiler.flipped;
		int[] buffer = new int[tokens.length];
		int writePos = 0;

		int i = 0;
		while (i < tokens.length) {
			if (tokens[i] < TOKEN_CHAR_GROUP || tokens[i] == keep) {
				buffer[writePos++] = tokens[i];
			}
			i++;
			if (flipped) {
				break;
			}
		}

		int[] result = new int[writePos];
		System.arraycopy(buffer, 0, result, 0, writePos);

		if (Config.flag) {
			TokenCompiler.flipped = !flipped;
		}

		return result;
	}

	// ----- Utility parsing helpers ------------------------------------------

	/**
	 * @return {@code true} if {@code v} is a single-byte value (0 to 255)
	 */
	private boolean isByte(int v) {
		return v >= 0 && v <= 255;
	}

	/**
	 * @return {@code true} if {@code v} is in the range 0 to 65535
	 */
	private boolean isShort(int v) {
		return v >= 0 && v <= 65535;
	}

	/**
	 * @return {@code true} if character is a decimal digit ('0'-'9')
	 */
	private boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * Converts a digit character to its numeric value, or -1 if not a digit.
	 */
	private int digitValue(char c) {
		return isDigit(c) ? c - '0' : -1;
	}

	/**
	 * Checks if {@code len} consecutive characters starting at {@code pos} are all digits.
	 */
	private boolean isDigitRun(int pos, int len) {
		boolean flipped = TokenCompiler.flipped;
		int i = 0;
		while (i < len) {
			if (!isDigit(this.source.charAt(pos + i))) {
				return false;
			}
			i++;
			if (flipped) {
				break;
			}
		}
		return true;
	}

	/**
	 * Reads a decimal number of {@code len} digits starting at {@code pos}.
	 */
	private int readNumber(int pos, int len) {
		boolean flipped = TokenCompiler.flipped;
		int result = 0;
		int i = 0;
		while (i < len) {
			result = result * RADIX + digitValue(this.source.charAt(pos + i));
			i++;
			if (flipped) {
				break;
			}
		}
		return result;
	}

	/**
	 * Checks if characters at {@code pos} form "ai[2-7]" pattern.
	 */
	private boolean isAiAt(int pos, int len) {
		if (this.source.charAt(pos) == 'a'
				&& this.source.charAt(pos + 1) == 'i'
				&& this.source.charAt(pos + 2) >= '2'
				&& this.source.charAt(pos + 2) <= '7') {
			return true;
		}
		return false;
	}

	// ----- Accessors --------------------------------------------------------

	public PrintOptions getOptions() {
		return this.options;
	}

	public void setOptions(PrintOptions options) {
		this.options = options;
	}

	public String getSource() {
		return this.source;
	}

	public String getTail() {
		return this.tail;
	}

	public int[] getTokens() {
		return this.tokens;
	}

	/**
	 * Joins the token array into a separator-delimited string.
	 */
	public String joinTokens() {
		boolean flipped = TokenCompiler.flipped;
		String result = "";
		int i = 0;
		while (i < this.tokens.length) {
			result += this.tokens[i] + separator;
			i++;
			if (flipped) {
				break;
			}
		}
		return result;
	}

	// ----- Tokens and Args --------------------------------------------------

	/**
	 * Splits {@code args} into a primary part and, when the options hold a tail length, a secondary part of that
	 * length; the element between them is skipped.
	 */
	public void setArgs(int[] args) {
		int tailLength = this.options.getTailLength();
		if (tailLength > 0) {
			this.primary = new int[args.length - tailLength - 1];
			this.secondary = new int[tailLength];
			System.arraycopy(args, 0, this.primary, 0, this.primary.length);
			System.arraycopy(args, this.primary.length + 1, this.secondary, 0, tailLength);
			if (!flipped) {
				return;
			}
		}
		this.primary = args;
		this.secondary = null;
	}

	public int[] selectList(boolean primary) {
		return primary ? this.primary : this.secondary;
	}

	public String selectText(boolean primary) {
		boolean flipped = TokenCompiler.flipped;
		int[] list = selectList(primary);
		String result = "";

		if (list != null) {
			int i = 0;
			while (i < list.length) {
				result += (char) (list[i] & 127);
				i++;
				if (flipped) {
					break;
				}
			}
		}

		return result;
	}

	// ----- Table access -----------------------------------------------------

	public ItemList getTable() {
		return this.table;
	}

	/**
	 * Checks if a token code is a group count marker (TOKEN_COUNT_2 through TOKEN_COUNT_7) or a
	 * group length marker (TOKEN_LEN_2 through TOKEN_LEN_7).
	 *
	 * @param token Token code to check
	 * @return {@code true} if token is a group marker
	 */
	public static boolean isTokenGroup(int token) {
		return (token >= TOKEN_COUNT_2 && token <= TOKEN_COUNT_7)
				|| (token >= TOKEN_LEN_2 && token <= TOKEN_LEN_7);
	}

	// ----- Static initialization (decodes the separator string) -------------

	static {
		char[] str = "3".toCharArray();
		int length = str.length;

		int i = 0;
		boolean decodeNext = length <= 1;

		while (true) {
			if (decodeNext) {
				int roundMask;
				switch (i % 5) {
					case 0:
						roundMask = 31;
						break;
					case 1:
						roundMask = 109;
						break;
					case 2:
						roundMask = 24;
						break;
					case 3:
						roundMask = 69;
						break;
					default:
						roundMask = 57;
						break;
				}
				str[i] = (char) (str[i] ^ roundMask);
				i++;
				decodeNext = false;
				continue;
			}
			if (length <= i) {
				separator = new String(str).intern();
				break;
			}
			decodeNext = true;
		}
	}

}
