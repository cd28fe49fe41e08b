/*
 * Scans an array forward from a start index for the first entry that differs from the HAS_NO_DATA
 * marker, with one method for int arrays and one for float arrays.
 */
package com.welnelix.viewlibs.views;

public class IndexUtils {
	/**
	 * Public and non-final, so changing it changes what both scans skip.
	 */
	public static int HAS_NO_DATA=-1;
	/**
	 * This returns the first index from startIndex onward whose value isn't -1, or -1 if there is
	 * none or startIndex is -1.
	 */
	public static int findEffectPoint(int startIndex, int[] values){
		int point=-1;
		if (startIndex==HAS_NO_DATA) {
			return -1;
		}

		// The last-index branch gives the same result the loop would give.
		if(startIndex==values.length-1) {
			if(values[startIndex]==HAS_NO_DATA) {
				point=-1;
			}else
				point=startIndex;
		}else {
			for (int i = startIndex; i < values.length; i++) {
				if (values[i]!=HAS_NO_DATA) {
					point=i;
					break;
				}
			}
		}
		return point;
	}

	/**
	 * Float version of findEffectPoint; the marker compares as -1.0f.
	 */
	public static int findSnoreEffectPoint(int startIndex, float[] dataArr) {
		int point=-1;
		if (startIndex == HAS_NO_DATA) {
			return -1;
		}
		if (startIndex == dataArr.length - 1) {
			if (dataArr[startIndex] == HAS_NO_DATA) {
				point = -1;
			} else
				point = startIndex;
		} else {
			for (int i = startIndex; i < dataArr.length; i++) {
				if (dataArr[i] != HAS_NO_DATA) {
					point = i;
					break;
				}
			}
		}
		return point;
	}

	}
