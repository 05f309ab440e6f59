/*
 * Wraps a product-list response: a status plus a DataBean holding one NewsBean (url and title) and
 * a list of ProductsBean entries. Each product carries text fields and several int fields for
 * state, times, prices and flags. The classes only hold values. Every int defaults to 0 when
 * absent, so 0 cannot be told apart from a missing value. A caller reads getData(), then getNews()
 * or getProducts(), null-checking each.
 */
package com.evmefen.esports.domain;

import java.util.List;

public class ProductData {

    private int status;
    /**
     * Null until set; both news and products are reached through it.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A single item, not a list; null when the response had none.
         */
        private NewsBean news;
        /**
         * May be null or empty; check both before iterating.
         */
        private List<ProductsBean> products;

        public NewsBean getNews() {
            return news;
        }

        public void setNews(NewsBean news) {
            this.news = news;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        public static class NewsBean {

            private String url;
            private String title;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * One product entry. Its own status field is separate from the outer ProductData status.
         */
        public static class ProductsBean {

            private String id;
            private String title;
            private String description;
            private String img;
            /**
             * Per-product int, unrelated to ProductData.status even though both share the name.
             */
            private int status;
            /**
             * Two plain ints stored as given; the bean does not relate second_start to second_end
             * or check their order.
             */
            private int second_start;
            private int second_end;
            /**
             * price and init_price are separate ints. Neither is derived from the other here, and
             * both read 0 when absent.
             */
            private int price;
            private int init_price;
            /**
             * int flag; 0 when absent.
             */
            private int is_highest;
            /**
             * 0 both when the value is 0 and when it is missing.
             */
            private int my_price;
            /**
             * max_name and max_avatar are null until set.
             */
            private String max_name;
            private String max_avatar;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getSecond_start() {
                return second_start;
            }

            public void setSecond_start(int second_start) {
                this.second_start = second_start;
            }

            public int getSecond_end() {
                return second_end;
            }

            public void setSecond_end(int second_end) {
                this.second_end = second_end;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getInit_price() {
                return init_price;
            }

            public void setInit_price(int init_price) {
                this.init_price = init_price;
            }

            public int getIs_highest() {
                return is_highest;
            }

            public void setIs_highest(int is_highest) {
                this.is_highest = is_highest;
            }

            public int getMy_price() {
                return my_price;
            }

            public void setMy_price(int my_price) {
                this.my_price = my_price;
            }

            public String getMax_name() {
                return max_name;
            }

            public void setMax_name(String max_name) {
                this.max_name = max_name;
            }

            public String getMax_avatar() {
                return max_avatar;
            }

            public void setMax_avatar(String max_avatar) {
                this.max_avatar = max_avatar;
            }
        }
    }
}
