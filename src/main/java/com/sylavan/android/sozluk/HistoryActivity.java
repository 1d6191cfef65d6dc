/*
 * Shows the saved search terms as a list with a button that clears them. Tapping a term returns it
 * to the caller as the "term" extra with RESULT_OK and closes the screen, and the main activity
 * then searches for it.
 */
package com.sylavan.android.sozluk;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.sylavan.android.sozluk.service.HistoryStore;

public class HistoryActivity extends ListActivity{

	/**
	 * Package-visible so that the clear-history listeners can empty it and rebuild the list from
	 * it.
	 */
	HistoryStore historyStore;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		
		historyStore=HistoryStore.getInstance(this);
		
		Button clearHistoryButton=findViewById(R.id.clearHistoryButton);
		clearHistoryButton.setOnClickListener(new ClearHistoryButtonListener(this));
		
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,R.layout.history_row_template,R.id.resultTermNodeTextView,historyStore.getItems());
		setListAdapter(adapter);
		
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent=new Intent();
		intent.putExtra("term", getListAdapter().getItem(position).toString());
		setResult(RESULT_OK, intent);
		finish();
		
	}
	
}
