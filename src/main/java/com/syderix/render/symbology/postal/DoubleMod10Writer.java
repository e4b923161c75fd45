package com.syderix.render.symbology.postal;

import com.priledor.box.BarcodeResult;
import com.syderix.render.core.codec.CodePoints;

public class DoubleMod10Writer extends PostalBarcodeWriter {

  public DoubleMod10Writer() {
    typeId = 34;
    checkDigitStyle = checkedStyle;
  }


  @Override
  public final int[] addCheckDigit(int[] symbolData) {
    int[] once  = appendMod10Check(symbolData);
    return appendMod10Check(once);
  }


  @Override
  public BarcodeResult[] buildResult(int[] symbolData, boolean addCheck)
  {
    if (checkDigitEnabled) {
      symbolData = addCheckDigit(symbolData);
    }

    BarcodeResult[] barcodeResults = new BarcodeResult[1];

    BarcodeResult result  = new BarcodeResult();
    String text = CodePoints.toText(symbolData);
    result.text  = text;

    int kind = resultKind;
    result.kind  = kind;

    barcodeResults[0] = result;

    return barcodeResults;
  }

}
