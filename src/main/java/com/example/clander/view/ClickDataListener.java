/*
 * Callback that hands over a chosen date as separate year, month and day strings.
 */
package com.example.clander.view;

public interface ClickDataListener {
	public void clickData(String year, String month, String day);
}
