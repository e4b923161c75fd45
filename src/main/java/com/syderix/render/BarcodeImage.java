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
    private boolean showHumanText;
    private boolean showQuietZone;
    private float fontScale;
    private char startChar;
    private char endChar;
    private float barWidthScale;
    private boolean showBarWidth;
    private float moduleWidth;
    private float xDimension;
    private float yDimension;
    private int rotation;
    private float barHeight;
    private float fontSize;
    private boolean showChecksum;
    private int checksumMode;
    private boolean showBorder;
    private int width;
    private int height;
    private int left;
    private int top;
    private boolean bold;
    private boolean italic;
    private int align;
    private int mode;
    private int extra;
    private int margin;
    private boolean showLabel;
    private int labelLeft;
    private int labelRight;
    private int labelTop;
    private int labelBottom;
    private int unitCount;
    private int unitType;
    private int drawMode;
    private int drawArg;
    private int pinColor;
    private int fontStyle;
    private float scale;
    private float opacity;
    private float rotationAngle;
    private float leading;
    private float kerning;
    private float weight;
    private float spacing;
    private float marginLeft;
    private float marginRight;
    private float minHeight;
    private boolean shadowed;
    private int flags;
    private Color barColor;
    private Color backgroundColor;
    private Color textColor;
    private Font textFont;
    private Color borderColor;
    private boolean fixedWidth;
    private int errorMode;
    private String textBanner;
    private Font bannerFont;
    private Color bannerColor;
    private int bannerPosition;
    private int bannerWidth;
    private int bannerHeight;
    private int dpi;
    private int orientation;
    private int labelPosition;
    private int labelOffset;
    private boolean antiAlias;
    private Font labelFont;
    private boolean showText;
    private int textSpacing;
    private String textContent;
    private Font textFontSpec;
    private Color textColorSpec;
    private int textMode;
    private boolean textVisible;
    private int outputFormat;
    private int outputQuality;
    private float outputScale;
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
        this.fontScale = 0.4f;
        this.startChar = 'A';
        this.endChar = 'A';
        this.barWidthScale = 1.0f;
        this.showBarWidth = true;
        this.moduleWidth = 2.0f;
        this.xDimension = 1.0f;
        this.yDimension = 1.0f;
        this.rotation = 0;
        this.barHeight = 0.8f;
        this.fontSize = 15.0f;
        this.showChecksum = false;
        this.checksumMode = 2;
        this.showBorder = false;
        this.width = 1;
        this.height = 2;
        this.left = 3;
        this.top = 5;
        this.bold = false;
        this.italic = false;
        this.align = 0;
        this.mode = 0;
        this.extra = 0;
        this.margin = 0;
        this.showLabel = false;
        this.labelLeft = 1;
        this.labelRight = 1;
        this.labelTop = 0;
        this.labelBottom = 0;
        this.unitCount = 1;
        this.unitType = 3;
        this.drawMode = 0;
        this.drawArg = 0;
        this.pinColor = -1;
        this.fontStyle = 0;
        this.scale = 0.0f;
        this.opacity = 0.0f;
        this.weight = 0.0f;
        this.spacing = 0.0f;
        this.marginLeft = 0.0f;
        this.marginRight = 0.0f;
        this.minHeight = -10000.0f;
        this.rotationAngle = 0.0f;
        this.leading = 0.0f;
        this.kerning = 0.0f;
        this.shadowed = false;
        this.flags = 1;
        this.barColor = Color.BLACK;
        this.backgroundColor = Color.WHITE;
        this.textColor = Color.BLACK;
        this.textFont = new Font(STRINGS[0], 0, 12);
        this.borderColor = Color.BLACK;
        this.fixedWidth = true;
        this.errorMode = 0;
        this.textBanner = "";
        this.bannerFont = new Font(STRINGS[0], 0, 12);
        this.bannerColor = Color.BLACK;
        this.bannerPosition = 1;
        this.bannerWidth = 0;
        this.bannerHeight = 0;
        this.dpi = 72;
        this.orientation = 0;
        this.labelPosition = -1;
        this.labelOffset = 0;
        this.antiAlias = true;
        this.labelFont = new Font(STRINGS[0], 0, 24);
        this.showText = true;
        this.textSpacing = 3;
        this.textContent = STRINGS[1];
        this.textFontSpec = new Font(STRINGS[0], 0, 12);
        this.textColorSpec = Color.RED;
        this.textMode = 0;
        this.textVisible = true;
        this.outputFormat = 0;
        this.outputQuality = 0;
        this.outputScale = 0.0f;
        this.outputFlag = false;
        applyLayout();
        if (z) {
            Config.flag = !Config.flag;
        }
    }

    // Converts a measurement in the configured unit into pixels.
    private int scaleToUnits(float value, boolean clamp) {
        if (this.fontStyle == 1) {
            return UnitConverter.toPixels(this.dpi, value, clamp);
        }
        if (this.fontStyle == 2) {
            return UnitConverter.inchesToPixels(this.dpi, value, clamp);
        }
        return UnitConverter.toSizeClamped(value, clamp);
    }

    private void applyLayout() {
        float availW = (this.scale - this.weight) - this.spacing;
        float availH = (this.opacity - this.marginLeft) - this.marginRight;
        if (availW > 0.0f) {
            this.layout.width = scaleToUnits(availW, true);
        }
        if (availH > 0.0f) {
            this.layout.height = scaleToUnits(availH, true);
        }
        this.layout.scale = scaleToUnits(this.rotationAngle, false);
        this.layout.barHeight = scaleToUnits(this.leading, false);
        if (this.symbology != null && this.shadowed) {
            this.layout.scale = 1;
            this.layout.barHeight = 1;
        }
        this.layout.extraLeft = scaleToUnits(this.weight, true);
        this.layout.extraRight = scaleToUnits(this.spacing, true);
        this.layout.extraTop = scaleToUnits(this.marginLeft, true);
        this.layout.extraBottom = scaleToUnits(this.marginRight, true);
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
        this.encoderData.getOptions().setCollated(this.showBorder);
        if (this.symbologyType == 26) {
            this.drawMode = 1;
        }
        if (this.drawMode == 1) {
            if (this.symbologyType != 26 && this.symbologyType != 102 && this.symbologyType != 103) {
                return;
            }
            this.encoderData.getOptions().setDuplex(true);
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
        this.layout.setBarReduction(this.outputQuality, this.outputScale);
        this.layout.renderer.apply(1, this);
        this.encoderData.getOptions().setCollated(this.showBorder);
        if (this.symbologyType == 26) {
            this.drawMode = 1;
        }
        if (this.drawMode == 1) {
            if (this.symbologyType != 26 && this.symbologyType != 102 && this.symbologyType != 103) {
                return false;
            }
            this.encoderData.getOptions().setDuplex(true);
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
        this.symbology.setWideRatio(this.moduleWidth);
        this.symbology.setOutputFlag(this.outputFlag);
        FontRenderContext fontRenderContext = new BufferedImage(100, 100, 1).createGraphics().getFontRenderContext();
        LineMetrics lineMetrics = UnitConverter.scaleFont(this.labelFont, this.dpi, this.fontStyle).getLineMetrics("", fontRenderContext);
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
            double scaled = (double) scaleToUnits(this.leading, true);
            if (this.shadowed) {
                scaled = 1.0d;
            }
            size = (size - ((int) (((1.0d - this.symbology.getRatio()) * scaled) + 0.9d))) - ((int) (lineMetrics.getDescent() + 0.5d));
            this.symbology.setSize(size);
        }
        if (this.symbology.getType() == 43 || this.symbology.getType() == 44 || this.symbology.getType() == 45) {
            ((UpcEncoder) this.symbology).setNumberSystem(this.rotation);
        }
        if (this.symbology.hasAddOn()) {
            this.symbology.setAddOnHeight(this.barHeight);
        }
        if (this.symbology.getType() == 13 || this.symbology.getType() == 46 || this.symbology.getType() == 14) {
            ((ExtensionEncoder) this.symbology).hasExtension = this.fixedWidth;
        }
        if (this.symbology.getType() == 15 || this.symbology.getType() == 16 || this.symbology.getType() == 47) {
            ((BarcodeEncoder2) this.symbology).hasExtension = this.fixedWidth;
        }
        if (this.symbology.getType() == 3 || this.symbology.getType() == 4) {
            this.symbology.setGapRatio(this.barWidthScale);
            this.symbology.setShowStartStop(this.showBarWidth);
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
            this.symbology.setShortBarHeight(this.fontScale);
        }
        if (this.symbology.getType() == 101) {
            ((GridSymbology) this.symbology).width = this.width;
            ((GridSymbology) this.symbology).height = this.height;
            ((GridSymbology) this.symbology).left = this.left;
            ((GridSymbology) this.symbology).top = this.top;
            ((GridSymbology) this.symbology).bold = this.bold;
            if (!this.italic) {
                return 0;
            }
            int tableValue = (this.align * 100000) + this.mode;
            this.encoderData.getTable().add(2756608, tableValue, 0);
            this.encoderData.getTable().add(2756609, this.extra, 0);
            if (!z) {
                return 0;
            }
        }
        if (this.symbology.getType() == 102) {
            ((DataMatrixWriter) this.symbology).mode = this.width;
            ((DataMatrixWriter) this.symbology).symbolIndex = this.margin;
            dataMatrixMode: {
                if (this.drawMode == 1) {
                    this.encoderData.getTable().add(2753537, 0, 0);
                    if (!z) {
                        break dataMatrixMode;
                    }
                }
                if (this.drawMode == 2) {
                    this.encoderData.getTable().add(2753538, this.drawArg, 0);
                }
            }
            if (!this.showLabel) {
                return 0;
            }
            int tableValue = (this.labelRight << 16) + this.labelLeft;
            this.encoderData.getTable().add(2756608, tableValue, 0);
            this.encoderData.getTable().add(2756609, this.labelTop, 0);
            if (!z) {
                return 0;
            }
        }
        if (this.symbology.getType() != 103) {
            return 0;
        }
        ((QrTables) this.symbology).width = this.width;
        ((QrTables) this.symbology).unitCount = this.unitCount;
        ((QrTables) this.symbology).height = this.height;
        ((QrTables) this.symbology).pinColor = this.pinColor;
        ((QrTables) this.symbology).unitType = this.unitType;
        qrMode: {
            if (this.drawMode == 1) {
                this.encoderData.getTable().add(2753537, 0, 0);
                if (!z) {
                    break qrMode;
                }
            }
            if (this.drawMode == 2) {
                this.encoderData.getTable().add(2753538, this.drawArg, 0);
            }
        }
        if (!this.showLabel) {
            return 0;
        }
        int tableValue = (this.labelRight << 16) + this.labelLeft;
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
            this.layout.font = UnitConverter.scaleFont(this.labelFont, this.dpi, this.fontStyle);
            this.layout.secondaryFont = UnitConverter.scaleFont(this.textFont, this.dpi, this.fontStyle);
            this.layout.applyStyle(this.showHumanText, this.labelPosition, this.labelOffset, this.antiAlias);
            if (this.layout.loadBars(this.encoderData) != 0) {
                throw new RenderException(RenderException.primaryKey);
            } else if (this.symbology.hasAddOn() && this.encoderData.getTail().length() > 0 && this.layout.loadAddOnBars(this.encoderData.selectList(false)) != 0) {
                throw new RenderException(RenderException.primaryKey);
            } else {
                this.layout.loadText(this.encoderData.selectList(true), this.encoderData.selectList(false));
                this.layout.setFillColor(this.barColor);
                this.layout.setBgColor(this.backgroundColor);
                this.layout.labelColor = this.textColor;
                this.layout.secondaryColor = this.borderColor;
                this.layout.applyColors();
                applyLayout();
                this.layout.applyBoxes(this.showHumanText, this.labelPosition, this.labelOffset, this.antiAlias);
                this.layout.applyValues();
                if (this.layout.scale < 1) {
                    throw new RenderException(RenderException.secondaryKey);
                } else if (this.layout.barHeight < 1) {
                    throw new RenderException(RenderException.secondaryKey);
                } else {
                    this.layout.layout(this.shadowed, this.flags);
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
                Font font = UnitConverter.scaleFont(this.textFontSpec, this.dpi, this.fontStyle);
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
            this.layout.setTextFont(UnitConverter.scaleFont(this.textFontSpec, this.dpi, this.fontStyle));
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
                g2.setFont(UnitConverter.scaleFont(this.textFontSpec, this.dpi, this.fontStyle));
                if (this.textMode == 1) {
                    Graphics2D g3 = new BufferedImage(1, 1, 1).createGraphics();
                    g3.setFont(UnitConverter.scaleFont(this.textFontSpec, this.dpi, this.fontStyle));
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
            this.layout.setTextFont(UnitConverter.scaleFont(this.textFontSpec, this.dpi, this.fontStyle));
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
            Graphics2D g2 = new BufferedImage(1, 1, 1).createGraphics();
            g2.setFont(UnitConverter.scaleFont(this.bannerFont, this.dpi, this.fontStyle));
            g2.setColor(this.bannerColor);
            int stringWidth = g2.getFontMetrics().stringWidth(this.textBanner);
            textHeight = g2.getFontMetrics().getHeight();
            descent = g2.getFontMetrics().getDescent();
            totalW += stringWidth;
            totalH += textHeight;
        }
        this.image = new BufferedImage(totalW, totalH, 1);
        Graphics2D g2 = this.image.createGraphics();
        g2.setColor(white);
        g2.fillRect(0, 0, totalW, totalH);
        if (this.textBanner.length() > 0) {
            Graphics2D g3 = this.image.createGraphics();
            g3.setFont(UnitConverter.scaleFont(this.bannerFont, this.dpi, this.fontStyle));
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
        return this.showBorder;
    }

    public void setEnabled(boolean enabled) {
        this.showHumanText = enabled;
    }

    public boolean isShowQuietZone() {
        return this.showQuietZone;
    }

    public void setShowQuietZone(boolean showQuietZone) {
        this.showQuietZone = showQuietZone;
    }

    public float getFontScale() {
        return this.fontScale;
    }

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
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
        return this.barWidthScale;
    }

    public void setBarWidthScale(float barWidthScale) {
        this.barWidthScale = barWidthScale;
    }

    public boolean isShowBarWidth() {
        return this.showBarWidth;
    }

    public void setShowBarWidth(boolean showBarWidth) {
        this.showBarWidth = showBarWidth;
    }

    public float getModuleWidth() {
        return this.moduleWidth;
    }

    public void setModuleWidth(float moduleWidth) {
        this.moduleWidth = moduleWidth;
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
        return this.rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public float getBarHeightRatio() {
        return this.barHeight;
    }

    public void setBarHeightRatio(float barHeight) {
        this.barHeight = barHeight;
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
        return this.showHumanText;
    }

    public void setVisible(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight2() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLeft() {
        return this.left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public boolean isBold() {
        return this.bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return this.italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public int getAlign() {
        return this.align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getColumns() {
        return this.mode;
    }

    public void setColumns(int mode) {
        this.mode = mode;
    }

    public int getRows() {
        return this.extra;
    }

    public void setRows(int extra) {
        this.extra = extra;
    }

    public int getBorderWidth() {
        return this.margin;
    }

    public void setBorderWidth(int margin) {
        this.margin = margin;
    }

    public boolean isUnderline() {
        return this.showLabel;
    }

    public void setUnderline(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public int getLineSpacing() {
        return this.labelLeft;
    }

    public void setLineSpacing(int labelLeft) {
        this.labelLeft = labelLeft;
    }

    public int getIndent() {
        return this.labelRight;
    }

    public void setIndent(int labelRight) {
        this.labelRight = labelRight;
    }

    public int getPadding() {
        return this.labelTop;
    }

    public void setPadding(int labelTop) {
        this.labelTop = labelTop;
    }

    public int getOffsetX() {
        return this.labelBottom;
    }

    public void setOffsetX(int labelBottom) {
        this.labelBottom = labelBottom;
    }

    public int getOffsetY() {
        return this.unitCount;
    }

    public void setOffsetY(int unitCount) {
        this.unitCount = unitCount;
    }

    public int getStartRow() {
        return this.unitType;
    }

    public void setStartRow(int unitType) {
        this.unitType = unitType;
    }

    public int getEndRow() {
        return this.drawMode;
    }

    public void setEndRow(int drawMode) {
        this.drawMode = drawMode;
    }

    public int getZOrder() {
        return this.drawArg;
    }

    public void setZOrder(int drawArg) {
        this.drawArg = drawArg;
    }

    public int getPinColor() {
        return this.pinColor;
    }

    public void setPinColor(int pinColor) {
        this.pinColor = pinColor;
    }

    public int getTabStop() {
        return this.fontStyle;
    }

    public void setTabStop(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getOpacity() {
        return this.opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getRotation() {
        return this.rotationAngle;
    }

    public void setRotation(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public float getLeading() {
        return this.leading;
    }

    public void setLeading(float leading) {
        this.leading = leading;
    }

    public float getKerning() {
        return this.kerning;
    }

    public void setKerning(float kerning) {
        this.kerning = kerning;
    }

    public float getWeight() {
        return this.weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getSpacing() {
        return this.spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public float getMarginLeft() {
        return this.marginLeft;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public float getMarginRight() {
        return this.marginRight;
    }

    public void setMarginRight(float marginRight) {
        this.marginRight = marginRight;
    }

    public float getMarginTop() {
        return this.minHeight;
    }

    public void setMarginTop(float minHeight) {
        this.minHeight = minHeight;
    }

    public boolean isShadowed() {
        return this.shadowed;
    }

    public void setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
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
        return this.textFont;
    }

    public void setFont(Font textFont) {
        this.textFont = textFont;
    }

    public Color getHighlightColor() {
        return this.borderColor;
    }

    public void setHighlightColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public boolean isFixedWidth() {
        return this.fixedWidth;
    }

    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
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
        return this.labelOffset;
    }

    public void setRenderMode(int labelOffset) {
        this.labelOffset = labelOffset;
    }

    public boolean isAntialias() {
        return this.antiAlias;
    }

    public void setAntialias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    public Font getFooterFont() {
        return this.labelFont;
    }

    public void setFooterFont(Font labelFont) {
        this.labelFont = labelFont;
    }

    public int getOutputFormat() {
        return this.outputFormat;
    }

    public void setOutputFormat(int outputFormat) {
        this.outputFormat = outputFormat;
    }

    public int getOutputQuality() {
        return this.outputQuality;
    }

    public void setOutputQuality(int outputQuality) {
        this.outputQuality = outputQuality;
    }

    public float getOutputScale() {
        return this.outputScale;
    }

    public void setOutputScale(float outputScale) {
        this.outputScale = outputScale;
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
        switch (this.fontStyle) {
            case 0:
                return (float) getMaxPages();
            case 1:
                return UnitConverter.divideByUnit(this.dpi, size);
            case 2:
                return UnitConverter.divideByCm(this.dpi, size);
            default:
                return 0.0f;
        }
    }

    public float getMinSize() {
        int size = (this.layout.height + this.layout.extraTop) + this.layout.extraBottom;
        if (this.bannerHeight > 0) {
            size = this.bannerHeight;
        }
        switch (this.fontStyle) {
            case 0:
                return (float) getMinPages();
            case 1:
                return UnitConverter.divideByUnit(this.dpi, size);
            case 2:
                return UnitConverter.divideByCm(this.dpi, size);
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
