/*
 * Holds one page of news: a status code, a PageEntity with paging counts and a list of ListEntity
 * items, each exposed through plain getters and setters with no checks. The outer class and both
 * nested classes implement Serializable, so a whole instance can be written with Java
 * serialization, provided the List objects held in list and extra_thumb are themselves
 * serializable at run time.
 */
package com.evmefen.esports.domain.news;

import java.io.Serializable;
import java.util.List;

public class NewsData implements Serializable {

	/**
	 * An int, so it reads as 0 until setStatus is called.
	 */
	private int status;
	private PageEntity page;
	private List<ListEntity> list;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPage(PageEntity page) {
		this.page = page;
	}

	public void setList(List<ListEntity> list) {
		this.list = list;
	}

	public int getStatus() {
		return status;
	}

	public PageEntity getPage() {
		return page;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<ListEntity> getList() {
		return list;
	}

	/**
	 * The counts are ints named Page, Count and PageCount with capitals, and each is 0 until its
	 * setter runs.
	 */
	public static class PageEntity implements Serializable {
		private int Page;
		private int Count;
		private int PageCount;

		public void setPage(int Page) {
			this.Page = Page;
		}

		public void setCount(int Count) {
			this.Count = Count;
		}

		public void setPageCount(int PageCount) {
			this.PageCount = PageCount;
		}

		public int getPage() {
			return Page;
		}

		public int getCount() {
			return Count;
		}

		public int getPageCount() {
			return PageCount;
		}
	}

	public static class ListEntity implements Serializable {
		private String id;
		private String title;
		private String thumb;
		private String summary;
		private String movie_url;
		private String up;
		private String comment_num;
		private String tid;
		private String is_movie;
		private String time;
		private String image_title;
		/**
		 * The only numeric field of the item, so it defaults to 0 while the String fields default
		 * to null.
		 */
		private int image_count;
		private String author;
		private String from;
		private String ctime;
		private String feature_img;
		private String head_img;

		public String getHead_img() {
			return head_img;
		}

		public void setHead_img(String head_img) {
			this.head_img = head_img;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public void setMovie_url(String movie_url) {
			this.movie_url = movie_url;
		}

		public void setUp(String up) {
			this.up = up;
		}

		public void setComment_num(String comment_num) {
			this.comment_num = comment_num;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public void setIs_movie(String is_movie) {
			this.is_movie = is_movie;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setImage_title(String image_title) {
			this.image_title = image_title;
		}

		public void setImage_count(int image_count) {
			this.image_count = image_count;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public void setFrom(String from) {
			this.from = from;
		}


		public void setCtime(String ctime) {
			this.ctime = ctime;
		}

		public void setFeature_img(String feature_img) {
			this.feature_img = feature_img;
		}

		/**
		 * Stores the given list reference as is, without copying it.
		 */
		public void setExtra_thumb(List<String> extra_thumb) {
			this.extra_thumb = extra_thumb;
		}

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getThumb() {
			return thumb;
		}

		public String getSummary() {
			return summary;
		}

		public String getMovie_url() {
			return movie_url;
		}

		public String getUp() {
			return up;
		}

		public String getComment_num() {
			return comment_num;
		}

		public String getTid() {
			return tid;
		}

		public String getIs_movie() {
			return is_movie;
		}

		public String getTime() {
			return time;
		}

		public String getImage_title() {
			return image_title;
		}

		public int getImage_count() {
			return image_count;
		}

		public String getAuthor() {
			return author;
		}

		public String getFrom() {
			return from;
		}

		public String getCtime() {
			return ctime;
		}

		public String getFeature_img() {
			return feature_img;
		}

		public List<String> getExtra_thumb() {
			return extra_thumb;
		}

		/**
		 * Declared after the methods that use it; in Java the position of a field does not affect
		 * access to it within the class.
		 */
		private List<String> extra_thumb;

		@Override
		public String toString() {
			// Lists every field except head_img, printing nulls as "null" and extra_thumb through
			// the list's own toString.
			return "ListEntity [id=" + id + ", title=" + title + ", thumb=" + thumb
					+ ", summary=" + summary + ", movie_url=" + movie_url + ", up="
					+ up + ", comment_num=" + comment_num + ", tid=" + tid
					+ ", is_movie=" + is_movie + ", time=" + time + ", image_title="
					+ image_title + ", image_count=" + image_count + ", author="
					+ author + ", from=" + from + ", ctime=" + ctime
					+ ", feature_img=" + feature_img + ", extra_thumb=" + extra_thumb
					+ "]";
		}
	}
}
