/*
 * Same fields as ImageItem in a separate Serializable type, with a selection flag that starts
 * false.
 */
package com.bramelio.petdoctor.uploadimage;

import java.io.Serializable;

/**
 * 图片，基本项目
 */
public class ImageItemRecord implements Serializable { 
    public String imageId;  
    public String thumbnailPath;  
    public String imagePath; 
    public boolean isSelected = false;
}
