/*
 * Holds one instruction step as a text resource reference, an optional image reference and a flag
 * that says whether to show the image.
 */
package com.pellalin.braingames.game_core;

import java.io.Serializable;

public class Instruction implements Serializable
{
	private int textReference = 0;
	private int imgReference = 0;
	private boolean showImage = false;
	

    /**
     * Leaves both references at 0 and showImage false.
     */
    public Instruction()
	{
		
	}
	
	/**
	 * Text-only step: imgReference stays 0 and the image is not shown.
	 */
	public Instruction(int textReference)
	{
		this.textReference = textReference;
		this.showImage = false;
	}
	
	public Instruction(int textReference, int imgReference, boolean showImage)
	{
		this.textReference = textReference;
		this.imgReference = imgReference;
		this.showImage = showImage;
	}
	
	public int getTextReference()
	{
		return textReference;
	}
	

	public void setTextReference(int textReference)
	{
		this.textReference = textReference;
	}
	
	public int getImgReference()
	{
		return imgReference;
	}
	

	public void setImgReference(int imgReference)
	{
		this.imgReference = imgReference;
	}
	

	public boolean isShowImage()
	{
		return showImage;
	}
	

	public void setShowImage(boolean showImage)
	{
		this.showImage = showImage;
	}


	/**
	 * Formats all three fields on one line for logging.
	 */
	@Override
	public String toString()
	{
		return "Instruction{" +
                 "textReference=" + textReference + ", " +
                 "imgReference=" + imgReference + ", " +
                 "showImage=" + showImage +
                "}";
	}
}
