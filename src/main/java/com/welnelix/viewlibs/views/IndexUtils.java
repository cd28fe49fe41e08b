package com.welnelix.viewlibs.views;

public class IndexUtils {
	public static int HAS_NO_DATA=-1;
	/**
	 * This returns the first index from ecg onward whose value isn't -1, or -1 if there is none or
	 * ecg is -1.
	 */
	public static int findEffectPoint(int ecg, int[] heart){
		int point=-1;
		int pointValue = ecg;
		if (pointValue==HAS_NO_DATA) {
			return -1;
		}

		if(pointValue==heart.length-1) {
			if(heart[pointValue]==HAS_NO_DATA) {
				point=-1;
			}else
				point=pointValue;
		}else {
			for (int i = pointValue; i < heart.length; i++) {
				if (heart[i]!=HAS_NO_DATA) {
					point=i;
					break;
				}
			}
		}
		return point;
	}

	/**
	 * This is the same search over float data. -1 is compared as -1.0f.
	 */
	public static int findSnoreEffectPoint(int snore, float[] dataArr) {
		int point=-1;
		int pointValue = snore;
		if (pointValue == HAS_NO_DATA) {
			return -1;
		}
		if (pointValue == dataArr.length - 1) {
			if (dataArr[pointValue] == HAS_NO_DATA) {
				point = -1;
			} else
				point = pointValue;
		} else {
			for (int i = pointValue; i < dataArr.length; i++) {
				if (dataArr[i] != HAS_NO_DATA) {
					point = i;
					break;
				}
			}
		}
		return point;
	}

	}
