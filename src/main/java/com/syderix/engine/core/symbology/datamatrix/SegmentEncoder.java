/*
 * Turns a compiled token list into codewords. encode reads the symbol list and item table from a
 * TokenCompiler, strips certain ids, then either writes everything in one fixed mode or lets
 * encodeAllModes walk the input in runs. For each run, a measure method decides how far the
 * current mode reaches and which mode comes next, using chooseMode's cost estimates. A write
 * method then latches to that mode and appends the run's codewords. Every write goes through emit
 * into one fixed buffer, and callers read back its fill level, variant and remainder after encode.
 */
package com.syderix.engine.core.symbology.datamatrix;

import com.dorvovik.tokens.Item;
import com.dorvovik.tokens.ItemList;
import com.dorvovik.tokens.TokenCompiler;

/**
 * Per-encode state lives in fields that encode does not clear, so calling encode a second time
 * appends after the first result because outputLength keeps growing.
 */
class SegmentEncoder {

  /**
   * Mode of the run being measured. Measure methods overwrite it to hand the next run to another
   * mode, and chooseMode makes it the cheapest mode to stay in.
   */
  private int currentMode;
  private int[] output;
  private int outputLength;
  private ItemList context;
  private int[] symbols;
  // 0 picks the modes automatically; 1 ASCII, 2 C40, 3 Text, 4 X12, 5 EDIFACT, 6 Base256
  public int inputMode;
  /**
   * Starts at 1 and is changed only by the C40, Text and EDIFACT writers, to 2, 3 or 5, when their
   * chunk reaches the end of the input.
   */
  private int variant;
  /**
   * Set only by writeEdifactChunk for a final chunk.
   */
  private int remainder;
  private boolean finished;

  public SegmentEncoder() {
    finished = false;
    variant = 1;
    inputMode = 0;
    output = new int[CodewordInterleaver.BUFFER_LENGTH];
    reset();
  }

  private void reset() {
    outputLength = 0;
    symbols = null;
    context = null;
    // A fixed mode from 1 to 6 becomes the starting mode; anything else, including 0, starts in
    // ASCII (1). The constructor calls this while inputMode is still 0, so currentMode is 1 there.
    switch (inputMode) {
    case 1: case 2: case 3:
    case 4: case 5: case 6:
      currentMode = inputMode;
      if (DataMatrixWriter.skipFlag == 0) return;
    default:
      currentMode = 1;
    }
  }

  /**
   * Returns the internal buffer itself; only the first getOutputLength entries hold codewords.
   */
  public int[] getOutput() {
    return output;
  }

  public int getOutputLength() {
    return outputLength;
  }

  public int getVariant() {
    return variant;
  }

  public int getRemainder() {
    return remainder;
  }

  public void encode(TokenCompiler compiler) {
    boolean tempSkip = DataMatrixWriter.skipFlag != 0;
    symbols = compiler.selectList(true);
    context = compiler.getTable();
    symbols = compiler.selectList(true);
    int[] cleaned = new int[symbols.length];
    int newLength = 0;
    int i = 0;
    // With skipFlag at zero, ids 1704194 to 1704199 and 1704210 to 1704215 are dropped, while
    // 1704224 and all other values are copied in order, so the list can only shrink.
    while (i < symbols.length) {
      if ((symbols[i] >= 1704194 && symbols[i] <= 1704199) || (symbols[i] >= 1704210
          && symbols[i] <= 1704215 && !tempSkip)) {
        i++;
        if (tempSkip) break;
      } else if (symbols[i] == 1704224) {
        cleaned[newLength++] = 1704224;
        if (tempSkip) cleaned[newLength++] = symbols[i];
        i++;
        if (tempSkip) break;
      } else {
        cleaned[newLength++] = symbols[i];
        i++;
        if (tempSkip) break;
      }
    }
    // Trims the scratch array to the kept length so later code can use symbols.length as the input
    // end.
    symbols = new int[newLength];
    System.arraycopy(cleaned, 0, symbols, 0, newLength);
    context = compiler.getTable();
    // Mode 0 runs the automatic path and returns. Any other inputMode goes to encodeWithMode,
    // which writes only the header codewords for a value outside 1 to 6, since its switch has no
    // default.
    if (inputMode == 0) {
      encodeAllModes(symbols, 0, symbols.length, compiler);
      if (!tempSkip) return;
    }
    encodeWithMode(symbols, 0, symbols.length, inputMode, compiler);
  }

