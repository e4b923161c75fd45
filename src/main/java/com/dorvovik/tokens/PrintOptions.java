package com.dorvovik.tokens;

/**
 * Holds print options such as color, collation, duplex and copies.
 *
 */
public class PrintOptions
{
    private boolean tildeEscapes;
    private boolean gs1;
    private boolean color;
    private int tailLength;

    public PrintOptions()
    {
        tildeEscapes = false;
        gs1 = false;
        color = false;
        tailLength = 0;
    }

    public boolean isCollated()
    {
        return tildeEscapes;
    }

    public void setCollated(boolean tildeEscapes)
    {
        this.tildeEscapes = tildeEscapes;
    }

    public boolean isDuplex()
    {
        return gs1;
    }

    public void setDuplex(boolean gs1)
    {
        this.gs1 = gs1;
    }

    public boolean isColor()
    {
        return color;
    }

    public void setColor(boolean color)
    {
        this.color = color;
    }

    public boolean hasCopies()
    {
        return tailLength > 0;
    }

    public int getCopies()
    {
        return tailLength;
    }

    public void setCopies(int tailLength)
    {
        this.tailLength = tailLength;
    }
}
