// Stand-in for the Baidu map SDK: the location shown on the map (not drawn).
package com.baidu.mapapi.map;

public class MyLocationData {
	public static class Builder {
		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		/**
		 * The values given above are dropped, unlike the SDK.
		 */
		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