  /**
   * Writes the headers, then the whole input as a single chunk in the given mode. With skipFlag at
   * zero, each case breaks after its own writer, so exactly one writer runs.
   */
  private void encodeWithMode(int[] src, int srcPos, int length, int mode,
      TokenCompiler compiler) {
    boolean tempSkip = DataMatrixWriter.skipFlag != 0;
    writeOptionHeader();
    writeStructuredAppend();
    writePreamble(compiler);
    switch (mode) {
    case 1:
      writeAsciiChunk(src, srcPos, length);
      if (!tempSkip) break;
    case 2:
      writeC40Chunk(src, srcPos, length);
      if (!tempSkip) break;
    case 3:
      writeTextChunk(src, srcPos, length);
      if (!tempSkip) break;
    case 4:
      writeX12Chunk(src, srcPos, length);
      if (!tempSkip) break;
    case 5:
      writeEdifactChunk(src, srcPos, length);
      if (!tempSkip) break;
    case 6:
      writeBase256Chunk(src, srcPos, length);
    }
  }

  /**
   * Consumes the input run by run. Each pass asks the current mode's measure method how many
   * symbols it keeps, writes them with that mode's writer, then advances; the measure method may
   * already have set currentMode for the next pass. A run of length 0 occurs when the mode changes
   * at the first symbol: the writer still runs and latching writers still emit their latch, then
   * the same position is retried in the new mode.
   */
  private void encodeAllModes(int[] src, int srcPos, int length, TokenCompiler compiler) {
    boolean tempSkip = DataMatrixWriter.skipFlag != 0;
    int i = 0;
    int newPos = 0;
    writeOptionHeader();
    writeStructuredAppend();
    writePreamble(compiler);
    // Automatic encoding starts in ASCII whatever reset chose.
    currentMode = 1;
    while (i < length) {
      int remaining = length - i;
      newPos = 0;
      switch (currentMode) {
      case 1:
        // encode always passes srcPos 0, so length also serves as the end index for the measure
        // methods.
        newPos = measureDigitRun(src, srcPos + i, length);
        writeAsciiChunk(src, srcPos + i, newPos);
        if (!tempSkip) break;
      case 2:
        newPos = measureHighByteRun(src, srcPos + i, length);
        writeC40Chunk(src, srcPos + i, newPos);
        if (!tempSkip) break;
      case 3:
        newPos = measureExtendedRun(src, srcPos + i, length);
        writeTextChunk(src, srcPos + i, newPos);
        if (!tempSkip) break;
      case 4:
        newPos = measureX12Run(src, srcPos + i, length);
        writeX12Chunk(src, srcPos + i, newPos);
        if (!tempSkip) break;
      case 5:
        newPos = measureEdifactRun(src, srcPos + i, length);
        writeEdifactChunk(src, srcPos + i, newPos);
        if (!tempSkip) break;
      case 6:
        newPos = measureBase256Run(src, srcPos + i, length);
        writeBase256Chunk(src, srcPos + i, newPos);
      default:
        break;
      }
      i += newPos;
      if (tempSkip) break;
    }
  }


  /**
   * Emits at most one header codeword. The first of ids 2760704, 2760705 and 2760706 whose item
   * exists with a right value of 0 selects READER_PROGRAMMING, MACRO_05 or MACRO_06 respectively.
   */
  private void writeOptionHeader() {
    Item item = context.findById(2760704);
    if (item != null && item.getRight() == 0) {
      emit(CodewordInterleaver.READER_PROGRAMMING);
      return;
    }
    item = context.findById(2760705);
    if (item != null && item.getRight() == 0) {
      emit(CodewordInterleaver.MACRO_05);
      return;
    }
    item = context.findById(2760706);
    if (item != null && item.getRight() == 0) {
      emit(CodewordInterleaver.MACRO_06);
    }
  }

