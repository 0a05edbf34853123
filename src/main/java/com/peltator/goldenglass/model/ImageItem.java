/*
 * One image with source and thumbnail paths, selection and upload state, and references to its
 * QiniuManager and progress view.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.interf.ProgressViewInterf;
import com.peltator.goldenglass.net.QiniuManager;

import java.io.Serializable;

public class ImageItem implements Serializable{

	/**
	 * The fixed UID keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = -7188270558443739436L;
	public String sourcePath;
    public String thumbnailPath;
    public boolean isSelected;
    public String imageId;
    public String key;
    public QiniuManager qiniuManager;
    public long size;
    public ProgressViewInterf progressImg;
    public boolean isUploadFinish;
}
