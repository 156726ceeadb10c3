/*
 * Same album data as ImageBucket (name, picture count and image list), kept as a separate type.
 */
package com.bramelio.petdoctor.uploadimage;

import java.util.List;

/**
 * 相册，一个相册，包含了该相册下的所有图片
 */
public class ImageBucketRecord {  
    public int count = 0; 
    public String bucketName;  
    public List<ImageItem> imageList;
}
