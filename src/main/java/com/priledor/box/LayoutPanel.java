/*
 * Lays out and paints a barcode symbol as nested boxes: a margin around padding around content,
 * plus a border box holding the human-readable text results. A Config source, set through
 * setSource, turns token codes into bar models and text, and supplies the style and ratios that
 * applyValues pushes into the content box. applyStyle resolves the checksum, quiet-zone, bearer
 * and text options, and applyBoxes then turns those modes into padding and margin sizes;
 * applyColors hands colors to each box. layout sizes everything through computeLayout and spreads
 * any leftover target space into the extra offsets. paintRotated and paintAt use those offsets as
 * the drawing origin, optionally rotating the picture through an indexed image.
 */
package com.priledor.box;

import com.syderix.render.core.symbology.Config;
import com.dorvovik.tokens.TokenCompiler;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class LayoutPanel extends ColoredRect
{
	/**
	 * Margin wraps padding, which wraps content; setPosition and computeLayout derive each box's
	 * position and size from its neighbour's insets.
	 */
	private ContentBox contentBox;
	private PaddingBox paddingBox;
	private MarginBox marginBox;
	private BorderBox borderBox;	
	private Config source;
	/**
	 * Set only through applyStyle; applyChecksum decides whether loadBars adds a checksum and is
	 * passed to the source's text methods.
	 */
	private boolean applyChecksum; 
	/**
	 * Mode 1 puts margins on all sides, sized from originX and originY; mode 2 puts them on top
	 * and bottom only; any other value gives none.
	 */
	private int bearerMode; 
	/**
	 * Mode 1 pads all sides by 10*scale, mode 2 pads left and right only, and any other value
	 * gives no padding.
	 */
	private int quietZoneMode; 
	private boolean showHumanText; 
	public Font font;
	public Color labelColor;
	public Font secondaryFont;
	public Color secondaryColor;
	/**
	 * Receives the codes and bar arrays from loadBars, tagged with the first arguments 2, 3 and 4.
	 */
	public Renderer renderer = new DefaultRenderer();
	/**
	 * Module width handed to the content box; layout only ever multiplies it by whole-number
	 * factors of at least 1.
	 */
	public int scale;
	public int barHeight; 
	/**
	 * Blank space around the laid-out box, also used as the painting origin; layout adds to these
	 * fields rather than resetting them, so repeated calls accumulate.
	 */
	public int extraLeft; 
	public int extraRight;
	public int extraTop;
	public int extraBottom;
	public int xDimension; 
	public int yDimension; 
	public int fontSize; 
	/**
	 * These start at 3 and size the bearer margins in applyBoxes, but each paint overwrites them
	 * with extraLeft and extraTop, so later applyBoxes calls use those values.
	 */
	public int originX; 
	public int originY;
	public int border; 
	public int barReductionMode; 
	public float barReduction; 
	public Color fillColor; 
	public Color bgColor; 

	private boolean showText; 
	private String text;
	private Font textFont;
	private Color textColor;
	/**
	 * setTextRate keeps this at 1 or more; a value above 1 makes the overlay text appear only on a
	 * random share of paints.
	 */
	private int textRate;
	private int textMode;
	private boolean scaleText;
	
	public LayoutPanel()
	{
		super();
		int flowFlag = Bar2.flag;
        
		contentBox = new ContentBox();
		paddingBox = new PaddingBox();
		marginBox = new MarginBox();
		borderBox = new BorderBox();
		source = null;
		bearerMode = 0;
		quietZoneMode = 0;
		applyChecksum = false;

		bearerMode = 0;
		quietZoneMode = 0;
		showHumanText = true;        
        
		// fontName is set by the static initializer, which runs at class initialization before any
		// constructor.
		font = new Font( fontName, Font.PLAIN, 9 ); 
		labelColor = Color.BLACK;
		secondaryFont = new Font( fontName, Font.PLAIN, 9 ); 
		secondaryColor = Color.BLACK;

		scale = 1;
		barHeight = 80;
		extraLeft = 0;
		extraRight = 0;
        extraTop = 0;
        extraBottom = 0;
		xDimension = 0; 
		yDimension = 32;
		fontSize = 80;
        originX = 3;
        originY = 3;

		barReductionMode = 0; 
		barReduction = 0;

		fillColor = Color.BLACK; 
		bgColor = Color.WHITE;
		
		showText = false; 
		text = "";
		textFont = new Font( fontName, Font.PLAIN, 12 );
		textColor = Color.RED;
		textRate = 1;
		textMode = 0;
		
        if( flowFlag != 0 )
        {
            Config.flag = !Config.flag;
        }
	}
	
	/**
	 * Only bars built afterwards by loadBars or loadAddOnBars pick this up, because configure
	 * copies the values into each Bar.
	 */
	public void setBarReduction( int mode, float reduction )
	{
		this.barReductionMode = mode;
		this.barReduction = reduction;
	}
	
	/**
	 * Requires source to be set; each stored option is whatever the source's resolve method
	 * returns, not the raw argument.
	 */
	public void applyStyle( boolean checksum, int quietZone, int bearer, boolean text )
	{
		applyChecksum = source.resolveChecksum(checksum);
		quietZoneMode = source.resolveQuietZone(quietZone);
		bearerMode = source.resolveBearer(bearer);
		showHumanText = source.resolveShowText(text);
	}
	
	/**
	 * The arguments are not read; the modes stored by applyStyle decide the sizes, so applyStyle
	 * must run first. With scale 2 and quiet-zone mode 1, padding is 20 pixels on every side.
	 */
	public void applyBoxes( boolean checksum, int quietZone, int bearer, boolean text )
	{
		int flowFlag = Bar2.flag;
                
		int _lr = 10*scale;
		int _tb = 10*scale;

		switch( quietZoneMode )
		{
			case 1:
				paddingBox.left = _lr;
				paddingBox.right = _lr;
				paddingBox.top = _tb;
				paddingBox.bottom = _tb;
                if( flowFlag == 0 )
                {
                    break;
                }
			case 2: 
				paddingBox.left = _lr;
				paddingBox.right = _lr;
				paddingBox.top = 0;
				paddingBox.bottom = 0;
                if( flowFlag == 0 )
                {
				    break;
                }
			default:
				paddingBox.left = 0;
				paddingBox.right = 0;
				paddingBox.top = 0;
				paddingBox.bottom = 0;
			break;
		}
		
		switch( bearerMode )
		{
			case 1: 
				marginBox.left = originX;
				marginBox.right = originX;
				marginBox.top = originY;
				marginBox.bottom = originY;
                if( flowFlag == 0 )
                {
				    break;
                }
			case 2: 
				marginBox.left = 0;
				marginBox.right = 0;
				marginBox.top = originY;
				marginBox.bottom = originY;
                if( flowFlag == 0 )
                {
				    break;
                }
			default:
				marginBox.left = 0;
				marginBox.right = 0;
				marginBox.top = 0;
				marginBox.bottom = 0;
		}
		
	}

	/**
	 * Returns 4096 and loads nothing when no source is set, otherwise 0. The codes are read from
	 * the compiler and optionally get a checksum, then become a row of linear Bars and a grid of
	 * Bars; only the grid bars also reduce their height.
	 */
	public int loadBars( TokenCompiler src )
	{
		int flowFlag = Bar2.flag;
		if( source == null )
		{
			return 4096;
		}
		
		int[] c = source.readCodes( src );
		if( applyChecksum )
		{
			c = source.addChecksum(c);
		}

		renderer.setData( 2, c );
		Bar2[] bars = source.toBars( c );
		if( bars != null && bars.length > 0 )
		{
			// Arrays are replaced only when the source yields elements, so an empty or null result
			// keeps the previous bars.
			contentBox.bars = new Bar[bars.length];
			for( int i = 0; i < bars.length; i++ )
			{
				contentBox.bars[i] = new Bar();
				contentBox.bars[i].model = bars[i];
				contentBox.bars[i].configure( barReductionMode, barReduction, false );
                if( flowFlag != 0 )
                {
                    break;
                }
			}
		}
		Bar2[][] grid = source.toGrid( c );
		if( grid != null && grid.length > 0 )
		{
			// The column count comes from grid[0], so no later row may be longer than the first.
			contentBox.gridBars = new Bar[grid.length][grid[0].length];
			for( int x = 0; x < grid.length; x++ )
			{
				for( int y = 0; y < grid[x].length; y++ )
				{
					contentBox.gridBars[x][y] = new Bar();
					contentBox.gridBars[x][y].model = grid[x][y];
					contentBox.gridBars[x][y].configure( barReductionMode, barReduction, true );
                    if( flowFlag != 0 )
                    {
                        break;
                    }
				}
                if( flowFlag != 0 )
                {
                    break;
                }				
			}
		}
        // Passed whether or not they were rebuilt above, so the renderer gets whatever the content
        // box currently holds, possibly null.
        renderer.setData( 3, contentBox.bars );
        renderer.setData( 4, contentBox.gridBars );

		return 0;
	}

	/**
	 * Returns 4096 without a source and 256 when no add-on bars come back, in which case the
	 * previous ones are kept. Otherwise it returns 0 after rebuilding them.
	 */
	public int loadAddOnBars( int[] codes )
	{
		int flowFlag = Bar2.flag;
		if( source == null )
		{
			return 4096;
		}
		
		Bar2[] bars = source.toAddOnBars( codes, 1 );
		if( bars != null && bars.length > 0 )
		{
			contentBox.addOnBars = new Bar[bars.length];
			for( int i = 0; i < bars.length; i++ )
			{
				contentBox.addOnBars[i] = new Bar();
				contentBox.addOnBars[i].model = bars[i];
				contentBox.addOnBars[i].configure( barReductionMode, barReduction, false );
                if( flowFlag != 0 )
                {
                    break;
                }
			}

			return 0;
		}
		return 256;
	}

	/**
	 * Builds the border box's text results, each linked to the bar array it labels. It must run
	 * after the bar loaders so those arrays are current. It does nothing when human text is hidden
	 * or the main text is null or empty.
	 */
	public void loadText( int[] codes, int[] addOnCodes )
	{
		int flowFlag = Bar2.flag;
		if( !showHumanText )
		{
			return;
		}
		
		BarcodeResult[] text = source.toText( codes, applyChecksum );
		BarcodeResult[] addOnText = source.toAddOnText( addOnCodes, applyChecksum, 1 );
		
		if( text != null && text.length > 0 )
		{
			if( addOnText != null && addOnText.length > 0 )
			{
				// Add-on texts follow the main texts: 12 main and 5 add-on results give 17 slots,
				// and slots 12 to 16 take add-on entries 0 to 4 and point at the add-on bars.
				borderBox.results = new BarcodeResult[text.length+addOnText.length];
				for( int i = 0; i < text.length; i++ )
				{
					borderBox.results[i] = text[i];
					borderBox.results[i].bars = contentBox.bars;
                    if( flowFlag != 0 )
                    {
                        break;
                    }
				}
				for( int i = text.length; i < borderBox.results.length; i++ )
				{
					borderBox.results[i] = addOnText[i-text.length];
					borderBox.results[i].bars = contentBox.addOnBars;
                    if( flowFlag != 0 )
                    {
                        break;
                    }
				}
                if( flowFlag == 0 )
                {
				    return;
                }
			}
			
			borderBox.results = new BarcodeResult[text.length];
			for( int i = 0; i < borderBox.results.length; i++ )
			{
				borderBox.results[i] = text[i];
				borderBox.results[i].bars = contentBox.bars;
                if( flowFlag != 0 )
                {
    				break;
                }
			}
		}
	}

	/**
	 * The margin gets the fill color and the padding is later painted over it in the background
	 * color, so a bearer margin shows as a solid frame.
	 */
	public void applyColors()	
	{
		background = bgColor;
		marginBox.background = fillColor;
		paddingBox.background = bgColor;
		
		contentBox.setColor(fillColor);
		contentBox.setBgColor(bgColor);

		borderBox.background = bgColor;
		borderBox.labelColor = labelColor;
		borderBox.secondaryColor = secondaryColor;
	}
	
	/**
	 * Requires source. When the source reports a positive ratio, bar height is first set to scale
	 * times that ratio (scale 2 with ratio 40 gives 80); otherwise barHeight is used.
	 */
	public void applyValues()
	{
		contentBox.setModuleWidth(scale);
		
		float aspect = source.getRatio();
		if( aspect > 0 )
		{
			contentBox.setBarHeight((int)(scale*aspect));
            if( Bar2.flag != 0 )
            {
                contentBox.setBarHeight(barHeight);
            }			
		}
		else 
		{
			contentBox.setBarHeight(barHeight);
		}

		contentBox.setStyle(source.getStyle());
		
		contentBox.setWideRatio(source.getWideRatio());

		contentBox.setGapRatio(source.getGapRatio());

		// The add-on height is the source's fraction times barHeight, not times the ratio-derived
		// height.
		contentBox.setAddOnHeight((int)(source.getAddOnHeight()*barHeight));
		
		contentBox.setBorder(border);
		
		borderBox.font = font;
		borderBox.secondaryFont = secondaryFont;
	}
	
	/**
	 * The current width and height serve as the target, so set them before calling. Symbols
	 * without grid bars go through adjustSize, and grid symbols go through scaleLayout.
	 */
	public void layout( boolean stretch, int barAlign )
	{
		int targetWidth = width; 
		int targetHeight = height;
		if( contentBox.gridBars == null || contentBox.gridBars.length == 0 ) 
		{
			adjustSize( stretch, barAlign, targetWidth, targetHeight );
			if( Bar2.flag == 0 )
			{
				return;
			}
		}		
		scaleLayout( stretch, barAlign, targetWidth, targetHeight );
	}
	
	/**
	 * Lays out once at the current scale. Leftover width goes to extraRight for align 0 or
	 * extraLeft for align 2; any other align value splits it, with the odd pixel on the right.
	 * Leftover height is split between top and bottom the same way.
	 */
	private void adjustSize( boolean stretch, int barAlign, int targetWidth, int targetHeight )
	{
		int base;

		int flowFlag = Bar2.flag;
        		
		applyValues();
		computeLayout();

		if( targetWidth > width )
		{
			if( stretch )
			{
				// Integer division: a target 1.9 times the natural width gives base 1, so scale
				// only grows once the target is at least twice as wide.
				base = (int)(targetWidth/width);
				paddingBox.scale( base, 1 );
				marginBox.scale( base, base );
				scale *= base;
				applyValues();
				computeLayout();
			}

			base = targetWidth-width;
			if( barAlign == 0 )
			{
				extraRight += base;
			}
			
			if( barAlign != 0 || flowFlag != 0 )
			{
				if( barAlign == 2 )
				{
					extraLeft += base;
	                if( flowFlag != 0 )
	                {
	                    extraLeft += (int)(base/2);
	                    extraRight += base-((int)(base/2));
	                }
				}
				else
				{
					extraLeft += (int)(base/2);
					extraRight += base-((int)(base/2));
				}
			}
		}
		
		if( targetHeight > height )
		{
			if( stretch )
			{
				// The whole height gap goes into barHeight, so only the bars grow while padding
				// and margins keep their size.
				barHeight += targetHeight-height;
				applyValues();
				computeLayout();
			}
	
			base = targetHeight-height;
		 	extraTop += (int)(base/2); 
		 	extraBottom += base-((int)(base/2)); 
		} 
	}
	
	/**
	 * Grid symbols stretch in whole steps on both axes: scale takes the floored width ratio and
	 * barHeight the floored height ratio, both 1 without stretch or when the target is smaller.
	 * Leftover space is then distributed as in adjustSize.
	 */
	private void scaleLayout( boolean stretch, int barAlign, int targetWidth, int targetHeight )
	{
		int flowFlag = Bar2.flag;
        		
		applyValues();
		computeLayout();

		int base1 = 1;
		int base2 = 1;

		if( stretch )
		{
			if( targetWidth > width )
			{
				base1 = (int)(targetWidth/width);
			}
			if( targetHeight > height )
	     	{
				base2 = (int)(targetHeight/height);
			}
		}
			 	
	 	scale *= base1;
	 	barHeight *= base2;
		paddingBox.scale( base1, base2 );
		marginBox.scale( base1, base2 );

		applyValues();
		computeLayout();

		base1 = targetWidth-width; 
		base2 = targetHeight-height;

		if( base1 > 0 )
		{
			if( barAlign == 0 )
			{
				extraRight += base1;
			}
			if( barAlign != 0 || flowFlag != 0 )
			{
				if( barAlign == 2 )
				{
					extraLeft += base1;
	                if( flowFlag != 0 )
	                {
	                    extraLeft += (int)(base1/2);
	                    extraRight += base1-((int)(base1/2));
	                }
				}
				else
				{
					extraLeft += (int)(base1/2);
					extraRight += base1-((int)(base1/2));
				}
			}
		}
		 	
	 	if( base2 > 0 )
	 	{
			extraTop += (int)(base2/2); 
			extraBottom += base2-((int)(base2/2)); 
	 	}
	}
	
	/**
	 * Recomputes sizes from the inside out: content from its bars, then padding and margin as the
	 * inner size plus their insets. The overall width and height come from the margin box.
	 */
	public void computeLayout()
	{
		int flowFlag = Bar2.flag;
		
		setPosition( 0, 0 );
	
		contentBox.update();
		
		borderBox.prepare();
		
		paddingBox.width = paddingBox.left + contentBox.width + paddingBox.right;
		paddingBox.height = paddingBox.top + contentBox.height + paddingBox.bottom;
		marginBox.width = marginBox.left + paddingBox.width + marginBox.right;
		marginBox.height = marginBox.top + paddingBox.height + marginBox.bottom;

		borderBox.compute();
		
		width = marginBox.width;
		height = marginBox.height;

		if( borderBox.bounds != null )
		{
			if( borderBox.bounds.y < 0 ) 
			{
				// Text bounds starting above the box push everything down: a bounds.y of -14 moves
				// the margin box to y 14 and adds 14 to the height.
				int b = 0-borderBox.bounds.y;
				setPosition( 0, b );
				contentBox.update();
				borderBox.compute();
				height = marginBox.height+b;
			}
		}
		
		int bb = 0;
		if( borderBox != null && showHumanText )
		{
			if( borderBox.results != null )
			{
				// Only the first result's bottom edge counts toward the height, and results is
				// expected to have at least one entry when set.
				bb = borderBox.results[0].y + borderBox.results[0].height;				
			}
		
			if( height < bb )
			{
				height = bb;
			}
	        if( Config.flag )
	        {
	            flowFlag++;
	            Bar2.flag = flowFlag;
	        }
		}
	}
	
	/**
	 * Places the margin box at the given point and offsets each inner box by the outer box's left
	 * and top insets, so it must follow any inset change.
	 */
	private void setPosition( int xo, int yo )
	{
		marginBox.x = xo;
		marginBox.y = yo;
		paddingBox.x = marginBox.x + marginBox.left;
		paddingBox.y = marginBox.y + marginBox.top;
		contentBox.x = paddingBox.x + paddingBox.left;
		contentBox.y = paddingBox.y + paddingBox.top;
	}
    
    /**
     * Paints the symbol plus its extra space. Orientation 0 draws straight onto g. Orientations 1,
     * 2 and 3 paint into an indexed image (colors mapped to its default palette), rotate it by 90,
     * 180 or 270 degrees and draw it at 0,0.
     */
    public void paintRotated( Graphics g, int orientation )
    {     
        int flowFlag = Bar2.flag;
   
        int w = width+extraLeft+extraRight; 
        int h = height+extraTop+extraBottom;
        originX = extraLeft;
        originY = extraTop;
        Graphics gg = g;
        Image img = null;
        if( orientation != 0 )
        {
            BufferedImage bi = new BufferedImage( w, h, BufferedImage.TYPE_BYTE_INDEXED ); 
            gg = bi.createGraphics();
            gg.setColor( background );
            gg.fillRect( 0, 0, w, h );
            img = bi;
        }

        g.setColor( background );
        // The color is set on g because gg is g itself when orientation is 0.
        gg.fillRect( 0, 0, w, h );
		paintContent( gg );
        
        if( orientation != 0 )
        {
            gg.dispose();
            int val = 0;
            if( orientation == 1 )
            {
                val = 90; 
            }            
            if( orientation == 2 )
            {
                val = 180; 
            }
            if( orientation == 3 )
            {
                val = 270; 
            }
            // A nonzero orientation outside 1 to 3 leaves val at 0, so rotateImage returns null
            // and the unrotated image is drawn.
            Image rotated = rotateImage( img, val, w, h );
            if( rotated == null )
            {
                g.drawImage( img, 0, 0, null );
                if( flowFlag == 0 )
                {
                    return;
                }
            }
            g.drawImage( rotated, 0, 0, null );
        }
    }  
    
    /**
     * Like paintRotated, but it always goes through the indexed image and draws at the offset
     * truncated to integers. Orientation 0 or an unknown value draws it unrotated.
     */
    public void paintAt( Graphics g, int orientation, Rectangle2D offset )
    {        
        int flowFlag = Bar2.flag;
        
        int w = width+extraLeft+extraRight; 
        int h = height+extraTop+extraBottom;
        originX = extraLeft;
        originY = extraTop;
        BufferedImage bi = new BufferedImage( w, h, BufferedImage.TYPE_BYTE_INDEXED ); 

        Graphics gg = bi.createGraphics();
        gg.setColor( background );
        gg.fillRect( 0, 0, w, h );

		paintContent( gg );        
        gg.dispose();
        
        int val = 0;
        if( orientation == 1 )
        {
            val = 90; 
        } 
        if( orientation == 2 )
        {
            val = 180; 
        }
        if( orientation == 3 )
        {
            val = 270; 
        }

        Image img = null;
        if( orientation != 0 )
        {
            img = rotateImage( bi, val, w, h );
        }
        
        if( img == null )
        {
		    g.drawImage( bi, (int)offset.getX(), (int)offset.getY(), null);
            if( flowFlag == 0 )
            {
                return;
            }
        }
        g.drawImage( img, (int)offset.getX(), (int)offset.getY(), null);
    }
    
	/**
	 * Copies the pixels out with PixelGrabber and remaps them into a new buffer, with finalW and
	 * finalH clamped to the source size. Returns null when grabbing is interrupted or aborted, or
	 * when rot is not 90, 180 or 270.
	 */
	protected Image rotateImage( Image img, int rot, int finalW, int finalH )
    {
        int flowFlag = Bar2.flag;
        
        int i,j;
        int w = img.getWidth(null);
        int h = img.getHeight(null);
        if( finalW > w )
        {
            finalW = w;
        }
        if( finalH > h )
        {
            finalH = h;
        }
        int[] data = new int[w*h];
        int[] newData = new int[finalW*finalH];
        PixelGrabber pg = new PixelGrabber( img, 0, 0, w, h, data, 0, w );
        try
        {
            pg.grabPixels();
        }
        catch( InterruptedException e )
        {
            return null;
        }
        
        if( (pg.getStatus() & ImageObserver.ABORT) != 0 )
        {
            return null;
        }

        if( rot == 90 )
        {
            for( i = 0; i < finalW; i++ )
            {
                for( j = 0; j < finalH; j++ )
                {
                    // At 90 degrees, source pixel (i,j) lands in row finalW-1-i, column j of a
                    // finalH-wide image. For a 4 by 2 source, (0,0) goes to row 3, column 0.
                    newData[finalH*(finalW-(i+1))+j] = data[j*w+i];
                    if( flowFlag != 0 )
                    {
                        break;
                    }
                }
                if( flowFlag != 0 )
                {
                    break;
                }
            }
            return Toolkit.getDefaultToolkit().createImage( new MemoryImageSource( finalH, finalW, newData, 0, finalH ) );
        }
        if( rot == 180 )
        {
            for( i = 0; i < finalW; i++ )
            {
                for( j = 0; j < finalH; j++ )
                {
                    // At 180 degrees, pixel (i,j) lands in row finalH-1-j, column finalW-1-i of a
                    // finalW-wide image.
                    newData[(finalH-(j+1))*finalW+(finalW-(i+1))] = data[j*w+i];
                    if( flowFlag != 0 )
                    {
                        break;
                    }
                }
                if( flowFlag != 0 )
                {
                    break;
                }
            }
            return Toolkit.getDefaultToolkit().createImage( new MemoryImageSource( finalW, finalH, newData, 0, finalW ) );
        }
        if( rot == 270 )
        {
            for( i = 0; i < finalW; i++ )
            {
                for( j = 0; j < finalH; j++ )
                {
                    // At 270 degrees, pixel (i,j) lands in row i, column finalH-1-j of a
                    // finalH-wide image.
                    newData[finalH*i+(finalH-(j+1))] = data[j*w+i];
                    if( flowFlag != 0 )
                    {
                        break;
                    }
                }
                if( flowFlag != 0 )
                {
                    break;
                }
            }
            return Toolkit.getDefaultToolkit().createImage( new MemoryImageSource( finalH, finalW, newData, 0, finalH ) );
        }      
        return null;
    }
    
	/**
	 * Paints back to front, each layer shifted by originX and originY. The order is background,
	 * margin, padding over it, bars, then human text and overlay text when enabled.
	 */
	private void paintContent( Graphics g )
	{
		g.setColor( background );
		g.fillRect( originX, originY, width, height );

		if( marginBox.width > 0 && marginBox.height > 0 )
		{
			g.setColor( marginBox.background );
			g.fillRect( originX+marginBox.x, originY+marginBox.y, marginBox.width, marginBox.height );
		}
		if( paddingBox.width > 0 && paddingBox.height > 0 )
		{
			g.setColor( paddingBox.background );
			g.fillRect( originX+paddingBox.x, originY+paddingBox.y, paddingBox.width, paddingBox.height );
		}
		contentBox.paint( g, originX, originY );
		if( showHumanText )
		{
			borderBox.paint( g, originX, originY );
		}
		if( showText )
		{
			if( shouldShowText() && textMode == 0 )
			{
				Font f = textFont;
				if( scaleText && scale > 0 )
				{
					// The overlay font grows 6 points per scale step, rounded, so scale 3 gives
					// 18.
					int i = (int)(scale*6.0F+0.5F);
					f = new Font( textFont.getFontName(), textFont.getStyle(), i );
				}
				g.setColor( textColor );
				g.setFont( f );
				// The overlay baseline sits 12 pixels below the top of the content box.
				g.drawString( text, originX+contentBox.x, originY+contentBox.y+12 );
			}
		}
	}
	
	/**
	 * Picks a random integer from 0 to 999 and shows the text when it is a multiple of textRate.
	 * Rate 4 shows it on about one paint in four, and rates below 2 always show it.
	 */
	private boolean shouldShowText()
	{
		int rate = (int)(1000*Math.random());
		if( textRate < 2 )
		{
			return true;
		}
		else
		{
			return (rate % textRate) == 0;
		}
	}

	public Config getSource()
	{
		return source;
	}
	
	public void setSource( Config s )
	{
		source = s;
	}

	public void setFillColor( Color c )
	{
		fillColor = c;
	}
	
	public void setBgColor( Color c )
	{
		bgColor = c;
	}
	
	public void setShowText( boolean visible )
	{
		showText = visible;
	}
	
	public void setText( String s )
	{
		text = s;
	}
	
	public void setTextFont( Font f )
	{
		textFont = f;
	}
	
	public void setTextColor( Color c )
	{
		textColor = c;
	}
	
	/**
	 * Zero, negative and 1 all become 1, meaning the text is shown on every paint.
	 */
	public void setTextRate( int rate )
	{
		textRate = (rate<2?1:rate);
	}
	
	public void setTextMode( int mode )
	{
		textMode = mode;
	}
	
	public void setScaleText( boolean scale )
	{
		scaleText = scale;
	}
	
	/**
	 * Set once by the static initializer and used for the three default fonts the constructor
	 * builds.
	 */
	private static final String fontName;

	static 
	{
		// Each character is XORed with one of five keys, chosen by its position modulo 5, and the
		// result is interned.
		String d = ""; 
		char[] v = d.toCharArray();
		for( int i = 0; i < v.length; i++ )
		{
			switch( i % 5 )
			{
    			case 0: 		v[i] = (char)(v[i]^99); break;
    			case 1: 		v[i] = (char)(v[i]^109); break;
    			case 2: 		v[i] = (char)(v[i]^107); break;
    			case 3: 		v[i] = (char)(v[i]^74); break;
    			default: 		v[i] = (char)(v[i]^10); break;
			}
		}
		fontName = new String(v).intern();
	}
}
