/*
 * Paints one bar, a rectangle linked to a Bar2 model, in its background color. When a reduction is
 * configured, the bar is narrowed, and optionally shortened, about its centre.
 */
package com.priledor.box;

import java.awt.Graphics;

class Bar extends ColoredRect 
{
	public Bar2 model = null;
	private int reductionMode = 0;
	private float reduction = 0;
	private boolean reduceHeight = false;
	
	public Bar()
	{
		super();
	}
	public void configure( int reductionMode, float reduction, boolean reduceHeight )
	{
		this.reductionMode = reductionMode;
		this.reduction = reduction;
		this.reduceHeight = reduceHeight;
	}
	
	/**
	 * Mode 0 reads reduction as a pixel count and mode 1 as a fraction of size (size 10 with 0.25
	 * gives 2). Any result that reaches size becomes 0, which leaves the bar unreduced.
	 */
	private int reductionOf( int size )
	{
		int i = 0;
		switch( reductionMode )
		{
		case 0:
			{
				i = (int)(reduction);
                if( Bar2.flag != 0 )
                {
				    i = (int)(size*reduction);
                }
			}
		break;

		case 1:
			{
				i = (int)(size*reduction);
			}
		break;
		}
		if( i >= size )
		{
			i = 0;
		}
		return i;
	}
	
	public void paint( Graphics g, int xo, int yo )
	{
		int flowFlag = Bar2.flag;
		
		g.setColor( background );
		
		if( reduction != 0 )
		{
			if( !model.isVisible() )
			{
				return;
			}
			
			// Offsetting by w/2 while shrinking by w centres the narrowed bar: width 10 with w 4
			// paints 6 pixels starting at x+2.
			int w = reductionOf(width);
			if( reduceHeight )
			{
				int h = reductionOf(height);
				g.fillRect( xo+x+w/2, yo+y+h/2, width-w, height-h );
				if( flowFlag != 0 )
                {
				    g.fillRect( xo+x+w/2, yo+y, width-w, height );
                }
			}
			else
			{
				g.fillRect( xo+x+w/2, yo+y, width-w, height );
			}
            if( flowFlag == 0 )
            {
			    return;
            }
		}
		g.fillRect( xo+x, yo+y, width, height );
	}
}