  private void writeStructuredAppend() {
    Item item = context.findStructuredAppend();
    if (item != null) {
      // The item's left value packs the width in its high 16 bits and the height in its low 16.
      int width = (item.getLeft() >> 16) & 0xFFFF;
      int height = item.getLeft() & 0xFFFF;
      int encodedWidth = width % 16;
      // Example: width 2 and height 3 give 2 % 16 = 2 and 16 - 2 % 16 = 14, so lengthCode is 2 *
      // 16 + 14 = 46. Height 1 gives 16, which carries into the upper nibble.
      int paddedHeight = 16 - (height - 1) % 16;
      int lengthCode = encodedWidth << 4;
      lengthCode += paddedHeight;
      emit(CodewordInterleaver.STRUCTURED_APPEND);
      emit(lengthCode);
      item = context.findStructuredAppendId();
      // The id is split into two codewords in base 254, each raised by one: id 300 gives 2 and 47,
      // and a missing id item gives 1 and 1.
      int sum = (item != null) ? item.getLeft() : 0;
      emit(sum / 254 + 1);
      emit(sum % 254 + 1);
    }
  }

  /**
   * Only GS1 options add FNC1, and it follows any header and structured-append codewords because
   * of the call order in both encode paths.
   */
  private void writePreamble(TokenCompiler compiler) {
    if (compiler.getOptions().isGs1()) {
      emit(CodewordInterleaver.SPECIAL_FNC1);
    }
  }

  /**
   * Returns how many symbols stay in ASCII from start. With skipFlag at zero, digit pairs are
   * taken two at a time without consulting chooseMode. At any other symbol, including a lone final
   * digit, chooseMode looks ahead from there, and a change of mode ends the run before that symbol
   * with currentMode already switched. Example: for 1, 2, A the pair is kept and chooseMode runs
   * at A.
   */
  private int measureDigitRun(int[] src, int start, int end) {
    boolean tempSkip = DataMatrixWriter.skipFlag != 0;
    int bestMode;
    int i = start;
    while (i < end) {
      if (i < end - 1 && isDigit(src[i]) && isDigit(src[i + 1])) {
        i++;
        if (!tempSkip) {
          // a digit pair fits in one codeword, so no mode check is needed
          i++;
          continue;
        }
      }
      bestMode = chooseMode(src, i, end);
      // a mode that cannot take this character would hand it straight back to ASCII
      if ((bestMode == 4 && !isTextOrPunct(src[i])) || (bestMode == 5 && !isPrintableAscii(src[i]))
          || (bestMode == 6 && (src[i] < 0 || src[i] > 255))) {
        bestMode = 1;
      }
      if (bestMode != currentMode) {
        currentMode = bestMode;
        if (!tempSkip) break;
      }
      i++;
      if (tempSkip) break;
    }
    return i - start;
  }

  /**
   * Keeps every value from 0 to 255, and the id 1704224, in the C40 run. Only at another value
   * does chooseMode run: the run ends there if it picks a different mode and goes on otherwise.
   */
  private int measureHighByteRun(int[] src, int start, int end) {
    boolean tempSkip = DataMatrixWriter.skipFlag != 0;
    int i = start;
    while (i < end) {
      if ((src[i] != 1704224 || tempSkip) && (src[i] < 0 || src[i] > 255)) {
        int bestMode = chooseMode(src, i, end);
        if (bestMode != currentMode) {
          currentMode = bestMode;
          if (!tempSkip) break;
        }
      }
      i++;
      if (tempSkip) break;
    }
    return i - start;
  }

  /**
   * Same rule as measureHighByteRun, applied to the Text run.
   */
  private int measureExtendedRun(int[] src, int start, int end) {
    boolean tempSkip = DataMatrixWriter.skipFlag != 0;
    int i = start;
    while (i < end) {
      if ((src[i] != 1704224 || tempSkip) && (src[i] < 0 || src[i] > 255)) {
        int bestMode = chooseMode(src, i, end);
        if (bestMode != currentMode) {
          currentMode = bestMode;
          if (!tempSkip) break;
        }
      }
      i++;
      if (tempSkip) break;
    }
    return i - start;
  }

