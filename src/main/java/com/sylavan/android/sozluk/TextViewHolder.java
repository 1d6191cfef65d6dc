/*
 * A mutable holder for a single TextView reference that stores nothing else.
 */
package com.sylavan.android.sozluk;

import android.widget.TextView;

final class TextViewHolder {
	public TextView textView;
}
