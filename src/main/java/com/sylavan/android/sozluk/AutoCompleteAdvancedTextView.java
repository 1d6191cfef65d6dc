/*
 * An AutoCompleteTextView that does no filtering of its own, so whatever suggestions the attached
 * adapter holds appear in the drop-down unchanged.
 */
package com.sylavan.android.sozluk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AutoCompleteAdvancedTextView extends AutoCompleteTextView{

	 @Override
	    protected void performFiltering(CharSequence text, int keyCode) {
	 // No local filtering, so the adapter's suggestions are shown as they are
	    }

	    /**
	     * Both constructors only pass through to the parent; the two-argument form is the one used
	     * when the view is inflated from a layout.
	     */
	    public AutoCompleteAdvancedTextView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    public AutoCompleteAdvancedTextView(Context context, AttributeSet attrs,
	            int defStyle) {
	        super(context, attrs, defStyle);
	    }
	     
}