  /**
   * Ends at the first symbol isTextOrPunct rejects. The next mode is what chooseMode picks there,
   * but if that is X12 again, ASCII is used instead, so the run cannot stall on a symbol X12 does
   * not take.
   */
  private int measureX12Run(int[] src, int start, int end) {
    boolean tempSkip = DataMatrixWriter.skipFlag != 0;
    int i = start;
    while (i < end) {
      if (!isTextOrPunct(src[i])) {
        int bestMode = chooseMode(src, i, end);
        if (bestMode != currentMode) {
          currentMode = bestMode;
          if (!tempSkip) break;
        }
        currentMode = 1;
        if (!tempSkip) break;
      }
      i++;
      if (tempSkip) break;
    }
    return i - start;
  }

  /**
   * Same shape as measureX12Run, ending at the first value outside space to '^' (32 to 94).
   */
  private int measureEdifactRun(int[] src, int start, int end) {
    boolean tempSkip = DataMatrixWriter.skipFlag != 0;
    int i = start;
    while (i < end) {
      if (!isPrintableAscii(src[i])) {
        int bestMode = chooseMode(src, i, end);
        if (bestMode != currentMode) {
          currentMode = bestMode;
          if (!tempSkip) break;
        }
        currentMode = 1;
        if (!tempSkip) break;
      }
      i++;
      if (tempSkip) break;
    }
    return i - start;
  }

  /**
   * Same shape as measureX12Run, ending at the first value outside 0 to 255.
   */
  private int measureBase256Run(int[] src, int start, int end) {
    boolean tempSkip = DataMatrixWriter.skipFlag != 0;
    int i = start;
    while (i < end) {
      if (src[i] < 0 || src[i] > 255) {
        int bestMode = chooseMode(src, i, end);
        if (bestMode != currentMode) {
          currentMode = bestMode;
          if (!tempSkip) break;
        }
        currentMode = 1;
        if (!tempSkip) break;
      }
      i++;
      if (tempSkip) break;
    }
    return i - start;
  }

