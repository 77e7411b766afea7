/*
 * Holds four string parameters assembled through PushParamsBuilder and turns them into a query
 * string with buildQuery. The builder-based constructor replaces null or empty values with "", so
 * built instances hold no nulls, while the no-argument constructor leaves all four null.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushsdk.common.QueryParams.QueryBuilder;

public class PushParams {
	String name;
	String value;
	String type;
	String extra;

	public PushParams() {
	}

	public PushParams(PushParamsBuilder builder) {
		this.name = TextUtils.isEmpty(builder.name) ? "" : builder.name;
		this.value = TextUtils.isEmpty(builder.value) ? "" : builder.value;
		this.type = TextUtils.isEmpty(builder.type) ? "" : builder.type;
		this.extra = TextUtils.isEmpty(builder.extra) ? "" : builder.extra;
	}

	public static PushParamsBuilder builder() {
		return new PushParamsBuilder();
	}

	public String getType() {
		return this.type;
	}

	public String getValue() {
		return this.value;
	}

	public String getExtra() {
		return this.extra;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Adds the four fields to a QueryBuilder in a fixed order (name, value, type, extra); the
	 * exact text produced is whatever QueryBuilder.toString gives.
	 */
	public String buildQuery() {
		QueryBuilder query = new QueryBuilder();
		query.add(StringDecoder.decode(""), this.name);
		query.add(StringDecoder.decode(""), this.value);
		query.add(StringDecoder.decode(""), this.type);
		query.add(StringDecoder.decode(""), this.extra);
		return query.toString();
	}

	/**
	 * Each setter returns the builder for chaining; fields never set reach PushParams as null and
	 * are turned into "" there.
	 */
	public static class PushParamsBuilder {
		private String extra;
		private String type;
		private String value;
		private String name;

		public PushParamsBuilder setExtra(String extra) {
			this.extra = extra;
			return this;
		}

		public PushParamsBuilder setType(String type) {
			this.type = type;
			return this;
		}

		public PushParamsBuilder setValue(String value) {
			this.value = value;
			return this;
		}

		public PushParamsBuilder setName(String name) {
			this.name = name;
			return this;
		}

		public PushParams build() {
			return new PushParams(this);
		}
	}
}
