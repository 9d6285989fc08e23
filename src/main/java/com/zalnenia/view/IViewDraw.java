/*
 * Declares one no-argument callback, onDrawCompleted, with no return value.
 */
package com.zalnenia.view;

public interface IViewDraw {
	void onDrawCompleted();
}