  /**
   * Estimates the codeword cost of each mode, symbol by symbol from position up to order, and
   * returns the mode number, 1 to 6, that looks cheapest.
   */
  private int chooseMode(int[] symbols, int position, int order) {
    boolean tempSkip = DataMatrixWriter.skipFlag != 0;
    float ascii = 0;
    float c40 = 1;
    float text = 1;
    float x12 = 1;
    float edifact = 1;
    float base256 = 1.25f;
    // From ASCII, every other mode starts one latch codeword behind, and Base256 a quarter more.
    // From any other mode, all start at 1 or 2 and the current mode's own cost is then reset to 0.
    if (currentMode != 1) {
      ascii = 1;
      c40 = 2;
      text = 2;
      x12 = 2;
      edifact = 2;
      base256 = 2.25f;
    }
    switch (currentMode) {
    case 2:
      c40 = 0;
      if (!tempSkip) break;
    case 3:
      text = 0;
      if (!tempSkip) break;
    case 4:
      x12 = 0;
      if (!tempSkip) break;
    case 5:
      edifact = 0;
      if (!tempSkip) break;
    case 6:
      base256 = 0;
    }
    int i = position;
    while (i < order) {
      int stream = symbols[i++];
      // ASCII pays half a codeword per digit and otherwise rounds up and adds 1, or 2 for a high
      // byte. C40, Text and X12 pay 2/3 for a symbol in their set, EDIFACT 3/4, and each pays more
      // outside it, most for 128 to 255.
      if (isDigit(stream)) {
        ascii += 0.5f;
      }
      if (!isDigit(stream) || tempSkip) {
        if (isHighByte(stream)) {
          ascii = ((float) Math.ceil(ascii)) + 2;
          if (tempSkip) {
            ascii = ((float) Math.ceil(ascii)) + 1;
          }
        } else {
          ascii = ((float) Math.ceil(ascii)) + 1;
        }
      }
      if (isUpperAlnumSpace(stream)) {
        c40 += 2.0f / 3.0f;
      }
      if (!isUpperAlnumSpace(stream) || tempSkip) {
        if (isHighByte(stream)) {
          c40 += 8.0f / 3.0f;
          if (tempSkip) {
            c40 += 4.0f / 3.0f;
          }
        } else {
          c40 += 4.0f / 3.0f;
        }
      }
      if (isLowerAlnumSpace(stream)) {
        text += 2.0f / 3.0f;
      }
      if (!isLowerAlnumSpace(stream) || tempSkip) {
        if (isHighByte(stream)) {
          text += 8.0f / 3.0f;
          if (tempSkip) {
            text += 4.0f / 3.0f;
          }
        } else {
          text += 4.0f / 3.0f;
        }
      }
      if (isTextOrPunct(stream)) {
        x12 += 2.0f / 3.0f;
      }
      if (!isTextOrPunct(stream) || tempSkip) {
        if (isHighByte(stream)) {
          x12 += 13.0f / 3.0f;
          if (tempSkip) {
            x12 += 10.0f / 3.0f;
          }
        } else {
          x12 += 10.0f / 3.0f;
        }
      }
      if (isPrintableAscii(stream)) {
        edifact += 0.75f;
      }
      if (!isPrintableAscii(stream) || tempSkip) {
        if (isHighByte(stream)) {
          edifact += 17.0f / 4.0f;
          if (tempSkip) {
            edifact += 13.0f / 4.0f;
          }
        } else {
          edifact += 13.0f / 4.0f;
        }
      }
      if (isSpecialSymbol(stream)) {
        base256 += 4;
      }
      if (!isSpecialSymbol(stream) || tempSkip) {
        if (stream == 1704224) {
          base256 += 4;
          if (tempSkip) {
            base256 += 1;
          }
        } else {
          base256 += 1;
        }
      }
      // From the fourth symbol on, a mode is returned early once it beats the others by at least
      // one codeword. The checks mix <= and <, so near-ties go to the mode checked first. Example
      // from ASCII on 1234: ascii 2, c40, text and x12 about 3.67, edifact 4 and base256 5.25, so
      // ASCII wins.
      if (i - position >= 4) {
        if (ascii + 1 <= c40 && ascii + 1 <= text && ascii + 1 <= x12
            && ascii + 1 <= edifact && ascii + 1 <= base256) {
          return 1;
        }
        if (base256 + 1 <= ascii && base256 + 1 < c40 && base256 + 1 < text
            && base256 + 1 < x12 && base256 + 1 < edifact) {
          return 6;
        }
        if (edifact + 1 < ascii && edifact + 1 < c40 && edifact + 1 < text
            && edifact + 1 < x12 && edifact + 1 < base256) {
          return 5;
        }
        if (text + 1 < ascii && text + 1 < c40 && text + 1 < x12
            && text + 1 < edifact && text + 1 < base256) {
          return 3;
        }
        if (x12 + 1 < ascii && x12 + 1 < c40 && x12 + 1 < text
            && x12 + 1 < edifact && x12 + 1 < base256) {
          return 4;
        }
        if (c40 + 1 < ascii && c40 + 1 < text && c40 + 1 < x12
            && c40 + 1 < base256 && c40 + 1 <= edifact) {
          return 2;
        }
      }
      if (tempSkip) break;
    }
    // Once the input ends, costs are truncated to whole numbers and compared again. ASCII wins
    // ties, any other mode must be strictly lowest, and C40 is the fallback. Example from ASCII on
    // ab: ascii 2 and text 2.33 truncated to 2, so ASCII is returned.
    int[] modes = new int[6];
    modes[0] = (int) ascii;
    modes[1] = (int) c40;
    modes[2] = (int) text;
    modes[3] = (int) x12;
    modes[4] = (int) edifact;
    modes[5] = (int) base256;
    if (modes[0] <= modes[1] && modes[0] <= modes[2] && modes[0] <= modes[3]
        && modes[0] <= modes[4] && modes[0] <= modes[5]) {
      return 1;
    }
    if (modes[5] < modes[0] && modes[5] < modes[1] && modes[5] < modes[2]
        && modes[5] < modes[3] && modes[5] < modes[4]) {
      return 6;
    }
    if (modes[4] < modes[0] && modes[4] < modes[1] && modes[4] < modes[2]
        && modes[4] < modes[3] && modes[4] < modes[5]) {
      return 5;
    }
    if (modes[2] < modes[0] && modes[2] < modes[1] && modes[2] < modes[3]
        && modes[2] < modes[4] && modes[2] < modes[5]) {
      return 3;
    }
    if (modes[3] < modes[0] && modes[3] < modes[1] && modes[3] < modes[2]
        && modes[3] < modes[4] && modes[3] < modes[5]) {
      return 4;
    }
    return 2;
  }

