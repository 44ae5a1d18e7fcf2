/*
 * Holds one list row's data: a drawable resource id and a string resource id.
 */
package com.bt.libsrc.view;

public class ImageTextModel {
	public int drawableId;
	public int textId;

	public ImageTextModel(int drawableId, int textId) {
		this.drawableId = drawableId;
		this.textId = textId;
	}
	
}
