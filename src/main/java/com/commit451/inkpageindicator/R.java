package com.commit451.inkpageindicator;

public final class R {
	public static final class attr {
		public static final int animationDuration = 0x7f01010e;
		public static final int currentPageIndicatorColor = 0x7f010110;
		public static final int dotDiameter = 0x7f01010c;
		public static final int dotGap = 0x7f01010d;
		public static final int pageIndicatorColor = 0x7f01010f;
	}

	public static final class styleable {
		public static final int[] InkPageIndicator = { 0x7f01010c, 0x7f01010d, 0x7f01010e, 0x7f01010f, 0x7f010110 };
		public static final int InkPageIndicator_animationDuration = 2;
		public static final int InkPageIndicator_currentPageIndicatorColor = 4;
		public static final int InkPageIndicator_dotDiameter = 0;
		public static final int InkPageIndicator_dotGap = 1;
		public static final int InkPageIndicator_pageIndicatorColor = 3;
	}

}
