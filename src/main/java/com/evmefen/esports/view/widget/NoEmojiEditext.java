package com.evmefen.esports.view.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that drops emoji (and other symbol) characters as they are typed or pasted.
 */
public class NoEmojiEditext extends EditText {

	public NoEmojiEditext(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept beside the filters set in XML (e.g. maxLength).
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder sb = new StringBuilder();
				boolean changed = false;
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (isEmoji(c)) {
						changed = true;
					} else {
						sb.append(c);
					}
				}
				return changed ? sb : null;
			}
		};
		setFilters(filters);
	}

	// Surrogates (emoji outside the BMP), the misc symbols/dingbats block, variation selectors
	// and the zero-width joiner.
	private static boolean isEmoji(char c) {
		return Character.isSurrogate(c)
				|| (c >= 0x2600 && c <= 0x27BF)
				|| (c >= 0xFE00 && c <= 0xFE0F)
				|| c == 0x200D;
	}
}
