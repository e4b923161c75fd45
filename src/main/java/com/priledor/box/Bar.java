package com.priledor.box;

import java.awt.Graphics;

class Bar extends ColoredRect 
{
	public Bar2 model = null;
	private int mode = 0;
	private float scale = 0;
	private boolean centered = false;
	
	public Bar()
	{
		super();
	}
	public void configure( int mt, float sc, boolean b )
	{
		mode = mt;
		scale = sc;
		centered = b;
	}
	
	private int scaledSize( int param )
	{
		int i = 0;
		switch( mode )
		{
		case 0:
			{
				i = (int)(scale);
                if( Bar2.flag != 0 )
                {
				    i = (int)(param*scale);
                }
			}
		break;

		case 1:
			{
				i = (int)(param*scale);
			}
		break;
		}
		if( i >= param )
		{
			i = 0;
		}
		return i;
	}
	
	public void paint( Graphics g, int xo, int yo )
	{
		int flowFlag = Bar2.flag;
		
		g.setColor( background );
		
		if( scale != 0 )
		{
			if( !model.isVisible() )
			{
				return;
			}
			
			int w = scaledSize(width);
			if( centered )
			{
				int h = scaledSize(height);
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
