/*
 * Plain holder of five String fields, each null until its setter runs. Values are kept as given,
 * so price and date show exactly as set.
 */
package com.ce.rentclub.helper;

/**
 * One row of the property search results: HouseSearchFragment fills it, CustomListAdapter shows it.
 */
public class SearchItem {

	private String title, thumbnailUrl, price, postid, date;

	public SearchItem() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Ends up as the text of a row's tvPostId view.
	 */
	public String getPostid() {
		return postid;
	}

	public void setPostid(String postid) {
		this.postid = postid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
