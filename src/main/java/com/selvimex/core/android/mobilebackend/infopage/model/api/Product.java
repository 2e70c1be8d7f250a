package com.selvimex.core.android.mobilebackend.infopage.model.api;

/**
 * A product of a company in an infopage answer (logo, opening hours, homepage, e-mail ...), named by its name or article code.
 */
public class Product {

	private String name;
	private String articleCode;
	private ProductAttribute productAttribute;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArticleCode() {
		return articleCode;
	}

	public void setArticleCode(String articleCode) {
		this.articleCode = articleCode;
	}

	public ProductAttribute getProductAttribute() {
		return productAttribute;
	}

	public void setProductAttribute(ProductAttribute productAttribute) {
		this.productAttribute = productAttribute;
	}
}
