/*
 * Supplies the title string for the item at a given position.
 */
package com.tp.lib.view.vi;

public interface TitleProvider {
	String getTitle(int position);
}
