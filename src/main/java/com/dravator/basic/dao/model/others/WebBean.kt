/*
 * A web page to open: its type, title and URL.
 */
package com.dravator.basic.dao.model.others

import android.os.Parcel
import android.os.Parcelable

class WebBean(val type: Int, val title: String?, val url: String?) : Parcelable {
    /**
     * createFromParcel reads type, title and url in this order, so both sides must change
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(title)
        dest.writeString(url)
    }

    override fun describeContents() = 0

    /**
     * Kotlin puts the companion in the static field CREATOR, which Android reads to rebuild a
     * WebBean.
     */
    companion object CREATOR : Parcelable.Creator<WebBean> {
        override fun createFromParcel(source: Parcel) = WebBean(source.readInt(), source.readString(), source.readString())
        override fun newArray(size: Int) = arrayOfNulls<WebBean>(size)
    }
}
