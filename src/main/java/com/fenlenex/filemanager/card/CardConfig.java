/*
 * Adds resource ids for a card's image, title, button text and button background.
 */
package com.fenlenex.filemanager.card;

public class CardConfig extends BaseCardModel {
    public int imageRes;
    public int titleRes;
    public int buttonTextRes;
    public int backgroundRes;

}
