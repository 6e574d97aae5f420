/*
 * Holds a numeric type code and a millisecond timestamp as a serializable record. The time is read
 * and written as text in yyyy-MM-dd HH:mm:ss form. The raw millisecond value can also be read or
 * set directly.
 */
package com.fenlavel.eldercare.order.data;

import com.fenlavel.eldercare.util.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GoodsDetailProcessData implements Serializable{

	private static final long serialVersionUID = 3506152074624134196L;

	private int type;

	private long fTime;

	public GoodsDetailProcessData(int type,long fTime){
		this.type=type;
		this.fTime=fTime;
	}
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTime() {
		return StringUtils.getTimeFromLong(fTime, "yyyy-MM-dd HH:mm:ss");
	}

	public void setTime(String time) {
		try {
			this.fTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			// Text that does not match the pattern goes to the deprecated Date.parse, which throws
			// IllegalArgumentException if it cannot read the text either.
			this.fTime = Date.parse(time);
		}
	}

	public long getfTime() {
		return fTime;
	}

	public void setfTime(long fTime) {
		this.fTime = fTime;
	}
	
	
}
