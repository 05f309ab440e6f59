/*
 * Compares sort letters so that lists of BaseSortBean come out in A-Z order, with "#" entries
 * after all the others.
 */
package com.evmefen.esports.utils;

import com.evmefen.esports.domain.BaseSortBean;

import java.util.Comparator;

/**
 * Orders by sort letter A-Z, with "#" last.
 */
public class SpellComparator implements Comparator<BaseSortBean> {

	@Override
	public int compare(BaseSortBean o1, BaseSortBean o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if (l1.equals(l2)) {
			return 0;
		}
		// Checked after the equality test, so two "#" entries compare as 0, while "#" against "B"
		// gives 1.
		if ("#".equals(l1)) {
			return 1;
		}
		if ("#".equals(l2)) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
