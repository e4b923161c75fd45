package com.dorvovik.tokens;

/**
 * Structure to hold an item: a container of three integers, a code and
 * two operands.
 *
 */
public class Item
{
    private static final int MIN_CODE = 0;
    private static final int MAX_CODE = 999999;

    /**
     * These fields stay mutable through the setters. ItemList returns these same instances, so a
     * setter call changes what later searches find.
     */
    private int kind;
    private int left;
    private int right;


    /**
     * Empty constructor. All properties are set to zero.
     */
    public Item()
    {
        this.kind = 0;
        this.left = 0;
        this.right = 0;
    }

    /**
     * Creates an item that has a kind and two operands.
     *
     * @param kind Code for this item.
     * @param left One of the two operands, integer data interpreted by
     *             item's code.
     * @param right One of the two operands, integer data interpreted by
     *              item's code.
     */
    public Item(int kind, int left, int right)
    {
        // No range check is applied, so any int is stored as given.
        this.kind = kind;
        this.left = left;
        this.right = right;
    }

    public int getKind()
    {
        return kind;
    }

    public void setKind(int kind)
    {
        this.kind = kind;
    }

    public int getLeft()
    {
        return left;
    }

    public void setLeft(int left)
    {
        this.left = left;
    }

    public int getRight()
    {
        return right;
    }

    public void setRight(int right)
    {
        this.right = right;
    }
}
