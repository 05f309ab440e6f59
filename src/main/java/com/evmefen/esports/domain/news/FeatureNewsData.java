/*
 * Holds a status code, a list of DataEntity records and a Page of paging counts. The outer fields
 * have getters and setters, but the nested records expose getters only, so outside this package
 * their fields cannot be set except by reflection.
 */
package com.evmefen.esports.domain.news;

import java.util.List;

public class FeatureNewsData {

	private int status;
	private List<DataEntity> list;
	private Page page;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<DataEntity> getList() {
		return list;
	}

	public void setList(List<DataEntity> list) {
		this.list = list;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}


	/**
	 * An inner, non-static class, so creating one needs an enclosing FeatureNewsData instance;
	 * thumbs is private while the other fields are package-private.
	 */
	public class DataEntity {
		String id;
		String title;
		String summary;
		String movie_url;
		String up;
		String comment_num;
		String tid;
		String is_movie;
		String time;
		String image_title;
		String image_count;
		String author;
		String from;
		String ctime;
		private List<String> thumbs;
		String feature_img;
		String thumb;

		public List<String> getThumbs() {
			return thumbs;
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

		public String getImage_count() {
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

	}


	/**
	 * Also an inner class; its three int counts start at 0, and the getters return them unchanged.
	 */
	public class Page {
		int Page;
		int Count;
		int PageCount;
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
}
