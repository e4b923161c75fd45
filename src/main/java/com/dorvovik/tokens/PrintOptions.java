package com.dorvovik.tokens;

/**
 * Holds print options such as color, collation, duplex and copies.
 *
 */
public class PrintOptions
{
    private boolean collated;
    private boolean duplex;
    private boolean color;
    private int copies;

    public PrintOptions()
    {
        collated = false;
        duplex = false;
        color = false;
        copies = 0;
    }

    public boolean isCollated()
    {
        return collated;
    }

    public void setCollated(boolean collated)
    {
        this.collated = collated;
    }

    public boolean isDuplex()
    {
        return duplex;
    }

    public void setDuplex(boolean duplex)
    {
        this.duplex = duplex;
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
        return copies > 0;
    }

    public int getCopies()
    {
        return copies;
    }

    public void setCopies(int copies)
    {
        this.copies = copies;
    }
}
