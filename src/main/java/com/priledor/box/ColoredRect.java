/*
 * Adds a fill color to java.awt.Rectangle. Each constructor starts from zero or given bounds, and
 * the color is white unless one is passed.
 */
package com.priledor.box;

import java.awt.Color;
import java.awt.Rectangle;

class ColoredRect extends Rectangle 
{
	public Color background;

	public ColoredRect()
	{	
		super( 0, 0, 0, 0 );
		background = Color.WHITE;
	}
	
	public ColoredRect(Color bg)
	{	
		super( 0, 0, 0, 0 );
		background = bg;
	}

	public ColoredRect(int xi,int yi,int wi,int hi)
	{
		super( xi, yi, wi, hi );
		background = Color.WHITE;
	}
}
