// Stand-in for the com.isnowfox.util library, which no registry serves: only the members this
// project calls.
package com.isnowfox.util;

import java.util.List;

public class ListUtils {

	public static int[] toPrimitive(List<Integer> list) {
		int[] array = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array[i] = list.get(i);
		}
		return array;
	}
}
