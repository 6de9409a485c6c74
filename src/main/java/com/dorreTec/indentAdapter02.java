/*
 * Shows the same order rows as indentAdapter01 on the indent_activity_item01 layout; the
 * constructor swaps layout and ids after super(), and each id keeps its slot: image, title, price,
 * third text.
 */
package com.dorreTec;

import android.app.Activity;

import java.util.List;

import com.Bean.indentInformation;
import com.fenreno.mycustomtab01.R;

/**
 * indentAdapter01 on the row layout indent_activity_item01.
 */
public class indentAdapter02 extends indentAdapter01 {
	public indentAdapter02(Activity c, List<indentInformation> information) {
		super(c, information);
		layout = R.layout.indent_activity_item01;
		ids = new int[] { R.id.indent_activity_item01_image01, R.id.indent_activity_item01_tv01,
				R.id.indent_activity_item01_tv02, R.id.indent_activity_item01_tv03 };
	}
}
