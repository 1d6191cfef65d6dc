/*
 * Feeds a ListView with search results, inserting a header row before each run of items that share
 * a category. The constructor rebuilds the given list once through groupByCategory. getView then
 * draws header rows underlined, colored and slightly enlarged, and ordinary rows as plain text,
 * reusing recycled rows through a TextViewHolder tag.
 */
package com.sylavan.android.sozluk;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylavan.android.sozluk.model.ResultItem;
import com.sylavan.android.sozluk.model.TermResult;

import java.util.ArrayList;

//Term sonuçlarını listelemek için kullanılan adapter.
//Başlık ile diğerleri için görünümün farklı olabilmesi için özelleştirilmiş sürüm.
public final class ResultAdapter extends BaseAdapter {
	private SylavanSozlukActivity activity; 
	private ArrayList items;

	/*
	 * constructor
	 */
	public ResultAdapter(SylavanSozlukActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = groupByCategory(items);
	}

	/*
	 * private static methods
	 */
	private static ArrayList groupByCategory(ArrayList items) {
		// Headers are added only when the category differs from the previous item, so runs must
		// already be contiguous: categories A, A, B, A give header A, a, a, header B, b, header A,
		// a. Because lastCategory starts empty, leading items whose category is empty get no
		// header.
		ArrayList results = new ArrayList();
		String lastCategory = "";

		for (int i = 0; i < items.size(); i++) {
			if (!lastCategory.equals(((ResultItem) items.get(i)).getCategory())) {
				TermResult category = new TermResult();

				category.term = ((ResultItem) items.get(i)).getCategory();
				// Header items carry the literal "Kategori" as their category, which getView
				// checks to pick the header style; any item whose own category is that literal is
				// styled as a header too.
				category.categoryTurkish = "Kategori";

				results.add(category);
				lastCategory = ((ResultItem) items.get(i)).getCategory();
			}

			results.add(items.get(i));
		}
		return results;
	}

	/*
	 * overrided base adapter methods
	 */
	@Override
	public final ResultItem getItem(int position) {
		return (ResultItem) items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		TextViewHolder holder;

		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();

			holder = new TextViewHolder();
			row = inflater.inflate(R.layout.results_row_template, null, true);
			// The holder is kept as the row's tag so recycled rows skip findViewById.
			holder.textView = row.findViewById(R.id.resultTermNodeTextView);

			row.setTag(holder);
		} else {
			holder = (TextViewHolder) row.getTag();
		}

		//kategori ile termleri ayrı ayrı gösteriyoruz.
		if (getItem(position).getCategory().equals("Kategori")) {
			//kategori listelenecekse daha belirgin olabilmesi için altını çiziyoruz.
			SpannableString sString =  new SpannableString(getItem(position).getTerm());
			sString.setSpan(new UnderlineSpan(), 0, sString.length(), 0);
			sString.setSpan(new ForegroundColorSpan(0xFFBD1E2C), 0, sString.length(), 0);
			sString.setSpan(new RelativeSizeSpan(1.1f), 0, sString.length(), 0);
			holder.textView.setText(sString);
		} else {
			//aksi takdirde normal işimize devam edip holder içerisindeki text güncelliyoruz.
			holder.textView.setText(getItem(position).getTerm());
		}

		return row;
	}
}
