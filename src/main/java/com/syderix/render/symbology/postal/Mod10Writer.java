package com.syderix.render.symbology.postal;

import com.priledor.box.BarcodeResult;
import com.syderix.render.core.codec.CodePoints;

public class Mod10Writer extends PostalBarcodeWriter {

    public Mod10Writer() {
        typeId = 32;
        checkDigitStyle = checkedStyle;
    }


    @Override
    public final int[] addCheckDigit(int[] symbolData) {
        return appendMod10Check(symbolData);
    }


    @Override
    public BarcodeResult[] buildResult(int[] symbolData, boolean addCheck)
    {
        if (checkDigitEnabled) {
            symbolData = addCheckDigit(symbolData);
        }

        BarcodeResult[] barcodeResults = new BarcodeResult[1];

        BarcodeResult result = new BarcodeResult();
        String text = CodePoints.toText(symbolData);
        result.text = text;

        int kind = resultKind;
        result.kind = kind;

        barcodeResults[0] = result;

        return barcodeResults;
    }

}
