/*
 * Plain holder whose seven String fields start null until their setters run. Nothing is parsed or
 * checked here, so district and town stay text, which is the form DBHelper's name lookups take.
 */
package com.ce.rentclub.helper;

/**
 * One other-item ad in OtherSearchFragment's list. district and town hold the ids the server sent;
 * OtherCustomListAdapter shows their names.
 */
public class OtherSearchItem {
	private String title, thumbnailUrl, district, town, postid, date, cat;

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

	/**
	 * A district id as text, passed unchanged to DBHelper.getDistrictname.
	 */
	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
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

	public String getCat() {
		return cat;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}
}
