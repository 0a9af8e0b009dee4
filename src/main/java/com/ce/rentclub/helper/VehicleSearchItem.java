/*
 * Holds one vehicle search result as seven strings, each with a plain getter and setter. Nothing
 * is checked or converted, so year and date stay text exactly as given, and a field whose setter
 * is never called stays null.
 */
package com.ce.rentclub.helper;

/**
 * One row of the vehicle search results: VehicleSearchFragment fills it, VehicleCustomListAdapter shows it.
 */
public class VehicleSearchItem {

	private String title, thumbnailUrl, make, model, year, postid, date;

	/**
	 * The no-argument constructor leaves every field null until its setter is called.
	 */
	public VehicleSearchItem() {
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

	public String getMake() {
		return make;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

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
