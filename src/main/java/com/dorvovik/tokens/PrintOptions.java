/*
 * Holds four parse settings with a getter and setter for each. All of them are false or zero after
 * construction. Their effect depends on the code that reads the getters.
 */
package com.dorvovik.tokens;

/**
 * Holds the parse options: tilde escapes, the GS1 "(AI)" parse and the length of the supplement text.
 *
 */
public class PrintOptions
{
    private boolean tildeEnabled;
    private boolean gs1;
    private boolean color;
    /**
     * Length of the supplement text; setTailLength stores any int as given.
     */
    private int tailLength;

    public PrintOptions()
    {
        tildeEnabled = false;
        gs1 = false;
        color = false;
        tailLength = 0;
    }

    public boolean isTildeEnabled()
    {
        return tildeEnabled;
    }

    public void setTildeEnabled(boolean tildeEnabled)
    {
        this.tildeEnabled = tildeEnabled;
    }

    public boolean isGs1()
    {
        return gs1;
    }

    public void setGs1(boolean gs1)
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

    /**
     * A tail counts as present only when the length is positive, so a length of zero or below
     * reports none.
     */
    public boolean hasTail()
    {
        return tailLength > 0;
    }

    public int getTailLength()
    {
        return tailLength;
    }

    public void setTailLength(int tailLength)
    {
        this.tailLength = tailLength;
    }
}
