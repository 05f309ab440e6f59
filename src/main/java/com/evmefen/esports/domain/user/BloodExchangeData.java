/*
 * Holds an int status and one DataBean with an int coin. coin reads 0 and getData reads null until
 * set.
 */
package com.evmefen.esports.domain.user;

public class BloodExchangeData {

    private int status;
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

        private int coin;

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }
    }
}
