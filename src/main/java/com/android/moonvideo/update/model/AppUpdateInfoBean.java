/*
 * Carries one app-update prompt (title, body text, forced flag, download link, native flag and a
 * detail id) between Android components as a Parcelable. isLegal gates whether the prompt is
 * usable, writeToParcel and the Parcel constructor must handle the fields in the same order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.android.moonvideo.update.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AppUpdateInfoBean implements Parcelable {
    /**
     * 标题
     */
    public String title = "";
    /**
     * 内容
     */
    public String content = "";
    /**
     * 是否强制更新
     */
    public Boolean isForce = false;
    /**
     * 下载链接
     */
    public String url = "";
    public Boolean updateNative = false;
    public String updateDetailId = "";

    /**
     * Only title and url must be non-empty, so empty content still passes.
     */
    public boolean isLegal() {
        return !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        // Byte encodes the Boolean's three states: 0 is null, 1 is true, 2 is false. For example,
        // false writes 2, and reading 2 gives 2 == 1, which is false.
        dest.writeByte((byte) (this.isForce == null ? 0 : this.isForce ? 1 : 2));
        dest.writeString(this.url);
        dest.writeByte((byte) (this.updateNative == null ? 0 : this.updateNative ? 1 : 2));
        dest.writeString(this.updateDetailId);
    }

    public AppUpdateInfoBean() {
    }

    /**
     * Reads in exactly writeToParcel's order. Reordering either side shifts every later field.
     */
    public AppUpdateInfoBean(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        byte tmpIsForce = in.readByte();
        this.isForce = tmpIsForce == 0 ? null : tmpIsForce == 1;
        this.url = in.readString();
        byte tmpUpdateNative = in.readByte();
        this.updateNative = tmpUpdateNative == 0 ? null : tmpUpdateNative == 1;
        this.updateDetailId = in.readString();
    }

    public static final Parcelable.Creator<AppUpdateInfoBean> CREATOR = new Parcelable.Creator<AppUpdateInfoBean>() {
        @Override
        public AppUpdateInfoBean createFromParcel(Parcel source) {
            return new AppUpdateInfoBean(source);
        }

        @Override
        public AppUpdateInfoBean[] newArray(int size) {
            return new AppUpdateInfoBean[size];
        }
    };
}
