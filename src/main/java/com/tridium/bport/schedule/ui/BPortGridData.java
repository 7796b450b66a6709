/*
 * Per-widget layout constraints for the grid boxes in this package: alignment on each axis, spans,
 * whether to take excess space, fixed width and height hints, and a cached computed size. The
 * style constructor turns a bitmask of the public flag constants into the alignment codes 1 to 4
 * (BEGINNING, CENTER, END, FILL). computeSize and flushCache are package-private, meant for layout
 * code in this package, and flushCache must run before computeSize will measure again.
 */
package com.tridium.bport.schedule.ui;

import javax.baja.gx.Size;
import javax.baja.ui.BWidget;

public final class BPortGridData
{
	/**
	 * Alignment codes stored in horizontalAlignment and verticalAlignment, unlike the bit flags
	 * below, which serve only as input to the style constructor.
	 */
	public static final int BEGINNING = 1;

	public static final int CENTER = 2;

	public static final int END = 3;

	public static final int FILL = 4;

	public static final int VERTICAL_ALIGN_BEGINNING = 2;

	public static final int VERTICAL_ALIGN_CENTER = 4;

	public static final int VERTICAL_ALIGN_END = 8;

	public static final int VERTICAL_ALIGN_FILL = 16;

	public static final int HORIZONTAL_ALIGN_BEGINNING = 32;

	public static final int HORIZONTAL_ALIGN_CENTER = 64;

	public static final int HORIZONTAL_ALIGN_END = 128;

	public static final int HORIZONTAL_ALIGN_FILL = 256;

	public static final int GRAB_HORIZONTAL = 512;

	public static final int GRAB_VERTICAL = 1024;

	/**
	 * Unions of flags: 1040 is GRAB_VERTICAL plus VERTICAL_ALIGN_FILL, 768 is GRAB_HORIZONTAL plus
	 * HORIZONTAL_ALIGN_FILL, and 1808 combines both.
	 */
	public static final int FILL_VERTICAL = 1040;

	public static final int FILL_HORIZONTAL = 768;

	public static final int FILL_BOTH = 1808;

	public int verticalAlignment;

	public int horizontalAlignment;

	/**
	 * -1 means the widget's preferred size is used on that axis.
	 */
	public int widthHint;

	public int heightHint;

	public int horizontalIndent;

	public int horizontalSpan;

	public int verticalSpan;

	public boolean grabExcessHorizontalSpace;

	public boolean grabExcessVerticalSpace;

	int cacheWidth;
	int cacheHeight;
	/**
	 * Up to two rows of widthHint, heightHint, width and height; cacheIndex stops at 1, so a third
	 * stored entry overwrites the second row.
	 */
	int cache[][];
	int cacheIndex;

	/**
	 * Returns the remembered size while cacheWidth and cacheHeight are set. Otherwise it measures
	 * main's preferred size and replaces each axis whose hint is not -1: preferred 80 by 20 with
	 * widthHint 300 and heightHint -1 gives 300 by 20, which is then stored and remembered.
	 */
	final Size computeSize(BWidget main, boolean changed)
	{
		if(cacheWidth != -1 && cacheHeight != -1)
			return new Size(cacheWidth, cacheHeight);
		for(int index = 0; index < cacheIndex + 1; index++)
			if(cache[index][0] == widthHint && cache[index][1] == heightHint)
			{
				cacheWidth = cache[index][2];
				cacheHeight = cache[index][3];
				return new Size(cacheWidth, cacheHeight);
			}

		main.computePreferredSize();
		Size result = new Size(main.getPreferredWidth(), main.getPreferredHeight());
		if(widthHint != -1)
			result.width = widthHint;
		if(heightHint != -1)
			result.height = heightHint;
		if(cacheIndex < cache.length - 1)
			cacheIndex++;
		cache[cacheIndex][0] = widthHint;
		cache[cacheIndex][1] = heightHint;
		cacheWidth = cache[cacheIndex][2] = (int) result.width;
		cacheHeight = cache[cacheIndex][3] = (int) result.height;
		return result;
	}

	final void flushCache()
	{
		cacheHeight = cacheWidth = cacheIndex = -1;
	}

	private final void initDefaults()
	{
		// Defaults are CENTER vertically and BEGINNING horizontally.
		verticalAlignment = 2;
		horizontalAlignment = 1;
		widthHint = -1;
		heightHint = -1;
		horizontalIndent = 0;
		horizontalSpan = 1;
		verticalSpan = 1;
		grabExcessHorizontalSpace = false;
		grabExcessVerticalSpace = false;
		cacheWidth = -1;
		cacheHeight = -1;
		cache = new int[2][4];
		cacheIndex = -1;
	}

	public BPortGridData()
	{
		initDefaults();
	}

	public BPortGridData(int style)
	{
		initDefaults();
		// Later checks win: with both VERTICAL_ALIGN_FILL (16) and VERTICAL_ALIGN_END (8) set,
		// verticalAlignment ends at 3; the dialog's style of 34 (32 plus 2) gives 1 on both axes.
		if((style & 2) != 0)
			verticalAlignment = 1;
		if((style & 4) != 0)
			verticalAlignment = 2;
		if((style & 0x10) != 0)
			verticalAlignment = 4;
		if((style & 8) != 0)
			verticalAlignment = 3;
		if((style & 0x20) != 0)
			horizontalAlignment = 1;
		if((style & 0x40) != 0)
			horizontalAlignment = 2;
		if((style & 0x100) != 0)
			horizontalAlignment = 4;
		if((style & 0x80) != 0)
			horizontalAlignment = 3;
		grabExcessHorizontalSpace = (style & 0x200) != 0;
		grabExcessVerticalSpace = (style & 0x400) != 0;
	}

	public BPortGridData(int horizontalAlignment, int verticalAlignment, boolean grabExcessHorizontalSpace, boolean grabExcessVerticalSpace)
	{
		this(horizontalAlignment, verticalAlignment, grabExcessHorizontalSpace, grabExcessVerticalSpace, 1, 1);
	}

	public BPortGridData(int horizontalAlignment, int verticalAlignment, boolean grabExcessHorizontalSpace, boolean grabExcessVerticalSpace, int horizontalSpan, int verticalSpan)
	{
		initDefaults();
		this.horizontalAlignment = horizontalAlignment;
		this.verticalAlignment = verticalAlignment;
		this.grabExcessHorizontalSpace = grabExcessHorizontalSpace;
		this.grabExcessVerticalSpace = grabExcessVerticalSpace;
		this.horizontalSpan = horizontalSpan;
		this.verticalSpan = verticalSpan;
	}

	public BPortGridData(int width, int height)
	{
		initDefaults();
		widthHint = width;
		heightHint = height;
	}
}
