package com.dorvovik.tokens;

import java.util.ArrayList;

/**
 * Container dynamic structure to store all items decoded from program stream.
 *
 */
public class ItemList
{
    /**
     * Raw list that only add fills, so it holds nothing but Item objects; the casts in the
     * searches rely on that. Insertion order is kept and duplicates are not merged.
     */
    private ArrayList items = new ArrayList();

    /**
     * Clears the list.
     */
    public void clear()
    {
        items.clear();
    }

    /**
     * Adds an item to the list.
     *
     * @param kind Item's code.
     * @param left Item's operand, left side.
     * @param right Item's operand, right side.
     */
    public void add(int kind, int left, int right)
    {
        Item item = new Item(kind, left, right);
        items.add(item);
    }

    /**
     * Searches the list for item with the specified code.
     *
     * @param kind What to search for.
     * @return First occurence of an item with 'kind' code, or null if none
     *         found.
     */
    public Item findById(int kind)
    {
        // This is a linear scan. When several items share a code, the one added first is returned.
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item)items.get(i);
            if (item.getKind() == kind) {
                return item;
            }
        }
        return null;
    }

    /**
     * Searches the list for item with the specified code.
     *
     * @param kind What to search for.
     * @return All items found having 'kind' code, or an empty list if none
     *         found.
     */
    public ArrayList findAllById(int kind)
    {
        // A new list is built on each call, so changing it leaves this list untouched, but the
        // Item objects inside are shared.
        ArrayList filter = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item)items.get(i);
            if (item.getKind() == kind) {
                filter.add(item);
            }
        }
        return filter;
    }

    /**
     * Searches the list for item with the specified code sub-property.
     *
     * @param subcode What to search for.
     * @return First occurence of an item of code 2753024 with 'subcode'
     *         in its right side, or null if none found.
     */
    public Item findBySubCode(int subcode)
    {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item)items.get(i);
            // Only items of code 2753024 are checked. A matching right operand on any other code
            // is ignored.
            if (item.getKind() == 2753024) {
                if (item.getRight() == subcode) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Searches the list for group item.
     *
     * @return First occurence of any item with code 2753538, 2753537 or
     *         2753536, or null if none found.
     */
    public Item findFirstOfGroup()
    {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item)items.get(i);
            // Returns the earliest item in list order among the three codes; no code takes
            // priority over the others.
            if ((item.getKind() == 2753538)
                || (item.getKind() == 2753537)
                || (item.getKind() == 2753536)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Searches the list for the structured append item (code 2756608: position and count).
     * @return The first such item, or null if none found.
     */
    public Item findStructuredAppend()
    {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item)items.get(i);
            if (item.getKind() == 2756608) {
                return item;
            }
        }
        return null;
    }

    /**
     * Searches the list for the structured append ID item (code 2756609).
     * @return The first such item, or null if none found.
     */
    public Item findStructuredAppendId()
    {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item)items.get(i);
            if (item.getKind() == 2756609) {
                return item;
            }
        }
        return null;
    }
}
