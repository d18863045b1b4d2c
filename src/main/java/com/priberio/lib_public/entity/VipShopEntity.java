/*
 * Holds two lists of membership products, one under enVipProduct and one under cnVipProduct, both
 * typed with the nested CnVipProductDTO; the lists are stored and returned by reference and are
 * null until set.
 */
package com.priberio.lib_public.entity;

import java.util.List;

public class VipShopEntity {

    /**
     * enVipProduct also uses CnVipProductDTO, so entries in both lists have the same shape and can
     * be handled by the same code.
     */
    private List<CnVipProductDTO> enVipProduct;

    public List<CnVipProductDTO> getEnVipProduct() {
        return enVipProduct;
    }

    public void setEnVipProduct(List<CnVipProductDTO> enVipProduct) {
        this.enVipProduct = enVipProduct;
    }

    public List<CnVipProductDTO> getCnVipProduct() {
        return cnVipProduct;
    }

    public void setCnVipProduct(List<CnVipProductDTO> cnVipProduct) {
        this.cnVipProduct = cnVipProduct;
    }

    private List<CnVipProductDTO> cnVipProduct;

    public static class CnVipProductDTO {
        /**
         * Numeric fields are boxed Integer and stay null when not set; assigning one to an int, as
         * in int id = dto.getProductId(), throws NullPointerException on null, so check first.
         */
        private Integer productId;
        private String productName;
        private Integer vipType;
        private String equity;
        private Integer equityId;
        /**
         * price and crossedPrice are Strings, so arithmetic or comparison needs parsing first,
         * e.g. new BigDecimal("19.90"), which throws NumberFormatException on non-numeric text and
         * NullPointerException on null; updateTime is likewise kept as unparsed text.
         */
        private String price;
        private String updateTime;
        /**
         * crossed is a separate Integer from crossedPrice and nothing ties the two together, so a
         * caller deciding whether to show crossedPrice must read crossed itself.
         */
        private Integer crossed;
        private String crossedPrice;
        private Integer status;

        public Integer getProductId() {
            return productId;
        }

        public void setProductId(Integer productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public Integer getVipType() {
            return vipType;
        }

        public void setVipType(Integer vipType) {
            this.vipType = vipType;
        }

        public String getEquity() {
            return equity;
        }

        public void setEquity(String equity) {
            this.equity = equity;
        }

        public Integer getEquityId() {
            return equityId;
        }

        public void setEquityId(Integer equityId) {
            this.equityId = equityId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Integer getCrossed() {
            return crossed;
        }

        public void setCrossed(Integer crossed) {
            this.crossed = crossed;
        }

        public String getCrossedPrice() {
            return crossedPrice;
        }

        public void setCrossedPrice(String crossedPrice) {
            this.crossedPrice = crossedPrice;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }
}
