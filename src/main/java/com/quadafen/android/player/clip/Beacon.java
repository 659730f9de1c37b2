/*
 * Describes a beacon as a required URL plus an optional method, start time, elapsed value, type
 * and property map. Callers fill a Builder through chained setters and call build, which hands the
 * builder to the private constructor. The getters then wrap each optional field in Optional, which
 * is empty where the field was left null. Equality and hashing cover all six fields, and two nulls
 * count as equal.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Optional;
import com.quadafen.util2.Utils2;

import java.io.Serializable;
import java.util.Map;

/**
 * A beacon with a required URL and optional method, start time, elapsed time,
 * type and properties.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Beacon implements Serializable {
	private static final long serialVersionUID = -8417700600646785197L;
	private final String url;
	private final String method;
	private final String startTime;
	private final Long elapsed;
	private final String type;
	private final Map<String, Object> props;

	private Beacon(Builder builder) {
		// Only the URL is checked, and only here at build time, since the Builder accepts any
		// value. getUrl, equals and hashCode then use url without a null test.
		this.url = Utils2.requireNonNull("url", builder.url);
		this.method = builder.method;
		this.startTime = builder.startTime;
		this.elapsed = builder.elapsed;
		this.type = builder.type;
		// The builder's map is held by reference, not copied, so later changes to that map show up
		// in getProps, equals and hashCode.
		this.props = builder.props;
	}

	public String getUrl() {return this.url;}

	public Optional<String> getMethod() {return Optional.ofNullable(this.method);}

	public Optional<String> getStartTime() {return Optional.ofNullable(this.startTime);}

	public Optional<Long> getElapsed() {return Optional.ofNullable(this.elapsed);}

	public Optional<String> getType() {return Optional.ofNullable(this.type);}

	public Optional<Map<String, Object>> getProps() {return Optional.ofNullable(this.props);}

	@Override public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Beacon that = (Beacon) o;

		if (!this.url.equals(that.url)) return false;
		// Each optional field matches when both sides are null or both are equal.
		if (this.method != null ? !this.method.equals(that.method) : that.method != null) return false;
		if (this.startTime != null ? !this.startTime.equals(that.startTime) : that.startTime != null) return false;
		if (this.elapsed != null ? !this.elapsed.equals(that.elapsed) : that.elapsed != null) return false;
		if (this.type != null ? !this.type.equals(that.type) : that.type != null) return false;
		if (this.props != null ? !this.props.equals(that.props) : that.props != null) return false;

		return true;
	}

	@Override public int hashCode() {
		// Uses the same fields as equals, in the same order, so equal beacons hash alike; a null
		// field adds 0.
		int result = this.url.hashCode();
		result = 31 * result + (this.method != null ? this.method.hashCode() : 0);
		result = 31 * result + (this.startTime != null ? this.startTime.hashCode() : 0);
		result = 31 * result + (this.elapsed != null ? this.elapsed.hashCode() : 0);
		result = 31 * result + (this.type != null ? this.type.hashCode() : 0);
		result = 31 * result + (this.props != null ? this.props.hashCode() : 0);
		return result;
	}

	@Override public String toString() {
		return "VMNBeacon{" +
			"url='" + this.url + '\'' +
			", method=" + this.method +
			", startTime=" + this.startTime +
			", elapsed=" + this.elapsed +
			", type=" + this.type +
			", props=" + this.props +
			'}';
	}

	public static class Builder {

		/**
		 * Only url is fixed at construction. The other fields start null, may be set or reset in
		 * any order, and can also be assigned directly because they are public.
		 */
		public final String url;
		public String method;
		public String startTime;
		public Long elapsed;
		public String type;
		public Map<String, Object> props;

		public Builder(String url) {
			this.url = url;
		}

		public Builder setMethod(String method) {
			this.method = method;
			return this;
		}

		public Builder setStartTime(String startTime) {
			this.startTime = startTime;
			return this;
		}

		public Builder setElapsed(Long elapsed) {
			this.elapsed = elapsed;
			return this;
		}

		public Builder setType(String type) {
			this.type = type;
			return this;
		}

		public Builder setProps(Map<String, Object> props) {
			this.props = props;
			return this;
		}

		/**
		 * Each call builds a new Beacon from the builder's current fields, so one builder can
		 * produce several beacons.
		 */
		public Beacon build() {return new Beacon(this);}
	}
}
