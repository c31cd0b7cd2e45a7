/*
 * Describes a set of web banners with a type, an expiry time and a list of content entries. These
 * are held in a package-private Param that the Builder fills through chained setters and hands to
 * the constructor on build(). Getters read the Param directly. Equality and hashing use only the
 * type and the expiry time, so two instances with different banner lists still compare equal.
 */
package com.samsung.android.weather.domain.entity.web;

import java.util.List;

public class WXWebBanners {
    Param bannersParam;

    public WXWebBanners(Param param) {
        this.bannersParam = param;
    }

    public int getType() {
        return bannersParam.mType;
    }

    public long getExpireTime() {
        return bannersParam.mExpireTime;
    }

    public List<WXWebContentInfo> getBanners() {
        return bannersParam.mBanners;
    }

    @Override
    public String toString() {
        return  "WXWebContent {" +
                ", mType=" + bannersParam.mType +
                bannersParam.mBanners.toString() + "}";
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof WXWebBanners) {
            WXWebBanners other = (WXWebBanners)obj;
            if (other.getType() ==  this.getType() &&
                    other.getExpireTime() == this.getExpireTime()) {
                isEqual = true;
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        long expireTime = this.getExpireTime();
        // Folds the 64-bit expiry into an int the same way Long.hashCode does, then adds 31 times
        // the type. For example, type 2 with expiry 5 gives 31*2 + 5 = 67. Because it uses the
        // same two fields as equals, equal objects hash alike.
        return 31 * this.getType() + (int) (expireTime ^ (expireTime >>> 32));
    }

    static class Param {
        protected int mType;
        protected long mExpireTime;
        protected List<WXWebContentInfo> mBanners;
        Param() {}
    }

    public static class Builder {
        Param bannersParam;

        public Builder() {
            bannersParam = new Param();
        }

        public Builder setType(int type) {
            bannersParam.mType = type;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            bannersParam.mExpireTime = expireTime;
            return this;
        }

        public Builder setBanners(List<WXWebContentInfo> banners) {
            bannersParam.mBanners = banners;
            return this;
        }

        public WXWebBanners build() {
            // The builder's Param is passed on, not copied, so later setter calls on this builder
            // also change the banners already built.
            return new WXWebBanners(bannersParam);
        }
    }
}
