package com.syderix.render;

import com.dorvovik.tokens.TokenCompiler;
import com.priledor.box.DefaultRenderer;
import com.priledor.box.LayoutPanel;
import com.priledor.box.Renderer;
import com.syderix.render.core.output.ImageWriterFactory;
import com.syderix.render.core.output.PngWriter;
import com.syderix.render.core.output.TiffWriter;
import com.syderix.render.core.symbology.Config;
import com.syderix.render.core.symbology.SymbologyFactory;
import com.syderix.render.core.symbology.checksum.ChecksumModeSymbology;
import com.syderix.render.core.symbology.checksum.ChecksumToggleSymbology;
import com.syderix.engine.core.symbology.datamatrix.DataMatrixWriter;
import com.syderix.render.core.symbology.grid.GridSymbology;
import com.syderix.render.engine.symbology.linear.BarcodeEncoder;
import com.syderix.render.engine.symbology.linear.BarcodeEncoder2;
import com.syderix.render.core.symbology.linear.ExtensionEncoder;
import com.syderix.render.engine.symbology.linear.UpcEncoder;
import com.galtevik.mask.QrTables;
import com.syderix.render.core.symbology.startstop.StartStopSymbology;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class BarcodeImage implements Serializable, ReportOptions {
    public static final int SYMBOLOGY_0 = 0;
    public static final int SYMBOLOGY_1 = 1;
    public static final int SYMBOLOGY_2 = 2;
    public static final int SYMBOLOGY_3 = 3;
    public static final int SYMBOLOGY_4 = 4;
    public static final int SYMBOLOGY_5 = 5;
    public static final int SYMBOLOGY_7 = 7;
    public static final int SYMBOLOGY_8 = 8;
    public static final int SYMBOLOGY_9 = 9;
    public static final int SYMBOLOGY_10 = 10;
    public static final int SYMBOLOGY_11 = 11;
    public static final int SYMBOLOGY_12 = 12;
    public static final int SYMBOLOGY_13 = 13;
    public static final int SYMBOLOGY_14 = 14;
    public static final int SYMBOLOGY_15 = 15;
    public static final int SYMBOLOGY_16 = 16;
    public static final int SYMBOLOGY_18 = 18;
    public static final int SYMBOLOGY_19 = 19;
    public static final int SYMBOLOGY_20 = 20;
    public static final int SYMBOLOGY_21 = 21;
    public static final int SYMBOLOGY_22 = 22;
    public static final int SYMBOLOGY_23 = 23;
    public static final int SYMBOLOGY_24 = 24;
    public static final int SYMBOLOGY_25 = 25;
    public static final int SYMBOLOGY_26 = 26;
    public static final int SYMBOLOGY_31 = 31;
    public static final int SYMBOLOGY_32 = 32;
    public static final int SYMBOLOGY_33 = 33;
    public static final int SYMBOLOGY_34 = 34;
    public static final int SYMBOLOGY_35 = 35;
    public static final int SYMBOLOGY_36 = 36;
    public static final int SYMBOLOGY_37 = 37;
    public static final int SYMBOLOGY_38 = 38;
    public static final int SYMBOLOGY_39 = 39;
    public static final int SYMBOLOGY_40 = 40;
    public static final int SYMBOLOGY_41 = 41;
    public static final int SYMBOLOGY_42 = 42;
    public static final int SYMBOLOGY_43 = 43;
    public static final int SYMBOLOGY_44 = 44;
    public static final int SYMBOLOGY_45 = 45;
    public static final int SYMBOLOGY_46 = 46;
    public static final int SYMBOLOGY_47 = 47;
    public static final int SYMBOLOGY_48 = 48;
    public static final int SYMBOLOGY_49 = 49;
    public static final int SYMBOLOGY_50 = 50;
    public static final int SYMBOLOGY_51 = 51;
    public static final int SYMBOLOGY_52 = 52;
    public static final int SYMBOLOGY_53 = 53;
    public static final int SYMBOLOGY_101 = 101;
    public static final int SYMBOLOGY_102 = 102;
    public static final int SYMBOLOGY_103 = 103;
    private LayoutPanel layout;
    private BufferedImage image;
    private TokenCompiler encoderData;
    private Config symbology;
    private int symbologyType;
    private String text;
    private String secondaryText;
    private boolean applyChecksum;
    private boolean showQuietZone;
    private float shortBarHeight;
    private char startChar;
    private char endChar;
    private float gapRatio;
    private boolean showStartStop;
    private float wideRatio;
    private float xDimension;
    private float yDimension;
    private int numberSystem;
    private float addOnHeight;
    private float fontSize;
    private boolean showChecksum;
    private int checksumMode;
    private boolean tildeEnabled;
    private int dataMode;
    private int errorCorrectionLevel;
    private int rowCount;
    private int columnCount;
    private boolean truncated;
    private boolean macroEnabled;
    private int macroSegmentCount;
    private int macroSegmentIndex;
    private int macroFileId;
    private int dataMatrixFormat;
    private boolean groupEnabled;
    private int groupItemCount;
    private int groupItemIndex;
    private int groupId;
    private int labelBottom;
    private int qrVersion;
    private int eci;
    private int fnc1Mode;
    private int applicationIndicator;
    private int qrMask;
    private int unit;
    private float barcodeWidth;
    private float barcodeHeight;
    private float barWidth;
    private float barHeight;
    private float kerning;
    private float leftMargin;
    private float rightMargin;
    private float topMargin;
    private float bottomMargin;
    private float minHeight;
    private boolean stretch;
    private int barAlignment;
    private Color barColor;
    private Color backgroundColor;
    private Color textColor;
    private Font secondaryFont;
    private Color secondaryColor;
    private boolean showIsbnIssnText;
    private int errorMode;
    private String textBanner;
    private Font bannerFont;
    private Color bannerColor;
    private int bannerPosition;
    private int bannerWidth;
    private int bannerHeight;
    private int dpi;
    private int orientation;
    private int quietZone;
    private int bearerBar;
    private boolean displayText;
    private Font textFont;
    private boolean showText;
    private int textSpacing;
    private String textContent;
    private Font textFontSpec;
    private Color textColorSpec;
    private int textMode;
    private boolean textVisible;
    private int outputFormat;
    private int barReductionMode;
    private float barReduction;
    private boolean outputFlag;
    private static final String[] STRINGS;

    public BarcodeImage() {
        boolean z= UnitConverter.conversionFlag;
        this.symbologyType = -1;
        this.text = "";
        this.secondaryText = "";
        this.layout = new LayoutPanel();
        this.encoderData = new TokenCompiler();
        this.symbology = null;
        this.image = null;
        this.showQuietZone = true;
        this.shortBarHeight = 0.4f;
        this.startChar = 'A';
        this.endChar = 'A';
        this.gapRatio = 1.0f;
        this.showStartStop = true;
        this.wideRatio = 2.0f;
        this.xDimension = 1.0f;
        this.yDimension = 1.0f;
        this.numberSystem = 0;
        this.addOnHeight = 0.8f;
        this.fontSize = 15.0f;
        this.showChecksum = false;
        this.checksumMode = 2;
        this.tildeEnabled = false;
        this.dataMode = 1;
        this.errorCorrectionLevel = 2;
        this.rowCount = 3;
        this.columnCount = 5;
        this.truncated = false;
        this.macroEnabled = false;
        this.macroSegmentCount = 0;
        this.macroSegmentIndex = 0;
        this.macroFileId = 0;
        this.dataMatrixFormat = 0;
        this.groupEnabled = false;
        this.groupItemCount = 1;
        this.groupItemIndex = 1;
        this.groupId = 0;
        this.labelBottom = 0;
        this.qrVersion = 1;
        this.eci = 3;
        this.fnc1Mode = 0;
        this.applicationIndicator = 0;
        this.qrMask = -1;
        this.unit = 0;
        this.barcodeWidth = 0.0f;
        this.barcodeHeight = 0.0f;
        this.leftMargin = 0.0f;
        this.rightMargin = 0.0f;
        this.topMargin = 0.0f;
        this.bottomMargin = 0.0f;
        this.minHeight = -10000.0f;
        this.barWidth = 0.0f;
        this.barHeight = 0.0f;
        this.kerning = 0.0f;
        this.stretch = false;
        this.barAlignment = 1;
        this.barColor = Color.BLACK;
        this.backgroundColor = Color.WHITE;
        this.textColor = Color.BLACK;
        this.secondaryFont = new Font(STRINGS[0], Font.PLAIN, 12);
        this.secondaryColor = Color.BLACK;
        this.showIsbnIssnText = true;
        this.errorMode = 0;
        this.textBanner = "";
        this.bannerFont = new Font(STRINGS[0], Font.PLAIN, 12);
        this.bannerColor = Color.BLACK;
        this.bannerPosition = 1;
        this.bannerWidth = 0;
        this.bannerHeight = 0;
        this.dpi = 72;
        this.orientation = 0;
        this.quietZone = -1;
        this.bearerBar = 0;
        this.displayText = true;
        this.textFont = new Font(STRINGS[0], Font.PLAIN, 24);
        this.showText = true;
        this.textSpacing = 3;
        this.textContent = STRINGS[1];
        this.textFontSpec = new Font(STRINGS[0], 0, 12);
        this.textColorSpec = Color.RED;
        this.textMode = 0;
        this.textVisible = true;
        this.outputFormat = 0;
        this.barReductionMode = 0;
        this.barReduction = 0.0f;
        this.outputFlag = false;
        applyLayout();
        if (z) {
            Config.flag = !Config.flag;
        }
    }

    // Converts a measurement in the configured unit into pixels.
    private int scaleToUnits(float value, boolean clamp) {
        if (this.unit == 1) {
            return UnitConverter.toPixels(this.dpi, value, clamp);
        }
        if (this.unit == 2) {
            return UnitConverter.inchesToPixels(this.dpi, value, clamp);
        }
        return UnitConverter.toSizeClamped(value, clamp);
    }

    private void applyLayout() {
        float availW = (this.barcodeWidth - this.leftMargin) - this.rightMargin;
        float availH = (this.barcodeHeight - this.topMargin) - this.bottomMargin;
        if (availW > 0.0f) {
            this.layout.width = scaleToUnits(availW, true);
        }
        if (availH > 0.0f) {
            this.layout.height = scaleToUnits(availH, true);
        }
        this.layout.scale = scaleToUnits(this.barWidth, false);
        this.layout.barHeight = scaleToUnits(this.barHeight, false);
        if (this.symbology != null && this.stretch) {
            this.layout.scale = 1;
            this.layout.barHeight = 1;
        }
        this.layout.extraLeft = scaleToUnits(this.leftMargin, true);
        this.layout.extraRight = scaleToUnits(this.rightMargin, true);
        this.layout.extraTop = scaleToUnits(this.topMargin, true);
        this.layout.extraBottom = scaleToUnits(this.bottomMargin, true);
        this.layout.xDimension = scaleToUnits(this.xDimension, true);
        this.layout.yDimension = scaleToUnits(this.yDimension, true);
        this.layout.fontSize = scaleToUnits(this.fontSize, true);
    }

    public boolean writeTo(OutputStream stream) throws RenderException {
        boolean result = true;
        try {
            if (!prepare()) {
                return false;
            }
        } catch (RenderException ex) {
            if (this.errorMode == 1) {
                throw new RenderException(ex.getErrorMessage());
            } else if (this.errorMode != 2) {
                return false;
            } else {
                result = false;
                createTextBanner();
                if (UnitConverter.conversionFlag) {
                    return false;
                }
            }
        }
        if (writeStream(stream) != 0) {
            if (this.errorMode == 1) {
                throw new RenderException(RenderException.secondaryKey);
            } else {
                return false;
            }
        } else {
            return result;
        }
    }

    public BufferedImage renderImage() throws RenderException {
        try {
            if (!prepare()) {
                return null;
            }
        } catch (RenderException ex) {
            if (this.errorMode == 1) {
                throw new RenderException(ex.getErrorMessage());
            } else if (this.errorMode != 2) {
                return null;
            } else {
                createTextBanner();
                if (UnitConverter.conversionFlag) {
                    return null;
                }
            }
        }
        return this.image;
    }

    public boolean saveToFile(String filename) throws RenderException {
        boolean result = true;
        try {
            if (!prepare()) {
                return false;
            }
        } catch (RenderException ex) {
            if (this.errorMode == 1) {
                throw new RenderException(ex.getErrorMessage());
            } else if (this.errorMode != 2) {
                return false;
            } else {
                result = false;
                createTextBanner();
                if (UnitConverter.conversionFlag) {
                    return false;
                }
            }
        }
        if (writeFile(filename) != 0) {
            if (this.errorMode == 1) {
                throw new RenderException(RenderException.secondaryKey);
            } else {
                return false;
            }
        } else {
            return result;
        }
    }

    public void paintOnto(Graphics2D g2, Rectangle2D bounds) throws Exception {
        boolean z= UnitConverter.conversionFlag;
        this.encoderData.getOptions().setTildeEnabled(this.tildeEnabled);
        if (this.symbologyType == 26) {
            this.fnc1Mode = 1;
        }
        if (this.fnc1Mode == 1) {
            if (this.symbologyType != 26 && this.symbologyType != 102 && this.symbologyType != 103) {
                return;
            }
            this.encoderData.getOptions().setGs1(true);
            if (z) {
                return;
            }
        }
        this.encoderData.parse(this.text, this.secondaryText);
        this.symbology = SymbologyFactory.create(this.symbologyType);
        applySymbologyOptions();
        buildLayout();
        if (paintBackground(g2, bounds) != 0) {
            throw new RenderException(RenderException.primaryKey);
        }
        if (Config.flag) {
            UnitConverter.conversionFlag = !z;
        }
    }

    private boolean prepare() throws RenderException {
        this.layout.setBarReduction(this.barReductionMode, this.barReduction);
        this.layout.renderer.apply(1, this);
        this.encoderData.getOptions().setTildeEnabled(this.tildeEnabled);
        if (this.symbologyType == 26) {
            this.fnc1Mode = 1;
        }
        if (this.fnc1Mode == 1) {
            if (this.symbologyType != 26 && this.symbologyType != 102 && this.symbologyType != 103) {
                return false;
            }
            this.encoderData.getOptions().setGs1(true);
            if (UnitConverter.conversionFlag) {
                return false;
            }
            if (!this.encoderData.isValid(this.text)) {
                return false;
            }
        }
        try {
            this.encoderData.parse(this.text, this.secondaryText);
        } catch (Exception ex) {
            throw new RenderException(RenderException.secondaryKey);
        }
        this.symbology = SymbologyFactory.create(this.symbologyType);
        try {
            if (applySymbologyOptions() != 0) {
                throw new RenderException(RenderException.secondaryKey);
            }
        } catch (Exception ex2) {
            throw new RenderException(RenderException.secondaryKey);
        }
        try {
            if (buildLayout() != 0) {
                throw new RenderException(RenderException.primaryKey);
            } else if (this.layout == null) {
                throw new RenderException(RenderException.primaryKey);
            }
        } catch (Exception ex3) {
            throw new RenderException(RenderException.primaryKey);
        }
        if (drawText() != 0) {
            throw new RenderException(RenderException.primaryKey);
        } else if (this.image == null) {
            throw new RenderException(RenderException.primaryKey);
        } else {
            return true;
        }
    }

    private int applySymbologyOptions() throws Exception {
        boolean z= UnitConverter.conversionFlag;
        this.symbology.setShowQuietZone(this.showQuietZone);
        this.symbology.setWideRatio(this.wideRatio);
        this.symbology.setOutputFlag(this.outputFlag);
        FontRenderContext fontRenderContext = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).createGraphics().getFontRenderContext();
        LineMetrics lineMetrics = UnitConverter.scaleFont(this.textFont, this.dpi, this.unit).getLineMetrics("", fontRenderContext);
        int size = 5;
        if (this.minHeight > -1000.0f) {
            size = scaleToUnits(this.minHeight, true);
        }
        sizing: {
            if (!BarcodeEncoder.class.isInstance(this.symbology)) {
                size -= (int) (lineMetrics.getDescent() + 0.5d);
                this.symbology.setSize(size);
                if (!z) {
                    break sizing;
                }
            }
            double scaled = scaleToUnits(this.barHeight, true);
            if (this.stretch) {
                scaled = 1.0d;
            }
            size = (size - ((int) (((1.0d - this.symbology.getRatio()) * scaled) + 0.9d))) - ((int) (lineMetrics.getDescent() + 0.5d));
            this.symbology.setSize(size);
        }
        if (this.symbology.getType() == 43 || this.symbology.getType() == 44 || this.symbology.getType() == 45) {
            ((UpcEncoder) this.symbology).setNumberSystem(this.numberSystem);
        }
        if (this.symbology.hasAddOn()) {
            this.symbology.setAddOnHeight(this.addOnHeight);
        }
        if (this.symbology.getType() == 13 || this.symbology.getType() == 46 || this.symbology.getType() == 14) {
            ((ExtensionEncoder) this.symbology).hasExtension = this.showIsbnIssnText;
        }
        if (this.symbology.getType() == 15 || this.symbology.getType() == 16 || this.symbology.getType() == 47) {
            ((BarcodeEncoder2) this.symbology).hasExtension = this.showIsbnIssnText;
        }
        if (this.symbology.getType() == 3 || this.symbology.getType() == 4) {
            this.symbology.setGapRatio(this.gapRatio);
            this.symbology.setShowStartStop(this.showStartStop);
        }
        if (this.symbology.getType() == 0) {
            ((StartStopSymbology) this.symbology).setStartChar(this.startChar);
            ((StartStopSymbology) this.symbology).setEndChar(this.endChar);
        }
        if (this.symbology.getType() == 51) {
            ((ChecksumToggleSymbology) this.symbology).setShowChecksum(this.showChecksum);
        }
        if (this.symbology.getType() == 53) {
            ((ChecksumModeSymbology) this.symbology).setChecksumMode(this.checksumMode);
        }
        if (this.symbology.getType() == 38 || this.symbology.getType() == 37) {
            this.symbology.setShortBarHeight(this.shortBarHeight);
        }
        if (this.symbology.getType() == 101) {
            ((GridSymbology) this.symbology).width = this.dataMode;
            ((GridSymbology) this.symbology).height = this.errorCorrectionLevel;
            ((GridSymbology) this.symbology).left = this.rowCount;
            ((GridSymbology) this.symbology).top = this.columnCount;
            ((GridSymbology) this.symbology).bold = this.truncated;
            if (!this.macroEnabled) {
                return 0;
            }
            int tableValue = (this.macroSegmentCount * 100000) + this.macroSegmentIndex;
            this.encoderData.getTable().add(2756608, tableValue, 0);
            this.encoderData.getTable().add(2756609, this.macroFileId, 0);
            if (!z) {
                return 0;
            }
        }
        if (this.symbology.getType() == 102) {
            ((DataMatrixWriter) this.symbology).mode = this.dataMode;
            ((DataMatrixWriter) this.symbology).symbolIndex = this.dataMatrixFormat;
            dataMatrixMode: {
                if (this.fnc1Mode == 1) {
                    this.encoderData.getTable().add(2753537, 0, 0);
                    if (!z) {
                        break dataMatrixMode;
                    }
                }
                if (this.fnc1Mode == 2) {
                    this.encoderData.getTable().add(2753538, this.applicationIndicator, 0);
                }
            }
            if (!this.groupEnabled) {
                return 0;
            }
            int tableValue = (this.groupItemIndex << 16) + this.groupItemCount;
            this.encoderData.getTable().add(2756608, tableValue, 0);
            this.encoderData.getTable().add(2756609, this.groupId, 0);
            if (!z) {
                return 0;
            }
        }
        if (this.symbology.getType() != 103) {
            return 0;
        }
        ((QrTables) this.symbology).width = this.dataMode;
        ((QrTables) this.symbology).unitCount = this.qrVersion;
        ((QrTables) this.symbology).height = this.errorCorrectionLevel;
        ((QrTables) this.symbology).pinColor = this.qrMask;
        ((QrTables) this.symbology).unitType = this.eci;
        qrMode: {
            if (this.fnc1Mode == 1) {
                this.encoderData.getTable().add(2753537, 0, 0);
                if (!z) {
                    break qrMode;
                }
            }
            if (this.fnc1Mode == 2) {
                this.encoderData.getTable().add(2753538, this.applicationIndicator, 0);
            }
        }
        if (!this.groupEnabled) {
            return 0;
        }
        int tableValue = (this.groupItemIndex << 16) + this.groupItemCount;
        this.encoderData.getTable().add(2756608, tableValue, 0);
        return 0;
    }

    private int buildLayout() throws Exception {
        this.layout.setSource(this.symbology);
        if (this.symbology.checkTokens(this.encoderData) != 0) {
            throw new RenderException(RenderException.primaryKey);
        } else if (this.symbology.filterTokens(this.encoderData) != 0) {
            throw new RenderException(RenderException.primaryKey);
        } else {
            this.layout.font = UnitConverter.scaleFont(this.textFont, this.dpi, this.unit);
            this.layout.secondaryFont = UnitConverter.scaleFont(this.secondaryFont, this.dpi, this.unit);
            this.layout.applyStyle(this.applyChecksum, this.quietZone, this.bearerBar, this.displayText);
            if (this.layout.loadBars(this.encoderData) != 0) {
                throw new RenderException(RenderException.primaryKey);
            } else if (this.symbology.hasAddOn() && this.encoderData.getTail().length() > 0 && this.layout.loadAddOnBars(this.encoderData.selectList(false)) != 0) {
                throw new RenderException(RenderException.primaryKey);
            } else {
                this.layout.loadText(this.encoderData.selectList(true), this.encoderData.selectList(false));
                this.layout.setFillColor(this.barColor);
                this.layout.setBgColor(this.backgroundColor);
                this.layout.labelColor = this.textColor;
                this.layout.secondaryColor = this.secondaryColor;
                this.layout.applyColors();
                applyLayout();
                this.layout.applyBoxes(this.applyChecksum, this.quietZone, this.bearerBar, this.displayText);
                this.layout.applyValues();
                if (this.layout.scale < 1) {
                    throw new RenderException(RenderException.secondaryKey);
                } else if (this.layout.barHeight < 1) {
                    throw new RenderException(RenderException.secondaryKey);
                } else {
                    this.layout.layout(this.stretch, this.barAlignment);
                    return 0;
                }
            }
        }
    }

    // True on every call when textSpacing is below 2, otherwise about once in textSpacing calls.
    private boolean shouldDrawText() {
        int random = (int) (Math.random() * 1000.0d);
        if (this.textSpacing < 2) {
            return true;
        }
        return random % this.textSpacing == 0;
    }

    private int drawText() {
        boolean z= UnitConverter.conversionFlag;
        try {
            int w = (this.layout.width + this.layout.extraLeft) + this.layout.extraRight;
            int h = (this.layout.height + this.layout.extraTop) + this.layout.extraBottom;
            int textH = 0;
            if (this.showText && shouldDrawText() && this.textMode == 1) {
                Font font = UnitConverter.scaleFont(this.textFontSpec, this.dpi, this.unit);
                Graphics2D measure = new BufferedImage(1, 1, 1).createGraphics();
                measure.setFont(font);
                textH = measure.getFontMetrics().getHeight();
                if (this.orientation == 0 || this.orientation == 2) {
                    h += textH;
                    if (z) {
                        w += textH;
                    }
                } else {
                    w += textH;
                }
            }
            imageCreation: {
                if (this.orientation == 0 || this.orientation == 2) {
                    this.image = new BufferedImage(w, h, 1);
                    if (!z) {
                        break imageCreation;
                    }
                }
                this.image = new BufferedImage(h, w, 1);
            }
            this.layout.setShowText(this.showText);
            this.layout.setText(this.textContent);
            this.layout.setTextFont(UnitConverter.scaleFont(this.textFontSpec, this.dpi, this.unit));
            this.layout.setTextColor(this.textColorSpec);
            this.layout.setTextRate(this.textSpacing);
            this.layout.setTextMode(this.textMode);
            this.layout.setScaleText(this.textVisible);
            Graphics2D g2 = this.image.createGraphics();
            this.layout.paintRotated(g2, this.orientation);
            if (this.showText && shouldDrawText()) {
                g2.setColor(this.backgroundColor);
                if (this.orientation == 0 || this.orientation == 2) {
                    g2.fillRect(0, h - textH, w, textH);
                    if (z) {
                        g2.fillRect(0, w - textH, h, textH);
                    }
                } else {
                    g2.fillRect(0, w - textH, h, textH);
                }
                g2.setColor(this.textColorSpec);
                g2.setFont(UnitConverter.scaleFont(this.textFontSpec, this.dpi, this.unit));
                if (this.textMode == 1) {
                    Graphics2D g3 = new BufferedImage(1, 1, 1).createGraphics();
                    g3.setFont(UnitConverter.scaleFont(this.textFontSpec, this.dpi, this.unit));
                    int stringWidth = g3.getFontMetrics().stringWidth(this.textContent);
                    int x;
                    int y;
                    if (this.orientation == 0 || this.orientation == 2) {
                        x = (w / 2) - (stringWidth / 2);
                        y = h - g3.getFontMetrics().getDescent();
                        if (z) {
                            x = (h / 2) - (stringWidth / 2);
                            y = w - g3.getFontMetrics().getDescent();
                        }
                    } else {
                        x = (h / 2) - (stringWidth / 2);
                        y = w - g3.getFontMetrics().getDescent();
                    }
                    g2.drawString(this.textContent, x, y);
                }
            }
            return 0;
        } catch (Exception ex) {
            return 65537;
        }
    }

    private int paintBackground(Graphics graphics, Rectangle2D area) {
        try {
            int w = (this.layout.width + this.layout.extraLeft) + this.layout.extraRight;
            int h = (this.layout.height + this.layout.extraTop) + this.layout.extraBottom;
            graphics.setColor(Color.WHITE);
            if (this.orientation == 0 || this.orientation == 2) {
                graphics.fillRect((int) area.getX(), (int) area.getY(), w, h);
                if (UnitConverter.conversionFlag) {
                    graphics.fillRect((int) area.getX(), (int) area.getY(), h, w);
                }
            } else {
                graphics.fillRect((int) area.getX(), (int) area.getY(), h, w);
            }
            this.layout.setShowText(this.showText);
            this.layout.setText(this.textContent);
            this.layout.setTextFont(UnitConverter.scaleFont(this.textFontSpec, this.dpi, this.unit));
            this.layout.setTextColor(this.textColorSpec);
            this.layout.setTextRate(this.textSpacing);
            this.layout.setTextMode(this.textMode);
            this.layout.paintAt(graphics, this.orientation, area);
            return 0;
        } catch (Exception ex) {
            return 65537;
        }
    }

    private int writeFile(String filename) {
        if (this.outputFormat != 0 && this.outputFormat != 1 && this.outputFormat != 2) {
            return 65536;
        }
        if (System.getProperty(STRINGS[3]).indexOf(STRINGS[2]) == 0) {
            return 1073741823;
        }
        try {
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream stream = new FileOutputStream(file);
            int result = writeStream(stream);
            stream.close();
            return result;
        } catch (Exception ex) {
            return 1073741823;
        }
    }

    private int writeStream(OutputStream stream) {
        boolean z= UnitConverter.conversionFlag;
        if (this.outputFormat != 0 && this.outputFormat != 1 && this.outputFormat != 2) {
            return 65536;
        }
        if (System.getProperty(STRINGS[3]).indexOf(STRINGS[2]) == 0) {
            return 1073741823;
        }
        try {
            if (this.outputFormat == 1) {
                ImageWriterFactory.create(this.image, stream, this.dpi).write();
                if (!z) {
                    return 0;
                }
            }
            if (this.outputFormat == 0) {
                new PngWriter(this.image, stream).write();
                if (!z) {
                    return 0;
                }
            }
            if (this.outputFormat == 2) {
                new TiffWriter(stream, (byte) 2).write(this.image);
            }
            return 0;
        } catch (Exception ex) {
            return 1073741823;
        }
    }

    // Replaces the image with a plain one that only shows the banner text.
    private void createTextBanner() {
        boolean z= UnitConverter.conversionFlag;
        if (this.image != null) {
            this.image = null;
        }
        int pad1 = 0;
        int pad2 = 0;
        int pad3 = 0;
        int pad4 = 0;
        int pad5 = 0;
        int pad6 = 0;
        Color white = Color.WHITE;
        padding: {
            if (this.bannerPosition == 0) {
                pad1 = 0;
                pad2 = 0;
                pad3 = 40;
                pad4 = 100;
                if (!z) {
                    break padding;
                }
            }
            if (this.bannerPosition == 2) {
                pad1 = 20;
                pad2 = 0;
                pad3 = 20;
                pad4 = 100;
                if (!z) {
                    break padding;
                }
            }
            pad1 = 20;
            pad2 = 50;
            pad3 = 20;
            pad4 = 50;
        }
        int totalW = pad2 + pad4;
        int totalH = pad1 + pad3;
        int pad7 = 0;
        int textHeight = 0;
        int descent = 0;
        if (this.textBanner.length() > 0) {
            Graphics2D g2 = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
            g2.setFont(UnitConverter.scaleFont(this.bannerFont, this.dpi, this.unit));
            g2.setColor(this.bannerColor);
            int stringWidth = g2.getFontMetrics().stringWidth(this.textBanner);
            textHeight = g2.getFontMetrics().getHeight();
            descent = g2.getFontMetrics().getDescent();
            totalW += stringWidth;
            totalH += textHeight;
        }
        this.image = new BufferedImage(totalW, totalH, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = this.image.createGraphics();
        g2.setColor(white);
        g2.fillRect(0, 0, totalW, totalH);
        if (this.textBanner.length() > 0) {
            Graphics2D g3 = this.image.createGraphics();
            g3.setFont(UnitConverter.scaleFont(this.bannerFont, this.dpi, this.unit));
            g3.setColor(this.bannerColor);
            g3.drawString(this.textBanner, pad2, pad1 + textHeight - descent);
        }
        this.bannerWidth = totalW;
        this.bannerHeight = totalH;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSecondaryText() {
        return this.secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public int getPageCount() {
        return this.symbologyType;
    }

    public void setPageCount(int pageCount) {
        this.symbologyType = pageCount;
    }

    public boolean isVisible() {
        return this.tildeEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.applyChecksum = enabled;
    }

    public boolean isShowQuietZone() {
        return this.showQuietZone;
    }

    public void setShowQuietZone(boolean showQuietZone) {
        this.showQuietZone = showQuietZone;
    }

    public float getFontScale() {
        return this.shortBarHeight;
    }

    public void setFontScale(float shortBarHeight) {
        this.shortBarHeight = shortBarHeight;
    }

    public char getStartChar() {
        return this.startChar;
    }

    public void setStartChar(char startChar) {
        this.startChar = startChar;
    }

    public char getEndChar() {
        return this.endChar;
    }

    public void setEndChar(char endChar) {
        this.endChar = endChar;
    }

    public float getBarWidthScale() {
        return this.gapRatio;
    }

    public void setBarWidthScale(float gapRatio) {
        this.gapRatio = gapRatio;
    }

    public boolean isShowBarWidth() {
        return this.showStartStop;
    }

    public void setShowBarWidth(boolean showStartStop) {
        this.showStartStop = showStartStop;
    }

    public float getModuleWidth() {
        return this.wideRatio;
    }

    public void setModuleWidth(float wideRatio) {
        this.wideRatio = wideRatio;
    }

    public float getXDimension() {
        return this.xDimension;
    }

    public void setXDimension(float xDimension) {
        this.xDimension = xDimension;
    }

    public float getYDimension() {
        return this.yDimension;
    }

    public void setYDimension(float yDimension) {
        this.yDimension = yDimension;
    }

    public int getRotation2() {
        return this.numberSystem;
    }

    public void setRotation(int numberSystem) {
        this.numberSystem = numberSystem;
    }

    public float getBarHeightRatio() {
        return this.addOnHeight;
    }

    public void setBarHeightRatio(float addOnHeight) {
        this.addOnHeight = addOnHeight;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isShowChecksum() {
        return this.showChecksum;
    }

    public void setShowChecksum(boolean showChecksum) {
        this.showChecksum = showChecksum;
    }

    public int getChecksumMode() {
        return this.checksumMode;
    }

    public void setChecksumMode(int checksumMode) {
        this.checksumMode = checksumMode;
    }

    public boolean isEnabled() {
        return this.applyChecksum;
    }

    public void setVisible(boolean tildeEnabled) {
        this.tildeEnabled = tildeEnabled;
    }

    public int getWidth() {
        return this.dataMode;
    }

    public void setWidth(int dataMode) {
        this.dataMode = dataMode;
    }

    public int getHeight2() {
        return this.errorCorrectionLevel;
    }

    public void setHeight(int errorCorrectionLevel) {
        this.errorCorrectionLevel = errorCorrectionLevel;
    }

    public int getLeft() {
        return this.rowCount;
    }

    public void setLeft(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getTop() {
        return this.columnCount;
    }

    public void setTop(int columnCount) {
        this.columnCount = columnCount;
    }

    public boolean isBold() {
        return this.truncated;
    }

    public void setBold(boolean truncated) {
        this.truncated = truncated;
    }

    public boolean isItalic() {
        return this.macroEnabled;
    }

    public void setItalic(boolean macroEnabled) {
        this.macroEnabled = macroEnabled;
    }

    public int getAlign() {
        return this.macroSegmentCount;
    }

    public void setAlign(int macroSegmentCount) {
        this.macroSegmentCount = macroSegmentCount;
    }

    public int getColumns() {
        return this.macroSegmentIndex;
    }

    public void setColumns(int macroSegmentIndex) {
        this.macroSegmentIndex = macroSegmentIndex;
    }

    public int getRows() {
        return this.macroFileId;
    }

    public void setRows(int macroFileId) {
        this.macroFileId = macroFileId;
    }

    public int getBorderWidth() {
        return this.dataMatrixFormat;
    }

    public void setBorderWidth(int dataMatrixFormat) {
        this.dataMatrixFormat = dataMatrixFormat;
    }

    public boolean isUnderline() {
        return this.groupEnabled;
    }

    public void setUnderline(boolean groupEnabled) {
        this.groupEnabled = groupEnabled;
    }

    public int getLineSpacing() {
        return this.groupItemCount;
    }

    public void setLineSpacing(int groupItemCount) {
        this.groupItemCount = groupItemCount;
    }

    public int getIndent() {
        return this.groupItemIndex;
    }

    public void setIndent(int groupItemIndex) {
        this.groupItemIndex = groupItemIndex;
    }

    public int getPadding() {
        return this.groupId;
    }

    public void setPadding(int groupId) {
        this.groupId = groupId;
    }

    public int getOffsetX() {
        return this.labelBottom;
    }

    public void setOffsetX(int labelBottom) {
        this.labelBottom = labelBottom;
    }

    public int getOffsetY() {
        return this.qrVersion;
    }

    public void setOffsetY(int qrVersion) {
        this.qrVersion = qrVersion;
    }

    public int getStartRow() {
        return this.eci;
    }

    public void setStartRow(int eci) {
        this.eci = eci;
    }

    public int getEndRow() {
        return this.fnc1Mode;
    }

    public void setEndRow(int fnc1Mode) {
        this.fnc1Mode = fnc1Mode;
    }

    public int getZOrder() {
        return this.applicationIndicator;
    }

    public void setZOrder(int applicationIndicator) {
        this.applicationIndicator = applicationIndicator;
    }

    public int getPinColor() {
        return this.qrMask;
    }

    public void setPinColor(int qrMask) {
        this.qrMask = qrMask;
    }

    public int getTabStop() {
        return this.unit;
    }

    public void setTabStop(int unit) {
        this.unit = unit;
    }

    public float getScale() {
        return this.barcodeWidth;
    }

    public void setScale(float barcodeWidth) {
        this.barcodeWidth = barcodeWidth;
    }

    public float getOpacity() {
        return this.barcodeHeight;
    }

    public void setOpacity(float barcodeHeight) {
        this.barcodeHeight = barcodeHeight;
    }

    public float getRotation() {
        return this.barWidth;
    }

    public void setRotation(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getLeading() {
        return this.barHeight;
    }

    public void setLeading(float barHeight) {
        this.barHeight = barHeight;
    }

    public float getKerning() {
        return this.kerning;
    }

    public void setKerning(float kerning) {
        this.kerning = kerning;
    }

    public float getWeight() {
        return this.leftMargin;
    }

    public void setWeight(float leftMargin) {
        this.leftMargin = leftMargin;
    }

    public float getSpacing() {
        return this.rightMargin;
    }

    public void setSpacing(float rightMargin) {
        this.rightMargin = rightMargin;
    }

    public float getMarginLeft() {
        return this.topMargin;
    }

    public void setMarginLeft(float topMargin) {
        this.topMargin = topMargin;
    }

    public float getMarginRight() {
        return this.bottomMargin;
    }

    public void setMarginRight(float bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public float getMarginTop() {
        return this.minHeight;
    }

    public void setMarginTop(float minHeight) {
        this.minHeight = minHeight;
    }

    public boolean isShadowed() {
        return this.stretch;
    }

    public void setShadowed(boolean stretch) {
        this.stretch = stretch;
    }

    public int getFlags() {
        return this.barAlignment;
    }

    public void setFlags(int barAlignment) {
        this.barAlignment = barAlignment;
    }

    public Color getForeground() {
        return this.barColor;
    }

    public void setForeground(Color barColor) {
        this.barColor = barColor;
    }

    public Color getBackground() {
        return this.backgroundColor;
    }

    public void setBackground(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Color getBorderColor() {
        return this.textColor;
    }

    public void setBorderColor(Color textColor) {
        this.textColor = textColor;
    }

    public Font getFont() {
        return this.secondaryFont;
    }

    public void setFont(Font secondaryFont) {
        this.secondaryFont = secondaryFont;
    }

    public Color getHighlightColor() {
        return this.secondaryColor;
    }

    public void setHighlightColor(Color secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public boolean isFixedWidth() {
        return this.showIsbnIssnText;
    }

    public void setFixedWidth(boolean showIsbnIssnText) {
        this.showIsbnIssnText = showIsbnIssnText;
    }

    public int getErrorMode() {
        return this.errorMode;
    }

    public void setErrorMode(int errorMode) {
        this.errorMode = errorMode;
    }

    public String getLabel() {
        return this.textBanner;
    }

    public void setLabel(String textBanner) {
        if (textBanner == null) {
            return;
        }
        this.textBanner = textBanner;
    }

    public Font getHeaderFont() {
        return this.bannerFont;
    }

    public void setHeaderFont(Font bannerFont) {
        this.bannerFont = bannerFont;
    }

    public Color getLinkColor() {
        return this.bannerColor;
    }

    public void setLinkColor(Color bannerColor) {
        this.bannerColor = bannerColor;
    }

    public int getDpi() {
        return this.bannerPosition;
    }

    public void setDpi(int bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    public int getQuality() {
        return this.dpi;
    }

    public void setQuality(int dpi) {
        this.dpi = dpi;
    }

    public int getCompression() {
        return this.orientation;
    }

    public void setCompression(int orientation) {
        this.orientation = orientation;
    }

    public int getRenderMode() {
        return this.bearerBar;
    }

    public void setRenderMode(int bearerBar) {
        this.bearerBar = bearerBar;
    }

    public boolean isAntialias() {
        return this.displayText;
    }

    public void setAntialias(boolean displayText) {
        this.displayText = displayText;
    }

    public Font getFooterFont() {
        return this.textFont;
    }

    public void setFooterFont(Font textFont) {
        this.textFont = textFont;
    }

    public int getOutputFormat() {
        return this.outputFormat;
    }

    public void setOutputFormat(int outputFormat) {
        this.outputFormat = outputFormat;
    }

    public int getOutputQuality() {
        return this.barReductionMode;
    }

    public void setOutputQuality(int barReductionMode) {
        this.barReductionMode = barReductionMode;
    }

    public float getOutputScale() {
        return this.barReduction;
    }

    public void setOutputScale(float barReduction) {
        this.barReduction = barReduction;
    }

    public boolean isOutputFlag() {
        return this.outputFlag;
    }

    public void setOutputFlag(boolean outputFlag) {
        this.outputFlag = outputFlag;
    }

    public void setLayoutEngine(Object engine) {
        if (engine instanceof Renderer) {
            this.layout.renderer = (Renderer) engine;
            if (!UnitConverter.conversionFlag) {
                return;
            }
        }
        this.layout.renderer = new DefaultRenderer();
    }

    public float getDefaultSize() {
        int size = (this.layout.width + this.layout.extraLeft) + this.layout.extraRight;
        if (this.bannerWidth > 0) {
            size = this.bannerWidth;
        }
        switch (this.unit) {
            case 0:
                return getMaxPages();
            case 1:
                return UnitConverter.pixelsToCm(this.dpi, size);
            case 2:
                return UnitConverter.pixelsToInches(this.dpi, size);
            default:
                return 0.0f;
        }
    }

    public float getMinSize() {
        int size = (this.layout.height + this.layout.extraTop) + this.layout.extraBottom;
        if (this.bannerHeight > 0) {
            size = this.bannerHeight;
        }
        switch (this.unit) {
            case 0:
                return getMinPages();
            case 1:
                return UnitConverter.pixelsToCm(this.dpi, size);
            case 2:
                return UnitConverter.pixelsToInches(this.dpi, size);
            default:
                return 0.0f;
        }
    }

    public int getMaxPages() {
        if (this.bannerWidth > 0) {
            return this.bannerWidth;
        }
        return (this.layout.width + this.layout.extraLeft) + this.layout.extraRight;
    }

    public int getMinPages() {
        if (this.bannerHeight > 0) {
            return this.bannerHeight;
        }
        return (this.layout.height + this.layout.extraTop) + this.layout.extraBottom;
    }

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[4];
        char[] chars = "%.\\KY\u0013=[^".toCharArray();
        int len = chars.length;
        int i = 0;
        int limit = len;
        char[] chars2 = chars;
        int phase;
        if (len <= 1) {
            phase = 0;
        } else {
            phase = 1;
        }
        decode:
        while (true) {
            if (phase == 0) {
                char[] cur = chars2;
                int index = i;
                while (true) {
                    char ch = cur[index];
                    int key;
                    switch (i % 5) {
                        case 0:
                            key = 118;
                            break;
                        case 1:
                            key = 79;
                            break;
                        case 2:
                            key = 50;
                            break;
                        case 3:
                            key = 56;
                            break;
                        default:
                            key = 10;
                            break;
                    }
                    cur[index] = (char) (ch ^ key);
                    i++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    cur = chars2;
                    index = limit;
                }
                phase = 1;
            } else if ((limit = limit) <= i) {
                String str1 = new String(chars2).intern();
                int index = limit;
                decoded[0] = str1;
                char[] cur = "".toCharArray();
                int len1 = cur.length;
                i = 0;
                int limit2 = len1;
                char[] chars3 = cur;
                int phase2;
                if (len1 == 1) {
                    phase2 = 0;
                } else {
                    phase2 = 1;
                }
                while (true) {
                    if (phase2 == 0) {
                        char[] cur2 = chars3;
                        int index2 = i;
                        while (true) {
                            char ch = cur2[index2];
                            int key2;
                            switch (i % 5) {
                                case 0:
                                    key2 = 118;
                                    break;
                                case 1:
                                    key2 = 79;
                                    break;
                                case 2:
                                    key2 = 50;
                                    break;
                                case 3:
                                    key2 = 56;
                                    break;
                                default:
                                    key2 = 10;
                                    break;
                            }
                            cur2[index2] = (char) (ch ^ key2);
                            i++;
                            if ((limit2 = limit2) != 0) {
                                break;
                            }
                            cur2 = chars3;
                            index2 = limit2;
                        }
                        phase2 = 1;
                    } else if ((limit2 = limit2) <= i) {
                        String str2 = new String(chars3).intern();
                        int index2 = limit2;
                        decoded[1] = str2;
                        char[] cur2 = "Ga\u0001".toCharArray();
                        int len2 = cur2.length;
                        i = 0;
                        int limit3 = len2;
                        char[] chars4 = cur2;
                        int phase3;
                        if (len2 <= 1) {
                            phase3 = 0;
                        } else {
                            phase3 = 1;
                        }
                        while (true) {
                            if (phase3 == 0) {
                                char[] cur3 = chars4;
                                int index3 = i;
                                while (true) {
                                    char ch = cur3[index3];
                                    int key3;
                                    switch (i % 5) {
                                        case 0:
                                            key3 = 118;
                                            break;
                                        case 1:
                                            key3 = 79;
                                            break;
                                        case 2:
                                            key3 = 50;
                                            break;
                                        case 3:
                                            key3 = 56;
                                            break;
                                        default:
                                            key3 = 10;
                                            break;
                                    }
                                    cur3[index3] = (char) (ch ^ key3);
                                    i++;
                                    if ((limit3 = limit3) != 0) {
                                        break;
                                    }
                                    cur3 = chars4;
                                    index3 = limit3;
                                }
                                phase3 = 1;
                            } else if ((limit3 = limit3) <= i) {
                                String str3 = new String(chars4).intern();
                                int index3 = limit3;
                                decoded[2] = str3;
                                char[] cur3 = "\u001c.DY$\u0000*@Kc\u0019!".toCharArray();
                                int len3 = cur3.length;
                                i = 0;
                                int limit4 = len3;
                                char[] chars5 = cur3;
                                int phase4;
                                if (len3 <= 1) {
                                    phase4 = 0;
                                } else {
                                    phase4 = 1;
                                }
                                while (true) {
                                    if (phase4 == 0) {
                                        char[] cur4 = chars5;
                                        int index4 = i;
                                        while (true) {
                                            char ch = cur4[index4];
                                            int key4;
                                            switch (i % 5) {
                                                case 0:
                                                    key4 = 118;
                                                    break;
                                                case 1:
                                                    key4 = 79;
                                                    break;
                                                case 2:
                                                    key4 = 50;
                                                    break;
                                                case 3:
                                                    key4 = 56;
                                                    break;
                                                default:
                                                    key4 = 10;
                                                    break;
                                            }
                                            cur4[index4] = (char) (ch ^ key4);
                                            i++;
                                            if ((limit4 = limit4) != 0) {
                                                break;
                                            }
                                            cur4 = chars5;
                                            index4 = limit4;
                                        }
                                        phase4 = 1;
                                    } else if ((limit4 = limit4) <= i) {
                                        String str4 = new String(chars5).intern();
                                        int index4 = limit4;
                                        decoded[3] = str4;
                                        STRINGS = decoded;
                                        break decode;
                                    } else {
                                        phase4 = 0;
                                    }
                                }
                            } else {
                                phase3 = 0;
                            }
                        }
                    } else {
                        phase2 = 0;
                    }
                }
            } else {
                phase = 0;
            }
        }
    }
}