  private boolean isDigit(int val) {
    return val >= '0' && val <= '9';
  }

  private boolean isHighByte(int val) {
    return val >= 0x80 && val <= 0xff;
  }

  private boolean isUpperAlnumSpace(int val) {
    return (val >= '0' && val <= '9') || (val >= 'A' && val <= 'Z') || val == ' ';
  }

  private boolean isLowerAlnumSpace(int val) {
    return (val >= '0' && val <= '9') || (val >= 'a' && val <= 'z') || val == ' ';
  }

  private boolean isTextOrPunct(int val) {
    return (val >= '0' && val <= '9') || (val >= 'A' && val <= 'Z') || val == ' '
        || val == '\r' || val == '*' || val == '>';
  }

  private boolean isPrintableAscii(int val) {
    return val >= ' ' && val <= '^';
  }

  private boolean isSpecialSymbol(int val) {
    return val == CodewordInterleaver.SPECIAL_FNC1 || val == CodewordInterleaver.STRUCTURED_APPEND
        || val == CodewordInterleaver.READER_PROGRAMMING;
  }

  /**
   * No bounds check: writing past the buffer size throws ArrayIndexOutOfBoundsException.
   */
  private void emit(int val) {
    output[outputLength++] = val;
  }

  /**
   * With includeAll false, values[0] is a count and only entries 1 to values[0] are emitted, so
   * {2, x, y, z} writes x and y. Every call in this class passes false.
   */
  private void writeValues(int[] values, boolean includeAll) {
    boolean tempSkip = DataMatrixWriter.skipFlag != 0;
    if (includeAll) {
      int i = 0;
      while (i < values.length) {
        emit(values[i]);
        i++;
        if (tempSkip) break;
      }
      if (!tempSkip) return;
    }
    for (int i = 1; i <= values[0]; i++) {
      emit(values[i]);
      if (tempSkip) break;
    }
  }

  /**
   * ASCII chunks emit no latch codeword, unlike the other writers.
   */
  private void writeAsciiChunk(int[] src, int start, int length) {
    writeValues(C40Encoder.encode(src, start, length, context), false);
  }

  private void writeC40Chunk(int[] src, int start, int length) {
    // True when this chunk reaches the end of the input; only then does the writer record its mode
    // in variant.
    boolean lastSegment = src.length <= start + length;
    int[] result = PositionFinder.encode(src, start, length, context);
    if (lastSegment) variant = 2;
    emit(CodewordInterleaver.LATCH_C40);
    writeValues(result, false);
  }

  private void writeTextChunk(int[] src, int start, int length) {
    boolean lastSegment = src.length <= start + length;
    int[] result = AlternatePositionFinder.encode(src, start, length, context);
    if (lastSegment) variant = 3;
    emit(CodewordInterleaver.LATCH_TEXT);
    writeValues(result, false);
  }

  private void writeX12Chunk(int[] src, int start, int length) {
    int[] result = ChunkTransformer.transform(src, start, length);
    emit(CodewordInterleaver.LATCH_X12);
    writeValues(result, false);
  }

  private void writeEdifactChunk(int[] src, int start, int length) {
    boolean lastSegment = src.length <= start + length;
    // The encoder is told whether this is the last chunk, and the same flag decides below whether
    // variant and remainder are set.
    int[] result = EdifactEncoder.encode(src, start, length, lastSegment);
    if (lastSegment) {
      variant = 5;
      // Symbols left over a multiple of four: length 6 gives 2, length 8 gives 4 rather than 0,
      // and an empty chunk keeps 0.
      remainder = length % 4;
      if (length > 0 && remainder == 0) remainder = 4;
    }
    emit(CodewordInterleaver.LATCH_EDIFACT);
    writeValues(result, false);
  }

  private void writeBase256Chunk(int[] src, int start, int length) {
    // Passes one past the current fill level, which is where the first result value will land
    // after the latch emitted below.
    int[] result = TextEncoder.encode(src, start, length, getOutputLength() + 1);
    emit(CodewordInterleaver.LATCH_BASE256);
    writeValues(result, false);
  }
}
