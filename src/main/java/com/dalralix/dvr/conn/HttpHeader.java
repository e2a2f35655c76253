/*
 * Immutable HTTP header pair that can travel in a Parcel. writeToParcel writes name then value,
 * and the Parcel constructor reads them back in that same order.
 */
package com.dalralix.dvr.conn;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TypedParcelCreator2;

public class HttpHeader implements Parcelable {

	/** HTTP header name */
	public final String name;
	/** HTTP header value */
	public final String value;

	public HttpHeader(String headerName, String headerValue) {
		this.name = headerName;
		this.value = headerValue;
	}
	
	@Override
	public final String toString() {
		// Gives the header's wire form, for example "Accept: text/html".
		return name + ": " + value;
	}
	
	public HttpHeader(Parcel in) {
	    name = in.readString();
	    value = in.readString();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(value);
	}

	public static final Creator<HttpHeader> CREATOR = new TypedParcelCreator2((byte) 16);
}
