package com.evmefen.esports.utils;

import com.evmefen.esports.R;

import java.util.HashMap;
import java.util.Map;

public class Constant {

	/** Set to 1 when a third-party login answered -16; the next successful login resets it. */
	public static int IsRname = 0;

	/** Game flag icons by tid - 1 (tid 1 to 11). */
	public static int[] flags = { R.drawable.flag_1, R.drawable.flag_2, R.drawable.flag_3, R.drawable.flag_4,
			R.drawable.flag_5, R.drawable.flag_6, R.drawable.flag_7, R.drawable.flag_8, R.drawable.flag_9,
			R.drawable.flag_10, R.drawable.flag_11 };

	public enum SaishiStatus {
		NOT_BEGIN, ONGOING, OVER
	}

	/** Banner "type" codes and what a tap opens. */
	public enum ClickType {
		WEB, WEB_HB, VIDEO, LOTTERY, CODE
	}

	/** Contest status "1" not started, "2" in progress, "3" over. */
	public static Map<Integer, SaishiStatus> SAISHI_STATUS = new HashMap<Integer, SaishiStatus>();

	public static Map<Integer, ClickType> CLICK_TYPE = new HashMap<Integer, ClickType>();

	static {
		SAISHI_STATUS.put(1, SaishiStatus.NOT_BEGIN);
		SAISHI_STATUS.put(2, SaishiStatus.ONGOING);
		SAISHI_STATUS.put(3, SaishiStatus.OVER);

		CLICK_TYPE.put(1, ClickType.WEB);
		CLICK_TYPE.put(2, ClickType.WEB_HB);
		CLICK_TYPE.put(3, ClickType.VIDEO);
		CLICK_TYPE.put(4, ClickType.LOTTERY);
		CLICK_TYPE.put(5, ClickType.CODE);
	}

	/** Screen size, filled by InitHandler.initScreenInfo. */
	public static class Config {
		public static int DISPLAY_WIDTH;
		public static int DISPLAY_HEIGHT;
		/** Screen width / 375 and height / 667: scale of sizes given for a 375 x 667 design. */
		public static float DISPLAY_WIDTH_RATION_IOS = 1.0F;
		public static float DISPLAY_HEIGHT_RATION_IOS = 1.0F;
	}
}
