/*
 * A community plate: code, name, the page style its list uses, and whether it is enabled (isEnable > 0).
 */
package com.dravator.basic.dao.model.response.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements Parcelable so a plate can be put into an Intent or Bundle. It is also the element
 * type that StraitCircleService.getCommunityChannel and CommunityPresenter deliver as a list.
 */
public class CommunityChannelBean implements Parcelable {
    private String code;
    private String name;
    private int pageStyle;
    private int isEnable;

    /**
     * A fresh bean has null code and name and both ints at 0, so it reads as a disabled plate.
     */
    public CommunityChannelBean() {
    }

    /**
     * Reads two strings and then two ints, in the exact order writeToParcel writes them. If one
     * side changes its order without the other, the values end up in the wrong fields.
     */
    protected CommunityChannelBean(Parcel in) {
        code = in.readString();
        name = in.readString();
        pageStyle = in.readInt();
        isEnable = in.readInt();
    }

    /**
     * The platform looks up this public static field by name to rebuild single beans and arrays
     * from a Parcel.
     */
    public static final Creator<CommunityChannelBean> CREATOR = new Creator<CommunityChannelBean>() {
        @Override
        public CommunityChannelBean createFromParcel(Parcel in) {
            return new CommunityChannelBean(in);
        }

        @Override
        public CommunityChannelBean[] newArray(int size) {
            return new CommunityChannelBean[size];
        }
    };

    /**
     * A new field has to be written here and read in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(pageStyle);
        dest.writeInt(isEnable);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPageStyle() {
        return pageStyle;
    }

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }
}
