/*
 * Copies the label, image and URL of a ProductAttributeFile into a plain holder; a null source
 * leaves all three fields null.
 */
package com.selvimex.core.android.detail.product;

import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeFile;

public class ProductFile {

	private String label;
	private String url;
	private String image;

	/**
	 * The label and image are copied as given, even when they are null.
	 */
	public ProductFile(ProductAttributeFile productAttributeFile) {
		if (productAttributeFile != null) {
			setLabel(productAttributeFile.getFileLabel());
			setImage(productAttributeFile.getFileImage());
			if (productAttributeFile.getUrl() != null) {
				setUrl(productAttributeFile.getUrl());
			}
		}
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
