package com.bramelio.petdoctor.activity.adapter;

/**
 * Supplies the text items of a wheel and how many there are.
 */
public interface WheelAdapter
{
    /**
     * Gets items count
     * 
     * @return the count of wheel items
     */
    public abstract int getItemsCount();

    /**
     * Gets a wheel item by index.
     */
    public abstract String getItem(int index);

    /**
     * @return the maximum length of text item to be used for predefined wheel
     *         width
     */
    public abstract int getMaximumLength();

}
